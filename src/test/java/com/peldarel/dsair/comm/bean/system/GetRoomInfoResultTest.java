/*
 * Checks that room-info parsing, on meeting a unit group of a kind it does not recognise, skips
 * that group and still reads the room's name and the air-con group that follows it.
 */
package com.peldarel.dsair.comm.bean.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.db.data.Room;

import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;
import org.junit.Test;

public class GetRoomInfoResultTest {

    @Test
    public void unitOfUnknownKindLeavesTheRoomWhole() throws Exception {
        // room 1 "A", icon 1.png: one unit of kind 0x19 (unknown here), then an air-con
        byte[] body = {1, 0, 1, 1, 0, 1, 'A', 0, 5, '1', '.', 'p', 'n', 'g', 2, 0,
                0x19, 0, 0, 0, 1, 0, 0x12, 0, 0, 0, 1, 0};
        GetRoomInfoResult result = new GetRoomInfoResult(1, PTLDevice.SYSTEM);
        // Byte order is set to little-endian before loading, because the body's multi-byte fields
        // are written in that order.
        result.loadBytes(IoBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN));
        Room room = result.getRooms().get(0);
        assertEquals("A", room.getName());
        assertNotNull(room.getAirCon());
        assertEquals(1, room.getAirCon().getRoomId());
    }
}
