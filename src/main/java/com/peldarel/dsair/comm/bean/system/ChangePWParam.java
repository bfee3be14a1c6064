package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Password change, laid out like LoginParam with the new password as a third field.
 */
public class ChangePWParam extends BaseSystemParam {
    private String username;
    private String oldPassword;
    private String newPassword;

    public ChangePWParam() {
        super(PTLCmdType.SYS_CHANGE_PW, true);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    /**
     * Each field is one length byte followed by its bytes, so each must encode to at most 255
     * bytes.
     */
    @Override
    public void generateSubbody(IoBuffer ioBuffer) {
        // Platform default charset, as in LoginParam; all fields must be set.
        byte[] usernameBytes = username.getBytes();
        byte[] oldPasswordBytes = oldPassword.getBytes();
        byte[] newPasswordBytes = newPassword.getBytes();
        ioBuffer.put((byte)3);
        // The block length counts the version byte and the three length bytes.
        ioBuffer.putUnsignedShort(usernameBytes.length + oldPasswordBytes.length + newPasswordBytes.length + 4);
        ioBuffer.put((byte)1);
        ioBuffer.putUnsigned(usernameBytes.length);
        ioBuffer.put(usernameBytes);
        ioBuffer.putUnsigned(oldPasswordBytes.length);
        ioBuffer.put(oldPasswordBytes);
        ioBuffer.putUnsigned(newPasswordBytes.length);
        ioBuffer.put(newPasswordBytes);
    }
}
