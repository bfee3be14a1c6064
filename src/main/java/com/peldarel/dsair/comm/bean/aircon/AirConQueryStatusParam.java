package com.peldarel.dsair.comm.bean.aircon;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Status query for one air-con unit of the given type: room, unit, and the flag byte naming the
 * values asked for.
 */
public class AirConQueryStatusParam extends BaseAirconParam {

    private int room;
    private int unit;
    private byte type;

    public AirConQueryStatusParam(PTLDevice airconType) {
        super(airconType, PTLCmdType.QUERY_STATUS, true);
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setType(byte type) {
        this.type = type;
    }

    /**
     * Three bytes: room and unit take one byte each (0..255, higher bits dropped), then type.
     * Fields never set go out as 0.
     */
    @Override
    public void generateSubbody(IoBuffer buffer) {
        buffer.putUnsigned(room);
        buffer.putUnsigned(unit);
        buffer.put(type);
    }
}
