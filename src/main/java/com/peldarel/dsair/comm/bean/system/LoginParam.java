/*
 * Builds the SYS_LOGIN request from a username and password, which must both be set before
 * generateSubbody, or getBytes throws on null.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;

import org.apache.mina.core.buffer.IoBuffer;

public class LoginParam extends BaseSystemParam {
    private String username;
    private String password;

    public LoginParam() {
        super(PTLCmdType.SYS_LOGIN, true);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void generateSubbody(IoBuffer ioBuffer) {
        byte[] usernameBytes = username.getBytes();
        byte[] passwordBytes = password.getBytes();
        // The layout is a marker byte of 2, an unsigned-short length, and then a block holding 1,
        // the username and the password, each string with a one-byte length.
        ioBuffer.put((byte)2);
        // The extra 3 counts the 1 byte and the two length bytes. For example, "ab" and "xyz" give
        // 2+3+3 = 8, which matches 1+1+2+1+3.
        ioBuffer.putUnsignedShort(usernameBytes.length + passwordBytes.length + 3);
        ioBuffer.put((byte)1);
        ioBuffer.putUnsigned(usernameBytes.length);
        ioBuffer.put(usernameBytes);
        ioBuffer.putUnsigned(passwordBytes.length);
        ioBuffer.put(passwordBytes);
    }
}
