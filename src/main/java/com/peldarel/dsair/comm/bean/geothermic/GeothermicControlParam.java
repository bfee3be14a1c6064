/*
 * Builds the body of a geothermic control command, which is sent without expecting a result. The
 * body is one byte each for room and unit, then a flags byte, then the switch byte when a switch
 * is set. The flags byte is written first as a placeholder and filled in after the values are
 * known.
 */
package com.peldarel.dsair.comm.bean.geothermic;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLControl.Switch;
import com.peldarel.dsair.comm.PTLControl.Type;

import org.apache.mina.core.buffer.IoBuffer;

public class GeothermicControlParam extends BaseGeothermicParam
{    
    private int room;
    private int unit;
    private Switch _switch;
    private Short setTemp;
    
    public GeothermicControlParam()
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


    public Short getSetTemp() {
        return setTemp;
    }

    public void setSetTemp(Short setTemp) {
        this.setTemp = setTemp;
    }

    @Override
    public void generateSubbody(IoBuffer ioBuffer)
    {
        // putUnsigned keeps only the low 8 bits of the int, so room and unit must stay within
        // 0–255.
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
        
        // This absolute put rewrites the placeholder without moving the position. For example,
        // room 3, unit 1 with a switch gives four bytes, while no switch gives three bytes with
        // flags 0.
        ioBuffer.put(typePos, type);
    }
}
