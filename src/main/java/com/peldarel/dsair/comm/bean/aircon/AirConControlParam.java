/*
 * Builds the control sub-body for one indoor unit: room and unit ids, a flags byte, then a value
 * for each setting that is non-null. The flags byte is first written as a zero placeholder. It is
 * patched in place at the end, once every value written has ORed in its PTLControl.Type bit, which
 * marks which values follow. Fan direction and humidity depend on Configs.isNewVersion and the
 * device type. Bathroom units have their own fan-direction and breathe block, sent whatever the
 * version.
 */
package com.peldarel.dsair.comm.bean.aircon;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.common.Configs;

import org.apache.mina.core.buffer.IoBuffer;

public class AirConControlParam extends BaseAirconParam {

    /** 房间Id */
    private int room;
    /** 单元Id */
    private int unit;
    /** 开关 */
    private PTLControl.Switch _switch;
    /** 模式 */
    private PTLControl.Mode mode;
    /** 风量 */
    private PTLControl.AirFlow airFlow;
    /** 当前温度 */
    private Short currentTemp;
    /** 设置的温度 */
    private Short settedTemp;
    /** 风向 */
    private PTLControl.FanDirection fanDirection1;
    /** 风向 */
    private PTLControl.FanDirection fanDirection2;
    /** 加湿功能 */
    private PTLControl.Humidity humidity;
    /** 换气功能 */
    private PTLControl.Breathe breathe;
    /** AIRCON with the no-argument constructor, the device it targets. */
    private PTLDevice airconType = PTLDevice.AIRCON;

    public AirConControlParam() {
        super(PTLCmdType.CONTROL, false);
    }

    public AirConControlParam(PTLDevice airconType) {
        super(airconType, PTLCmdType.CONTROL, false);
        this.airconType = airconType;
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

    public PTLControl.Mode getMode() {
        return mode;
    }

    public void setMode(PTLControl.Mode mode) {
        this.mode = mode;
    }

    public PTLControl.AirFlow getAirFlow() {
        return airFlow;
    }

    public void setAirFlow(PTLControl.AirFlow airFlow) {
        this.airFlow = airFlow;
    }

    public Short getCurrentTemp() {
        return currentTemp;
    }

    public void setCurrentTemp(Short currentTemp) {
        this.currentTemp = currentTemp;
    }

    public Short getSettedTemp() {
        return settedTemp;
    }

    public void setSettedTemp(Short settedTemp) {
        this.settedTemp = settedTemp;
    }

    public PTLControl.FanDirection getFanDirection1() {
        return fanDirection1;
    }

    public void setFanDirection1(PTLControl.FanDirection fanDirection1) {
        this.fanDirection1 = fanDirection1;
    }

    public PTLControl.FanDirection getFanDirection2() {
        return fanDirection2;
    }

    public void setFanDirection2(PTLControl.FanDirection fanDirection2) {
        this.fanDirection2 = fanDirection2;
    }

    public PTLControl.Humidity getHumidity() {
        return humidity;
    }

    public void setHumidity(PTLControl.Humidity humidity) {
        this.humidity = humidity;
    }

    public PTLControl.Breathe getBreathe() {
        return breathe;
    }

    public void setBreathe(PTLControl.Breathe breathe) {
        this.breathe = breathe;
    }

    @Override
    public void generateSubbody(IoBuffer buffer) {
        // Room and unit are each written as one unsigned byte, so both must stay within 0–255.
        buffer.putUnsigned(room);
        buffer.putUnsigned(unit);
        // Records where the flags byte sits so the absolute put at the end can overwrite it; the
        // relative puts below keep advancing past it.
        int tag0Pos = buffer.position();
        byte tag0 = 0;
        buffer.put(tag0);
        if (_switch != null) {
            tag0 |= PTLControl.Type.SWITCH.getByte();
            buffer.put(_switch.getByte());
        }
        if (mode != null) {
            tag0 |= PTLControl.Type.MODE.getByte();
            buffer.put(mode.getByte());
        }
        if (airFlow != null) {
            tag0 |= PTLControl.Type.AIR_FLOW.getByte();
            buffer.put(airFlow.getByte());
        }
        // Temperatures go out as two-byte shorts in the little-endian order set by toBuffer,
        // written as given with no scaling here; a null Short means the field is left out.
        if (currentTemp != null) {
            tag0 |= PTLControl.Type.CURRENT_TEMP.getByte();
            buffer.putShort(currentTemp);
        }
        if (settedTemp != null) {
            tag0 |= PTLControl.Type.SETTED_TEMP.getByte();
            buffer.putShort(settedTemp);
        }
        // Non-bathroom devices send fan direction only in the new format; bathrooms skip this
        // block and use their own below.
        if (Configs.isNewVersion && !airconType.equals(PTLDevice.BATHROOM)) {
            if (fanDirection1 != null && fanDirection2 != null) {
                tag0 |= PTLControl.Type.FAN_DIRECTION.getByte();
                // Direction 1 fills the low nibble and direction 2 the high nibble. If each
                // getByte() fits in four bits, values 2 and 3 pack as 0x32. When only one
                // direction is set, the other nibble is zero.
                buffer.put((byte)(fanDirection1.getByte() | fanDirection2.getByte() << 4));
            } else if (fanDirection1 != null) {
                tag0 |= PTLControl.Type.FAN_DIRECTION.getByte();
                buffer.put(fanDirection1.getByte());
            } else if (fanDirection2 != null) {
                tag0 |= PTLControl.Type.FAN_DIRECTION.getByte();
                buffer.put((byte)(fanDirection2.getByte() << 4));
            }
            // Humidity is sent only for NEWAIRCON, and only in the new format.
            if (airconType.equals(PTLDevice.NEWAIRCON) && humidity != null) {
                tag0 |= PTLControl.Type.HUMIDITY.getByte();
                buffer.put(humidity.getByte());
            }
        }
        // A bathroom sends one direction value; when both directions are set, only direction 1 is
        // written.
        if(airconType.equals(PTLDevice.BATHROOM)) {
            if (fanDirection1 != null) {
                tag0 |= PTLControl.Type.FAN_DIRECTION.getByte();
                buffer.put(fanDirection1.getByte());
            } else if (fanDirection2 != null) {
                tag0 |= PTLControl.Type.FAN_DIRECTION.getByte();
                buffer.put((byte)(fanDirection2.getByte() << 4));
            }
            if (breathe != null) {
                tag0 |= PTLControl.Type.BREATHE.getByte();
                buffer.put(breathe.getByte());
            }
        }
        // Absolute put: writes the accumulated flags without moving the position, so the sub-body
        // still ends after the last value. With nothing set, the sub-body is just room, unit and a
        // zero flags byte.
        buffer.put(tag0Pos, tag0);
    }

}
