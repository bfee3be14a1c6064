/*
 * Holds the reply to the recommended-indoor-temperature request: loadBytes reads two signed
 * two-byte values, the recommended temperature first and the outdoor temperature second.
 */
package com.peldarel.dsair.comm.bean.aircon;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * @说明: 推荐室温查询结果
 */

public class AirConRecommendedIndoorTempResult extends BaseResult {

    private short temp; //  推荐温度
    private short outdoorTemp;  //  室外温度

    public AirConRecommendedIndoorTempResult(long seq, PTLDevice target) {
        super(seq, target, PTLCmdType.AIR_RECOMMONEDED_INDOOR_TEMP);
    }

    public short getTemp() {
        return temp;
    }

    public void setTemp(short temp) {
        this.temp = temp;
    }

    public short getOutdoorTemp() {
        return outdoorTemp;
    }

    public void setOutdoorTemp(short outdoorTemp) {
        this.outdoorTemp = outdoorTemp;
    }

    @Override
    public void loadBytes(IoBuffer buffer) {

        // The read order decides which field gets which value; signed shorts let either
        // temperature go below zero.
        temp = buffer.getShort();
        outdoorTemp = buffer.getShort();
    }
}
