/*
 * Decodes the reply to a ventilation status query into room, unit and an optional switch state.
 */
package com.peldarel.dsair.comm.bean.ventilation;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;

import org.apache.mina.core.buffer.IoBuffer;

public class VentilationQueryStatusResult extends BaseResult {

    private int room;
    private int unit;
    private PTLControl.Switch _switch;

    public VentilationQueryStatusResult(long sequence, PTLDevice from) {
        super(sequence, from, PTLCmdType.QUERY_STATUS);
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
     * The layout is room byte, unit byte, flags byte, then a switch byte only if bit 0x01 is set.
     * For example, bytes 03 01 00 give room 3 and unit 1, and the switch field is not assigned.
     */
    @Override
    public void loadBytes(IoBuffer buffer) {
        this.room = buffer.getUnsigned();
        this.unit = buffer.getUnsigned();
        int controlKind = buffer.get();
        if ((controlKind & 0x01) == 0x01) {
            byte _switch = buffer.get();
            this._switch = PTLControl.Switch.valueOf(_switch);
        }
    }

}
