/*
 * Builds the time-sync command, whose subbody is empty, so only the base class's framing is
 * written.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;

import org.apache.mina.core.buffer.IoBuffer;

public class TimeSyncParam extends BaseSystemParam {
    public TimeSyncParam() {
        super(PTLCmdType.SYS_TIME_SYNC, true);
    }

    @Override
    public void generateSubbody(IoBuffer buffer) {

    }
}
