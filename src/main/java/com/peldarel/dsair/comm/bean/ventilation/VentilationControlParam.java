/*
 * Encodes a ventilation control request that expects no reply: room, unit and an optional on/off
 * switch are written after the header fields the base class supplies.
 */
package com.peldarel.dsair.comm.bean.ventilation;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLControl;

import org.apache.mina.core.buffer.IoBuffer;

public class VentilationControlParam extends BaseVentilationParam {

    private int room;
    private int unit;
    private PTLControl.Switch _switch;

    public VentilationControlParam() {
        super(PTLCmdType.CONTROL, false);
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public PTLControl.Switch getSwitch() {
        return _switch;
    }

    public void setSwitch(PTLControl.Switch _switch) {
        this._switch = _switch;
    }

    /**
     * Room and unit go out as one byte each, keeping only the low 8 bits. A flags byte follows,
     * then one byte for each chosen control. With no switch set, the body is just room, unit and
     * 0x00.
     */
    @Override
    public void generateSubbody(IoBuffer buffer) {
        buffer.putUnsigned(this.room);
        buffer.putUnsigned(this.unit);

        // The flags byte is written as a placeholder and then patched with an absolute put, which
        // leaves the position after any switch byte.
        int controlKindPosition = buffer.position();
        byte controlKind = 0x00;
        buffer.put(controlKind);

        if (this._switch != null) {
            controlKind |= PTLControl.Type.SWITCH.getByte();
            buffer.put(this._switch.getByte());
        }

        buffer.put(controlKindPosition, controlKind);
    }

}
