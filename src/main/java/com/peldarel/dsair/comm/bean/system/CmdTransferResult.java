/*
 * Decodes a command-transfer reply into the raw bytes of the frame it carries; loadBytes sizes the
 * array from the u16 length prefix and then fills it, and any parsing of that inner frame is left
 * to the caller.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 命令传送 reply: a u16 length, then one complete frame from the gateway.
 */
public class CmdTransferResult extends BaseResult {
    private byte[] result;

    public CmdTransferResult(long cmdId, PTLDevice device) {
        super(cmdId, device, PTLCmdType.SYS_CMD_TRANSFER);
    }

    public byte[] getResult() {
        return result;
    }

    @Override
    public void loadBytes(IoBuffer ioBuffer) {
        // The prefix is read unsigned, so the array holds 0 to 65535 bytes; a length of 0 gives an
        // empty array.
        result = new byte[ioBuffer.getUnsignedShort()];
        ioBuffer.get(result);
    }
}
