/*
 * Builds the body that sends scenario settings to a geothermic device. It writes a one-byte
 * scenario count, then for each scenario its two-byte id, a one-byte count of matching settings
 * and each setting's bytes. Settings are grouped by comparing their scenario id with each entry of
 * scenarios, so a setting whose scenario is not in that list is never written.
 */
package com.peldarel.dsair.comm.bean.geothermic;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLOprType;
import com.peldarel.dsair.db.data.Scenario;
import com.peldarel.dsair.db.data.ScenarioSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class GeothermicScenarioSettingParam extends BaseGeothermicParam
{    
    private List<Scenario> scenarios = new ArrayList<>();
    private List<ScenarioSetting> scenarioSettings = new ArrayList<>();
    
    public GeothermicScenarioSettingParam()
    {
        super(PTLCmdType.SCENARIO_SETTING, false);
    }

    
    public List<Scenario> getScenarios()
    {
        return scenarios;
    }

    public void setScenarios(List<Scenario> scenarios)
    {
        this.scenarios = scenarios;
    }

    public List<ScenarioSetting> getScenarioSettings()
    {
        return scenarioSettings;
    }

    public void setScenarioSettings(List<ScenarioSetting> scenarioSettings)
    {
        this.scenarioSettings = scenarioSettings;
    }


    @Override
    public void generateSubbody(IoBuffer ioBuffer)
    {
        // For example, one scenario with one non-delete setting gives 1 + 2 + 1 + 7 = 11 bytes.
        ioBuffer.putUnsigned(scenarios.size());
        for (Scenario sce : scenarios)
        {
            ioBuffer.putUnsignedShort(sce.getId());
            // collect the geothermic settings belonging to this scenario
            List<ScenarioSetting> sceSettings = new ArrayList<>();
            for (ScenarioSetting se : scenarioSettings)
            {
                // Every setting needs a scenario. Settings without a geothermic part are left out
                // of both the count and the body.
                if (se.getScenario().getId() != sce.getId())
                {
                    continue;
                }
                
                if (se.getGeothermicSetting() != null)
                {
                    sceSettings.add(se);
                }
            }
            
            // The count must precede the entries, which is why the matching settings are collected
            // first.
            ioBuffer.putUnsigned(sceSettings.size());
            for (ScenarioSetting sceSetting : sceSettings)
            {
                ioBuffer.putUnsigned(sceSetting.getGeoCmdId());
                ioBuffer.put(sceSetting.getGeoOprType().getByte());
                ioBuffer.put(sceSetting.getActive());
                // A DELETE entry ends after the command id, operation and active bytes, three
                // bytes in all. Other entries add four more bytes.
                if (PTLOprType.DELETE.equals(sceSetting.getGeoOprType()))
                {
                    continue;
                }
                ioBuffer.putUnsigned(sceSetting.getRoomId());
                // Unit is written as 0 and the flags as 1, so every non-delete entry carries just
                // a switch byte. Its GeothermicSetting must therefore have a switch.
                ioBuffer.putUnsigned(0);
                ioBuffer.put((byte)1);
                ioBuffer.put(sceSetting.getGeothermicSetting().getSwitch().getByte());
            }
        }
    }
}
