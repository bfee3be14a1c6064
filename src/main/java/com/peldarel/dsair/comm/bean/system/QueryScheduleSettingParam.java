/*
 * Builds the SYS_QUERY_SCHEDULE_SETTING request, asking for the settings of the listed schedule
 * ids. Its encoding mirrors the one QueryScheduleIDResult decodes.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class QueryScheduleSettingParam extends BaseSystemParam {
    private List<Integer> scheduleIds = new ArrayList<>();

    public QueryScheduleSettingParam() {
        super(PTLCmdType.SYS_QUERY_SCHEDULE_SETTING, true);
    }

    public List<Integer> getScheduleIds() {
        return scheduleIds;
    }

    public void setScheduleIds(List<Integer> scheduleIds) {
        this.scheduleIds = scheduleIds;
    }

    @Override
    public void generateSubbody(IoBuffer ioBuffer) {
        // The count is written as one byte and each id as an unsigned short. For example, [5, 300]
        // gives the count 2 and then the shorts 5 and 300, five bytes in all.
        ioBuffer.putUnsigned(scheduleIds.size());
        for (int id : scheduleIds) {
            ioBuffer.putUnsignedShort(id);
        }
    }
}
