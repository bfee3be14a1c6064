/*
 * Decodes a SYS_CMD_RSP reply: an unsigned 32-bit command id followed by a one-byte result code.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;

import org.apache.mina.core.buffer.IoBuffer;

public class CmdRspResult extends BaseResult {
    private long cmdId;
    private int code;

    public CmdRspResult(long cmdId, PTLDevice device) {
        super(cmdId, device, PTLCmdType.SYS_CMD_RSP);
    }

    /**
     * Returns the id read from the payload, not the one passed to the constructor, and is 0 until
     * loadBytes has run.
     */
    @Override
    public long getCmdId() {
        return cmdId;
    }

    public void setCmdId(long cmdId) {
        this.cmdId = cmdId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public void loadBytes(IoBuffer ioBuffer) {
        cmdId = ioBuffer.getUnsignedInt();
        // The code is read as a signed byte, so it ranges from -128 to 127.
        code = ioBuffer.get();
    }
}
