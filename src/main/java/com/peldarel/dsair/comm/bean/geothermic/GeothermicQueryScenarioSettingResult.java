/*
 * Parses the reply to a geothermic scenario-setting query into ScenarioSetting objects, each
 * holding a GeothermicSetting. All the objects share the one Scenario built from the reply's
 * leading two-byte id.
 */
package com.peldarel.dsair.comm.bean.geothermic;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLControl.Switch;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.db.data.GeothermicSetting;
import com.peldarel.dsair.db.data.Scenario;
import com.peldarel.dsair.db.data.ScenarioSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class GeothermicQueryScenarioSettingResult extends BaseResult
{
    /**
     * Starts empty and is only appended to, so calling loadBytes twice on one instance accumulates
     * entries.
     */
    private List<ScenarioSetting> scenarioSettings = new ArrayList<>();
    
    public GeothermicQueryScenarioSettingResult(long replyResultId, PTLDevice ptlDevice)
    {
        super(replyResultId, ptlDevice, PTLCmdType.QUERY_SCENARIO_SETTING);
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
    public void loadBytes(IoBuffer ioBuffer)
    {
        Scenario scenario = new Scenario();
        scenario.setId(ioBuffer.getUnsignedShort());        
        // One-byte entry count. A count of 0 leaves the list unchanged and reads nothing more.
        int size = ioBuffer.getUnsigned();
        while (size > 0)
        {
            // Each entry holds a command id, an active byte, a room byte, one discarded byte and a
            // flags byte. That is five bytes, or six with a switch.
            short geothermicCmdId = ioBuffer.getUnsigned();
            ScenarioSetting scenarioSetting = new ScenarioSetting();
            scenarioSetting.setActive(ioBuffer.get());
            scenarioSetting.setRoomId(ioBuffer.getUnsigned());
            scenarioSetting.setGeoCmdId((int)geothermicCmdId);
            scenarioSetting.setScenario(scenario);
            ioBuffer.skip(1);
            GeothermicSetting geothermicSetting = new GeothermicSetting();
            byte flag = ioBuffer.get();
            // Bit 0x01 of the flags means a switch byte follows. Without that bit, the
            // GeothermicSetting is stored with no switch.
            if ((flag & 0x01) == 0x01)
            {
                geothermicSetting.setSwitch(Switch.valueOf(ioBuffer.get()));
            }    

            scenarioSetting.setGeothermicSetting(geothermicSetting);
            scenarioSettings.add(scenarioSetting);
            size--;
        }
    }
}
