/*
 * Parses the reply to a scenario-settings query into ScenarioSetting objects and appends them to
 * scenarioSettings. loadBytes reads a scenario id, a one-byte record count, and then that many
 * variable-length records. All the records share one Scenario built from the id. In each record, a
 * state byte's bits say which optional AirConSetting values follow.
 */
package com.peldarel.dsair.comm.bean.aircon;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.db.data.AirConSetting;
import com.peldarel.dsair.db.data.Scenario;
import com.peldarel.dsair.db.data.ScenarioSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 查询情景设置结果。
 */
public class AirConQueryScenarioSettingResult extends BaseResult {
    private List<ScenarioSetting> scenarioSettings = new ArrayList<ScenarioSetting>();
    private PTLDevice target;

    public AirConQueryScenarioSettingResult(long id, PTLDevice target) {
        super(id, target, PTLCmdType.QUERY_SCENARIO_SETTING);
        this.target = target;
    }

    public List<ScenarioSetting> getScenarioSettings() {
        return scenarioSettings;
    }

    public void setScenarioSettings(List<ScenarioSetting> scenarioSettings) {
        this.scenarioSettings = scenarioSettings;
    }

    @Override
    public void loadBytes(IoBuffer buffer) {
        // This single Scenario is attached to every setting parsed below, so a change made through
        // one setting shows in all of them.
        Scenario scenario = new Scenario();
        scenario.setId(buffer.getUnsignedShort());

        // One byte, 0 to 255; a count of 0 adds nothing to the list.
        int settingNum = buffer.getUnsigned(); //  情景设置数
        while(settingNum > 0){
            short airConCmdId = buffer.getUnsigned();//  联动的命令号
            ScenarioSetting setting = new ScenarioSetting();

            setting.setAirCmdId((int)airConCmdId);
            setting.setActive(buffer.get());//  是否执行
            setting.setRoomId(buffer.getUnsigned());
            setting.setScenario(scenario);

            // The one-byte field between room and state is not used, but it must be consumed to
            // keep the later reads aligned.
            buffer.skip(1);

            AirConSetting airConSetting = new AirConSetting();
            // Records have no length prefix, so every flagged value must be read in bit order or
            // the next record starts at the wrong byte. For example, state 0x15 (bits 0, 2, 4)
            // reads a switch byte, an air-flow byte and a two-byte set temperature.
            byte state =  buffer.get();
            //  最后一位，开关状态
            if( (state & 0x01) == 1)
                airConSetting.setSwitch( PTLControl.Switch.valueOf(buffer.get()) );
            //  第二位，运行模式
            if( (state >>> 1 & 0x01) == 1)
                airConSetting.setMode( PTLControl.Mode.valueOf(buffer.get()) );
            //  第三位，风量
            if( (state >>> 2 & 0x01) == 1)
                airConSetting.setAirFlow( PTLControl.AirFlow.valueOf(buffer.get()) );
            //  第四位，当前温度
            if( (state >>> 3 & 0x01) == 1)
                airConSetting.setCurrentTemp(buffer.getShort());
            //  第五位，设定温度
            if( (state >>> 4 & 0x01) == 1)
                airConSetting.setSettedTemp(buffer.getShort());

            if (Configs.isNewVersion) {
                //  第6位，风向状态
                if( (state >>> 5 & 0x01) == 1) {
                    byte fanState =  buffer.get();
                    airConSetting.setFanDirection2(PTLControl.FanDirection.valueOf((byte) (fanState >>> 4 & 0x0F)));
                    airConSetting.setFanDirection1(PTLControl.FanDirection.valueOf((byte) (fanState & 0x0F)));
                }
                //  第8位，氧吧
                if( (state >>> 7 & 0x01) == 1)
                    airConSetting.setBreathe(PTLControl.Breathe.valueOf(buffer.get()) );

            }

            setting.setAirConSetting(airConSetting);
            scenarioSettings.add(setting);

            settingNum--;
        }
    }
}
