/*
 * Builds the run-scenario command for the aircon device without asking for confirmation; the body
 * is only the scenario id as an unsigned two-byte value.
 */
package com.peldarel.dsair.comm.bean.aircon;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLScenario;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 执行情景参数
 */
public class AirConScenarioControlParam extends BaseAirconParam {
    private PTLScenario scenario;

    public AirConScenarioControlParam() {
        super(PTLCmdType.AIR_SCENARIO_CONTROL, false);
    }

    public PTLScenario getScenario() {
        return scenario;
    }

    public void setScenario(PTLScenario scenario) {
        this.scenario = scenario;
    }

    @Override
    public void generateSubbody(IoBuffer buffer) {
        // setScenario must be called before this, or it dereferences null.
        buffer.putUnsignedShort(scenario.getId());
    }
}
