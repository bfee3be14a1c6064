/*
 * Decodes the reply to a password change: loadBytes reads exactly one unsigned byte into status,
 * giving a value from 0 to 255, and getStatus hands it back unchanged for the caller to test.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Password change reply: one status byte, 1 changed, 0 refused.
 */
public class ChangePWResult extends BaseResult {
    private int status;

    public ChangePWResult(long cmdId, PTLDevice device) {
        super(cmdId, device, PTLCmdType.SYS_CHANGE_PW);
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void loadBytes(IoBuffer ioBuffer) {
        status = ioBuffer.getUnsigned();
    }
}
