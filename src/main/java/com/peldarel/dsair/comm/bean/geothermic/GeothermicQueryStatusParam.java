package com.peldarel.dsair.comm.bean.geothermic;

import com.peldarel.dsair.comm.PTLCmdType;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Status query for one geothermic unit: room, unit, and the flag byte naming the values asked for.
 */
public class GeothermicQueryStatusParam extends BaseGeothermicParam
{
    private int room;
    private int unit;
    private byte type;

    public GeothermicQueryStatusParam()
    {
        super(PTLCmdType.QUERY_STATUS, true);
    }

    public void setRoom(int room)
    {
        this.room = room;
    }

    public void setUnit(int unit)
    {
        this.unit = unit;
    }

    public void setType(byte type)
    {
        this.type = type;
    }

    /**
     * Three bytes: room and unit take one byte each, so only 0..255 fit, then the flag byte. Unset
     * fields are 0.
     */
    @Override
    public void generateSubbody(IoBuffer ioBuffer)
    {
        ioBuffer.putUnsigned(room);
        ioBuffer.putUnsigned(unit);
        ioBuffer.put(type);
    }
}
