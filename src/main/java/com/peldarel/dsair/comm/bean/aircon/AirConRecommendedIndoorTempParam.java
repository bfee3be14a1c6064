/*
 * Builds the recommended-indoor-temperature request for the aircon device with confirmation
 * requested; generateSubbody adds no body bytes.
 */
package com.peldarel.dsair.comm.bean.aircon;

import com.peldarel.dsair.comm.PTLCmdType;

import org.apache.mina.core.buffer.IoBuffer;

public class AirConRecommendedIndoorTempParam extends BaseAirconParam {

    public AirConRecommendedIndoorTempParam() {
        super(PTLCmdType.AIR_RECOMMONEDED_INDOOR_TEMP, true);
    }

    @Override
    public void generateSubbody(IoBuffer buffer) {

    }

}
