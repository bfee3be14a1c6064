/*
 * Builds the sub-body of a capability query naming the rooms to ask about, one entry per AirCon in
 * the list; a reply with this command type is parsed by AirConCapabilityQueryResult.
 */
package com.peldarel.dsair.comm.bean.aircon;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.db.data.AirCon;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class AirConCapabilityQueryParam extends BaseAirconParam {

    private List<AirCon> airCons;
    private PTLDevice airconType = PTLDevice.AIRCON;

    public AirConCapabilityQueryParam() {
        super(PTLCmdType.AIR_CAPABILITY_QUERY, true);
        airCons = new ArrayList<AirCon>();
    }

    public AirConCapabilityQueryParam(PTLDevice airconType) {
        super(airconType, PTLCmdType.AIR_CAPABILITY_QUERY, true);
        this.airconType = airconType;
        airCons = new ArrayList<AirCon>();
    }

    public List<AirCon> getAirCons() {
        return airCons;
    }

    public void setAirCons(List<AirCon> airCons) {
        this.airCons = airCons;
    }

    @Override
    public void generateSubbody(IoBuffer buffer) {
        // Writes a one-byte count, then three bytes per entry: the room id followed by the
        // constants 1 and 0. Two entries make 7 bytes. putUnsigned writes one byte, so the count
        // and room ids must fit in 0–255.
        buffer.putUnsigned(airCons.size());
        for (AirCon airCon : airCons) {
            buffer.putUnsigned(airCon.getRoomId());
            buffer.putUnsigned(1);
            buffer.putUnsigned(0);
        }
    }

}
