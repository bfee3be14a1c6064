/*
 * Builds the request body that asks a geothermic device for one scenario's settings; a reply is
 * expected.
 */
package com.peldarel.dsair.comm.bean.geothermic;

import com.peldarel.dsair.comm.PTLCmdType;

import org.apache.mina.core.buffer.IoBuffer;

public class GeothermicQueryScenarioSettingParam extends BaseGeothermicParam
{    
    private int scenarioId;
    private int cmdIdx;
    
    public GeothermicQueryScenarioSettingParam()
    {
        super(PTLCmdType.QUERY_SCENARIO_SETTING, true);
    }


    public int getScenarioId()
    {
        return scenarioId;
    }

    public void setScenarioId(int scenarioId)
    {
        this.scenarioId = scenarioId;
    }

    public int getCmdIdx()
    {
        return cmdIdx;
    }

    public void setCmdIdx(int cmdIdx)
    {
        this.cmdIdx = cmdIdx;
    }

    @Override
    public void generateSubbody(IoBuffer ioBuffer)
    {
        // Writes a two-byte scenario id, then a one-byte command index, three bytes in all. Values
        // above 65535 and 255 keep only their low bits.
        ioBuffer.putUnsignedShort(scenarioId);
        ioBuffer.putUnsigned(cmdIdx);
    }
}
