/*
 * Decodes a QUERY_STATUS reply for one indoor unit into fields that callers read through getters.
 * loadBytes reads a room byte and a unit byte, then a state byte whose set bits each announce one
 * following value, read from bit 0 upward. Fields whose bit is clear keep their earlier value,
 * which is null on a fresh object, so the boxed and enum getters can return null. Bits 5 to 7 are
 * read only when Configs.isNewVersion holds, and the target passed to the constructor decides
 * which of bits 6 and 7 applies.
 */
package com.peldarel.dsair.comm.bean.aircon;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLControl.AirFlow;
import com.peldarel.dsair.comm.PTLControl.Breathe;
import com.peldarel.dsair.comm.PTLControl.FanDirection;
import com.peldarel.dsair.comm.PTLControl.Humidity;
import com.peldarel.dsair.comm.PTLControl.Mode;
import com.peldarel.dsair.comm.PTLControl.Switch;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.common.Configs;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 查询状态结果
 *
 */
public class AirConQueryStatusResult extends BaseResult {

    private int room;

    private int unit;

    private Switch _switch;

    private Mode mode;

    private AirFlow airFlow;

    private Short currentTemp;

    private Short settedTemp;

    private FanDirection fanDirection1;

    private FanDirection fanDirection2;

    private Humidity humidity;// 加湿器状态
    private Breathe breathe;// 氧吧

    /**
     * Kept so that loadBytes can choose between the humidifier and oxygen-bar fields; it must be
     * non-null in new-version mode, since equals is called on it.
     */
    private PTLDevice target;

    public AirConQueryStatusResult(long seq, PTLDevice target) {
        super(seq, target, PTLCmdType.QUERY_STATUS);
        this.target = target;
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

    public Switch getSwitch() {
        return _switch;
    }

    public void setSwitch(Switch _switch) {
        this._switch = _switch;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public AirFlow getAirFlow() {
        return airFlow;
    }

    public void setAirFlow(AirFlow airFlow) {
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

    public FanDirection getFanDirection1() {
        return fanDirection1;
    }

    public void setFanDirection1(FanDirection fanDirection1) {
        this.fanDirection1 = fanDirection1;
    }

    public FanDirection getFanDirection2() {
        return fanDirection2;
    }

    public void setFanDirection2(FanDirection fanDirection2) {
        this.fanDirection2 = fanDirection2;
    }

    public Humidity getHumidity() {
        return humidity;
    }

    public void setHumidity(Humidity humidity) {
        this.humidity = humidity;
    }

    public Breathe getBreathe() {
        return breathe;
    }

    public void setBreathe(Breathe breathe) {
        this.breathe = breathe;
    }

    @Override
    public void loadBytes(IoBuffer buffer) {

        room = buffer.getUnsigned();//	空调所在房间号

        unit = buffer.getUnsigned();//	空调所在室内机号

        // Example: state 0x1D (bits 0, 2, 3, 4) reads switch and air-flow bytes, then the current
        // and set temperatures as two-byte shorts, six bytes after the state byte; mode stays
        // null.
        byte state = buffer.get();

        //  最后一位，开关状态
        if ((state & 0x01) == 1) {
            _switch = Switch.valueOf(buffer.get());
        }

        //  第二位，运行模式
        if ((state >>> 1 & 0x01) == 1) {
            mode = Mode.valueOf(buffer.get());
        }

        //  第三位，风量
        if ((state >>> 2 & 0x01) == 1) {
            airFlow = AirFlow.valueOf(buffer.get());
        }

        //  第四位，当前温度
        if ((state >>> 3 & 0x01) == 1) {
            currentTemp = buffer.getShort();
        }

        //  第五位，设定温度
        if ((state >>> 4 & 0x01) == 1) {
            settedTemp = buffer.getShort();
        }

        // Under the old layout, bits 5 to 7 are ignored even if set, and nothing further is read.
        if (Configs.isNewVersion) {
            //  第6位，风向状态
            if ((state >>> 5 & 0x01) == 1) {
                // The upper four bits give direction 2 and the lower four give direction 1, so
                // 0x21 gives valueOf(2) and valueOf(1).
                byte fanState = buffer.get();
                fanDirection2 = FanDirection.valueOf((byte) (fanState >>> 4 & 0x0F));
                fanDirection1 = FanDirection.valueOf((byte) (fanState & 0x0F));
            }
            // Bit 6 is honoured only for NEWAIRCON and bit 7 only for BATHROOM; for any other
            // target, neither byte is read.
            if (target.equals(PTLDevice.NEWAIRCON)) {
                //  第7位，加湿器
                if ((state >>> 6 & 0x01) == 1) {
                    humidity = Humidity.valueOf(buffer.get());
                }
            } else if (target.equals(PTLDevice.BATHROOM)) {
                //  第8位，氧吧
                if ((state >>> 7 & 0x01) == 1) {
                    breathe = Breathe.valueOf(buffer.get());
                }
            }

        }

    }
}
