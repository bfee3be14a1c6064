package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 取房间信息: room ids (0xffff for all), each followed in subbody version 1 by the type, as in
 * SetBasicRoomInfoParam.
 */
public class GetRoomInfoParam extends BaseSystemParam {
    private List<Integer> roomIds = new ArrayList<Integer>();
    // 1: room names and icons, 2: device names, other: both.
    private byte type = 1;

    public GetRoomInfoParam() {
        super(PTLCmdType.SYS_GET_ROOM_INFO, true);
    }

    public List<Integer> getRoomIds() {
        return roomIds;
    }

    public void setType(byte type) {
        this.type = type;
    }

    @Override
    public void generateSubbody(IoBuffer ioBuffer) {
        // The count is one byte, so at most 255 ids. Two ids in version 1 take 1 + 2 * 3 = 7
        // bytes, otherwise 5.
        ioBuffer.putUnsigned(roomIds.size());
        for (int id : roomIds) {
            ioBuffer.putUnsignedShort(id);
            if (getSubbodyVersion() == 1) {
                ioBuffer.put(type);
            }
        }
    }
}
