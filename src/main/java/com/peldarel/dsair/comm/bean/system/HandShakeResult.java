/*
 * Types the reply to a handshake. Because the reply carries no payload, loadBytes reads nothing
 * and leaves the buffer position where it was.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Handshake reply; it has no body.
 */
public class HandShakeResult extends BaseResult {

    public HandShakeResult(long cmdId, PTLDevice device) {
        super(cmdId, device, PTLCmdType.SYS_HAND_SHAKE);
    }

    @Override
    public void loadBytes(IoBuffer ioBuffer) {
    }
}
