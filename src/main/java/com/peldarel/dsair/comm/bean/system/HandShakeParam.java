/*
 * Builds the SYS_HAND_SHAKE request, which asks for an acknowledgement and has an empty sub-body.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;

import org.apache.mina.core.buffer.IoBuffer;

public class HandShakeParam extends BaseSystemParam {
    public HandShakeParam() {
        super(PTLCmdType.SYS_HAND_SHAKE, true);
    }

    @Override
    public void generateSubbody(IoBuffer ioBuffer) {
    }
}
