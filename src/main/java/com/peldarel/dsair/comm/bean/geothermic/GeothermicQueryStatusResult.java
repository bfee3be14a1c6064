/*
 * Decodes a geothermic QUERY_STATUS reply into room, unit and switch. The reply is one byte each
 * for room and unit, then a flags byte, then a switch byte only when bit 0x01 of the flags is set.
 */
package com.peldarel.dsair.comm.bean.geothermic;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLControl.Switch;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;

import org.apache.mina.core.buffer.IoBuffer;

public class GeothermicQueryStatusResult extends BaseResult
{    
    private int room;
    private int unit;
    private Switch _switch;
    
    public GeothermicQueryStatusResult(long replyResultId, PTLDevice ptlDevice)
    {
        super(replyResultId, ptlDevice, PTLCmdType.QUERY_STATUS);
    }

    public int getRoom()
    {
        return room;
    }

    public void setRoom(int room)
    {
        this.room = room;
    }

    public int getUnit()
    {
        return unit;
    }

    public void setUnit(int unit)
    {
        this.unit = unit;
    }

    public Switch getSwitch()
    {
        return _switch;
    }

    public void setSwitch(Switch _switch)
    {
        this._switch = _switch;
    }


    @Override
    public void loadBytes(IoBuffer ioBuffer)
    {
        room = ioBuffer.getUnsigned();
        unit = ioBuffer.getUnsigned();
        
        byte type = ioBuffer.get();
        
        // With bit 0x01 clear, no further byte is read and _switch keeps its value, null on a new
        // instance. For example, bytes 02 01 00 give room 2, unit 1 and no switch.
        if ((type & 0x01) == 0x01)
        {
            _switch = Switch.valueOf(ioBuffer.get());
        }
    }
}
