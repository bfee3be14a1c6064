package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Fault push: room, unit, then the fault code as a UTF-8 string with a one-byte length.
 */
public class ErrCodeResult extends BaseResult {
    private int room;
    private String code;

    public ErrCodeResult(long cmdId, PTLDevice device) {
        super(cmdId, device, PTLCmdType.SYS_ERR_CODE);
    }

    public int getRoom() {
        return room;
    }

    public String getCode() {
        return code;
    }

    @Override
    public void loadBytes(IoBuffer ioBuffer) throws Exception {
        room = ioBuffer.getUnsigned();
        // 单元号 (not used)
        ioBuffer.skip(1);
        // The code is at most 255 bytes, and a zero length gives an empty string.
        byte[] bytes = new byte[ioBuffer.getUnsigned()];
        ioBuffer.get(bytes);
        code = new String(bytes, "UTF-8");
    }
}
