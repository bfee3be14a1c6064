/*
 * Builds the body of an HD control command, which is sent without expecting a result. The body is
 * a room byte, a unit byte, a flags byte patched after the values, then the switch byte when a
 * switch is set.
 */
package com.peldarel.dsair.comm.bean.hd;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLControl.Switch;
import com.peldarel.dsair.comm.PTLControl.Type;

import org.apache.mina.core.buffer.IoBuffer;

public class HDControlParam extends BaseHDParam
{    
    private int room;
    private int unit;
    private Switch _switch;
    
    public HDControlParam()
    {
        super(PTLCmdType.CONTROL, false);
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
    public void generateSubbody(IoBuffer ioBuffer)
    {
        // Only the low 8 bits are written, so room and unit must stay within 0–255.
        ioBuffer.putUnsigned(room);
        ioBuffer.putUnsigned(unit);
        
        // placeholder for the type flags, patched once the values are written
        int typePos = ioBuffer.position();
        byte type = 0;
        ioBuffer.put((byte)0);
        
        if (_switch != null)
        {
            type |= Type.SWITCH.getByte();
            ioBuffer.put(_switch.getByte());
        }
        
        // The absolute put fills the placeholder without moving the position. For example, room 5,
        // unit 2 with a switch gives four bytes; with no switch it gives three bytes and flags 0.
        ioBuffer.put(typePos, type);
    }
}
