package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 命令传送: carries one complete frame to the gateway through the server, with a u16 length.
 */
public class CmdTransferParam extends BaseSystemParam {
    private byte[] data;

    public CmdTransferParam() {
        super(PTLCmdType.SYS_CMD_TRANSFER, false);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public void generateSubbody(IoBuffer ioBuffer) {
        // data must be set and at most 65535 bytes long, the largest length a u16 holds.
        ioBuffer.putUnsignedShort(data.length);
        ioBuffer.put(data);
    }
}
