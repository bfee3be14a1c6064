/*
 * Encodes a ventilation scenario-setting request with no reply. It groups the given settings under
 * the given scenarios by matching scenario ids.
 */
package com.peldarel.dsair.comm.bean.ventilation;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLOprType;
import com.peldarel.dsair.db.data.Scenario;
import com.peldarel.dsair.db.data.ScenarioSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class VentilationScenarioSettingParam extends BaseVentilationParam {

    private List<Scenario> scenarios;
    private List<ScenarioSetting> scenarioSettings;

    public VentilationScenarioSettingParam() {
        super(PTLCmdType.SCENARIO_SETTING, false);
        this.scenarios = new ArrayList<>();
        this.scenarioSettings = new ArrayList<>();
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

    /**
     * Writes the scenario count as one byte. For each scenario it writes a 16-bit id and the count
     * of settings that match that id and carry a ventilation setting, then their commands.
     * Settings whose scenario is not listed are not sent. Each setting must have a non-null
     * scenario and operation type.
     */
    @Override
    public void generateSubbody(IoBuffer buffer) {
        buffer.putUnsigned(this.scenarios.size());
        for (Scenario scenario : this.scenarios) {
            buffer.putUnsignedShort(scenario.getId());
            List<ScenarioSetting> venScenarioSettings = new ArrayList<>();
            for (ScenarioSetting scenarioSetting : this.scenarioSettings) {
                if (scenarioSetting.getScenario().getId() != scenario.getId()) {
                    continue;
                }
                if (scenarioSetting.getVentilationSetting() != null) {
                    venScenarioSettings.add(scenarioSetting);
                }
            }
            buffer.putUnsigned(venScenarioSettings.size());
            // Every command begins with its id, operation byte and active byte. A DELETE stops
            // there at 3 bytes; the others add room, a 0 byte, flag 0x01 and the switch byte, for
            // 7 bytes. One scenario holding one add and one delete encodes as 1+2+1+7+3 = 14
            // bytes.
            for (ScenarioSetting scenarioSetting : venScenarioSettings) {
                buffer.putUnsigned(scenarioSetting.getVenCmdId());
                buffer.put(scenarioSetting.getVenOprType().getByte());
                buffer.put(scenarioSetting.getActive());
                if (PTLOprType.DELETE.equals(scenarioSetting.getVenOprType())) {
                    continue;
                }
                buffer.putUnsigned(scenarioSetting.getRoomId());
                buffer.putUnsigned(0);
                buffer.put((byte) 0x01);
                // Any command that is not a DELETE needs a non-null switch here.
                buffer.put(scenarioSetting.getVentilationSetting().getSwitch().getByte());
            }
        }
    }

}
