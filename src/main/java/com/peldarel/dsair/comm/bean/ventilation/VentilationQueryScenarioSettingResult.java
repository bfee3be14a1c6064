/*
 * Decodes the reply to a scenario-setting query into ScenarioSetting objects, each holding one
 * ventilation command and its optional switch state.
 */
package com.peldarel.dsair.comm.bean.ventilation;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.db.data.Scenario;
import com.peldarel.dsair.db.data.ScenarioSetting;
import com.peldarel.dsair.db.data.VentilationSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class VentilationQueryScenarioSettingResult extends BaseResult {

    private List<ScenarioSetting> scenarioSettings;

    public VentilationQueryScenarioSettingResult(long sequence, PTLDevice from) {
        super(sequence, from, PTLCmdType.QUERY_SCENARIO_SETTING);
        this.scenarioSettings = new ArrayList<>();
    }

    public List<ScenarioSetting> getScenarioSettings() {
        return scenarioSettings;
    }

    public void setScenarioSettings(List<ScenarioSetting> scenarioSettings) {
        this.scenarioSettings = scenarioSettings;
    }

    /**
     * Reads a 16-bit scenario id and a one-byte count, then for each entry reads the command
     * index, the active byte, the room, one skipped byte and a flags byte. A switch byte is read
     * only if flag bit 0x01 is set. A count of 0 adds nothing. Entries are appended, so calling
     * this twice accumulates them.
     */
    @Override
    public void loadBytes(IoBuffer buffer) {
        // Every decoded setting shares this one Scenario instance, which carries only the id.
        Scenario scenario = new Scenario();
        int scenarioId = buffer.getUnsignedShort();
        scenario.setId(scenarioId);
        int cmdCnt = buffer.getUnsigned();
        while (cmdCnt-- > 0) {
            int cmdIdx = buffer.getUnsigned();
            ScenarioSetting scenarioSetting = new ScenarioSetting();
            scenarioSetting.setActive(buffer.get());
            scenarioSetting.setRoomId(buffer.getUnsigned());
            scenarioSetting.setVenCmdId(cmdIdx);
            scenarioSetting.setScenario(scenario);
            // This skipped byte sits where VentilationScenarioSettingParam writes a 0 after the
            // room.
            buffer.skip(1);
            VentilationSetting ventilationSetting = new VentilationSetting();
            int controlKind = buffer.get();
            // Without this bit the VentilationSetting is still attached, but its switch stays
            // unset.
            if ((controlKind & 0x01) == 0x01) {
                byte _switch = buffer.get();
                ventilationSetting.setSwitch(PTLControl.Switch.valueOf(_switch));
            }
            scenarioSetting.setVentilationSetting(ventilationSetting);
            this.scenarioSettings.add(scenarioSetting);
        }
    }

}
