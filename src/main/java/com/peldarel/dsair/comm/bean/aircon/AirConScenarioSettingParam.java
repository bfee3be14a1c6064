/*
 * Serialises scenario tables into a SCENARIO_SETTING command body for the device given at
 * construction. generateSubbody writes the scenario count, then, for each scenario, its id, its
 * matching-setting count and each setting record. A setting matches when its scenario id equals
 * the scenario's and it carries an AirConSetting; under Configs.isNewVersion its aircon type must
 * also equal airconType. The layout of each record depends on the operation type, the version flag
 * and airconType.
 */
package com.peldarel.dsair.comm.bean.aircon;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.PTLOprType;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.db.data.Scenario;
import com.peldarel.dsair.db.data.ScenarioSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class AirConScenarioSettingParam extends BaseAirconParam {

    private List<Scenario> scenarios = new ArrayList<Scenario>();
    private List<ScenarioSetting> scenarioSettings = new ArrayList<ScenarioSetting>();
    /**
     * Also selects the bathroom record layout; the one-argument constructor replaces this default.
     */
    private PTLDevice airconType = PTLDevice.AIRCON;
    /**
     * Targets AIRCON, as airconType says.
     */
    public AirConScenarioSettingParam() {
        super(PTLCmdType.SCENARIO_SETTING, false);
    }

    public AirConScenarioSettingParam(PTLDevice airconType) {
        super(airconType, PTLCmdType.SCENARIO_SETTING, false);
        this.airconType = airconType;
    }

    public List<Scenario> getScenarios() {
        return scenarios;
    }

    public void setScenarios(List<Scenario> scenarios) {
        this.scenarios = scenarios;
    }

    public List<ScenarioSetting> getScenarioSettings() {
        return scenarioSettings;
    }

    public void setScenarioSettings(List<ScenarioSetting> scenarioSettings) {
        this.scenarioSettings = scenarioSettings;
    }

    @Override
    public void generateSubbody(IoBuffer buffer) {
        buffer.putUnsigned(scenarios.size());//  情景表数量
        for(Scenario scenario : scenarios){
            buffer.putUnsignedShort(scenario.getId());//  情景编号
            // Filtering first makes the count written after the loop equal the number of records
            // that follow it.
            List<ScenarioSetting> list = new ArrayList<ScenarioSetting>();
            for( ScenarioSetting setting : scenarioSettings){
                // Settings of other scenarios are left for their own scenario.
                if( setting.getScenario().getId() == scenario.getId() ){
                    if(setting.getAirConSetting() != null){
                        if (Configs.isNewVersion) {
                            if (setting.getAirConType().equals(airconType)) {
                                list.add(setting);
                            }
                        } else {
                            list.add(setting);
                        }
                    }
                }else{
                    continue;
                }
            }
            buffer.putUnsigned(list.size());//  情景中设置数量
            for(ScenarioSetting setting: list){
                buffer.putUnsigned(setting.getAirCmdId());//  联动的命令号
                buffer.put(setting.getAirOprType().getByte());//  设置类型
                buffer.put(setting.getActive());//  是否执行
                // A DELETE record ends after its command number, operation type and active flag;
                // no room, state or values follow.
                if( PTLOprType.DELETE.equals( setting.getAirOprType()) )
                    continue;
                buffer.putUnsigned(setting.getRoomId());//  空调终端号(房间号)
                buffer.putUnsigned(0);//  0输入
                // The state byte tells the device which values follow, low bit first. 0x15 sets
                // bits 0, 2 and 4 (switch, air flow, set temperature), 0x35 adds bit 5 for a
                // fan-direction byte, and 0xB5 adds bit 7 for the oxygen-bar byte.
                if (Configs.isNewVersion) {
                    if (airconType.equals(PTLDevice.BATHROOM)) { // 0xB5 1011 0101
                        buffer.put((byte) 0xB5);
                    } else {
                        buffer.put((byte) 0x35);
                    }
                } else {
                    buffer.put((byte) 0x15);
                }
                // These writes must follow the bit order of the state byte above; mode (bit 1) and
                // current temperature (bit 3) are never sent.
                buffer.put(setting.getAirConSetting().getSwitch().getByte());//  0 关；1 开
                buffer.put(setting.getAirConSetting().getAirFlow().getByte());//  风量
                buffer.putShort(setting.getAirConSetting().getSettedTemp());//  设定温度
                if (Configs.isNewVersion) {
                    if (airconType.equals(PTLDevice.BATHROOM)) {
                        // Bathroom units get one direction: direction 1 in the low nibble if it is
                        // set and not INVALID, else direction 2 shifted into the high nibble, else
                        // 0. A direction 2 byte of 3 with direction 1 INVALID gives 0x30.
                        if (setting.getAirConSetting().getFanDirection1() != null
                                && setting.getAirConSetting().getFanDirection1() != PTLControl.FanDirection.INVALID) {
                            buffer.put(setting.getAirConSetting().getFanDirection1().getByte());
                        } else if (setting.getAirConSetting().getFanDirection2() != null
                                && setting.getAirConSetting().getFanDirection2() != PTLControl.FanDirection.INVALID) {
                            buffer.put((byte) (setting.getAirConSetting().getFanDirection2().getByte() << 4));
                        } else {
                            buffer.put((byte) 0x00); // 默认
                        }
                        buffer.put(setting.getAirConSetting().getBreathe().getByte()); // 氧吧
                    } else {
                        // Packs direction 2 into the high nibble and direction 1 into the low one,
                        // so bytes 2 and 1 give 0x21.
                        byte fanDir = (byte) (setting.getAirConSetting().getFanDirection2().getByte() << 4 | setting.getAirConSetting().getFanDirection1().getByte());
                        buffer.put(fanDir);
                    }
                }
            }
        }
    }

}
