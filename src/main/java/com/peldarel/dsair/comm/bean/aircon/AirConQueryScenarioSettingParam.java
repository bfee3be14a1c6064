/*
 * Builds the sub-body for reading a scenario's settings: scenarioId as an unsigned two-byte value,
 * then cmdIdx as one unsigned byte.
 */
package com.peldarel.dsair.comm.bean.aircon;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;

import org.apache.mina.core.buffer.IoBuffer;

public class AirConQueryScenarioSettingParam extends BaseAirconParam {

    /** 情景模式Id */
    private int scenarioId;

    /** 读取的指令的开始位置 */
    private int cmdIdx;

    public AirConQueryScenarioSettingParam() {
        super(PTLCmdType.QUERY_SCENARIO_SETTING, true);
    }

    public AirConQueryScenarioSettingParam(PTLDevice airconType) {
        super(airconType, PTLCmdType.QUERY_SCENARIO_SETTING, true);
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

    @Override
    public void generateSubbody(IoBuffer buffer) {
        // Only those widths are written, so scenarioId must fit in 0–65535 and cmdIdx in 0–255. If
        // the setters are never called, both go out as 0.
        buffer.putUnsignedShort(scenarioId);
        buffer.putUnsigned(cmdIdx);
    }

}
