package com.peldarel.dsair.comm.bean.ventilation;

import com.peldarel.dsair.comm.PTLCmdType;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Status query for one ventilation unit: room, unit, and the flag byte naming the values asked
 * for.
 */
public class VentilationQueryStatusParam extends BaseVentilationParam {

    private int room;
    private int unit;
    private byte type;

    public VentilationQueryStatusParam() {
        super(PTLCmdType.QUERY_STATUS, true);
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
     * Three bytes: room and unit one byte each (0..255, higher bits dropped), then type. Unset
     * fields are 0.
     */
    @Override
    public void generateSubbody(IoBuffer buffer) {
        buffer.putUnsigned(this.room);
        buffer.putUnsigned(this.unit);
        buffer.put(this.type);
    }
}
