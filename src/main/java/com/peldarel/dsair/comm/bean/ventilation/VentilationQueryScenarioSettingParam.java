/*
 * Encodes a request, expecting a reply, for one stored command of a ventilation scenario.
 */
package com.peldarel.dsair.comm.bean.ventilation;

import com.peldarel.dsair.comm.PTLCmdType;

import org.apache.mina.core.buffer.IoBuffer;

public class VentilationQueryScenarioSettingParam extends BaseVentilationParam {

    private int scenarioId;
    private int cmdIdx;

    public VentilationQueryScenarioSettingParam() {
        super(PTLCmdType.QUERY_SCENARIO_SETTING, true);
    }

    public int getScenarioId() {
        return scenarioId;
    }

    public void setScenarioId(int scenarioId) {
        this.scenarioId = scenarioId;
    }

    public int getCmdIdx() {
        return cmdIdx;
    }

    public void setCmdIdx(int cmdIdx) {
        this.cmdIdx = cmdIdx;
    }

    /**
     * The body is three bytes: the scenario id as an unsigned 16-bit value, then the command index
     * as one byte.
     */
    @Override
    public void generateSubbody(IoBuffer buffer) {
        buffer.putUnsignedShort(this.scenarioId);
        buffer.putUnsigned(this.cmdIdx);
    }

}
