/*
 * Serialises an outgoing request into a little-endian frame. toBuffer writes the start byte and a
 * length placeholder, lets generateBody write the common header and then the subclass's
 * generateSubbody, appends the end byte and patches the length. Each instance takes the next id
 * from a counter shared by all requests, starting at 1, and is marked as needing an
 * acknowledgement.
 */
package com.peldarel.dsair.comm.bean;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;

import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;

public abstract class BaseParam extends BaseBean {

    /** 指令计数器 */
    private static long cmdCounter = 0;

    private boolean haveResult;


    public BaseParam(PTLDevice target, PTLCmdType cmdType, boolean haveResult) {
        super(++cmdCounter, target, cmdType);
        this.setNeedAck((byte)0x01);
        this.haveResult = haveResult;
    }

    public boolean isHaveResult() {
        return haveResult;
    }

    public IoBuffer toBuffer() {
        IoBuffer buffer = IoBuffer.allocate(1024);
        buffer.setAutoExpand(true);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // 头
        buffer.put(HEADER);
        // 包内容长度
        buffer.putShort((short)0x0000);
        this.generateBody(buffer);
        // 尾
        buffer.put(ENDER);
        // The length covers only the bytes between the length field and the end byte. A 30-byte
        // body gives position 34, minus one start byte, two length bytes and one end byte, so the
        // length is 30.
        int packetLen = buffer.position() - 4;
        buffer.putUnsignedShort(1, packetLen);
        buffer.flip();
        return buffer;
    }

    public void generateBody(IoBuffer buffer) {
        int ptlVersion = 0x0D;
        buffer.put((byte)ptlVersion);
        // 保留位
        buffer.put((byte)0x00);
        // 结果子指令版本
        buffer.put(this.getSubbodyVersion());
        // 保留位
        buffer.put((byte)0x00);
        buffer.putUnsignedInt(this.getCmdId());
        buffer.put(this.getTarget().getType());
        buffer.putInt(this.getTarget().getId());
        buffer.put(this.getNeedAck());
        buffer.putUnsignedShort(this.getCmdType().getId());
        this.generateSubbody(buffer);
    }

    public abstract void generateSubbody(IoBuffer buffer);

}
