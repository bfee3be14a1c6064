/*
 * Builds the scenario-control request body: an unsigned-byte count of the scenarios, followed by
 * each scenario's id as an unsigned short, in list order.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLScenario;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class ScenarioControlParam extends BaseSystemParam {

    private List<PTLScenario> scenarios = new ArrayList<PTLScenario>();

    public ScenarioControlParam() {
        super(PTLCmdType.SYS_SCENARIO_CONTROL, false);
    }

    public List<PTLScenario> getScenarios() {
        return scenarios;
    }

    public void setScenarios(List<PTLScenario> scenarios) {
        this.scenarios = scenarios;
    }

    @Override
    public void generateSubbody(IoBuffer byteBuffer) {
        // An empty list writes just a zero count byte and no ids.
        byteBuffer.putUnsigned(scenarios.size());
        for (PTLScenario scenario : scenarios) {
            byteBuffer.putUnsignedShort(scenario.getId());
        }
    }

}
