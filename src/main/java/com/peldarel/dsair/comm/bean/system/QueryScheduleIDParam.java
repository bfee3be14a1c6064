/*
 * Builds the schedule-ID query. Because generateSubbody writes no bytes, the request consists only
 * of what the base class puts around an empty subbody.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 查询时间表ID; it has no body.
 */
public class QueryScheduleIDParam extends BaseSystemParam {
    public QueryScheduleIDParam() {
        super(PTLCmdType.SYS_QUERY_SCHEDULE_ID, true);
    }

    @Override
    public void generateSubbody(IoBuffer ioBuffer) {
    }
}
