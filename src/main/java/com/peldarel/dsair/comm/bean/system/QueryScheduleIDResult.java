/*
 * Decodes the SYS_QUERY_SCHEDULE_ID reply: a one-byte count followed by that many unsigned 16-bit
 * schedule ids.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class QueryScheduleIDResult extends BaseResult {
    private List<Integer> scheduleIds = new ArrayList<>();


    public QueryScheduleIDResult(long cmdId, PTLDevice device) {
        super(cmdId, device, PTLCmdType.SYS_QUERY_SCHEDULE_ID);
    }

    public List<Integer> getScheduleIds() {
        return scheduleIds;
    }

    public void setScheduleIds(List<Integer> scheduleIds) {
        this.scheduleIds = scheduleIds;
    }

    @Override
    public void loadBytes(IoBuffer ioBuffer) {
        // The count is at most 255 and 0 adds nothing. The ids are appended to whatever the list
        // already holds, and it is not cleared first.
        short count = ioBuffer.getUnsigned();
        for (int i = 0; i < count; i++) {
            scheduleIds.add(ioBuffer.getUnsignedShort());
        }
    }
}
