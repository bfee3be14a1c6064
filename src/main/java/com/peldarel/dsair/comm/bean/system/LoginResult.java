/*
 * Decodes the login reply: loadBytes reads exactly one unsigned byte into status, giving a value
 * from 0 to 255, and getStatus returns it unchanged for the caller to compare.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Login reply: one status byte, 1 logged in, 0 wrong username or password.
 */
public class LoginResult extends BaseResult {
    private int status;

    public LoginResult(long cmdId, PTLDevice device) {
        super(cmdId, device, PTLCmdType.SYS_LOGIN);
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void loadBytes(IoBuffer ioBuffer) {
        status = ioBuffer.getUnsigned();
    }
}
