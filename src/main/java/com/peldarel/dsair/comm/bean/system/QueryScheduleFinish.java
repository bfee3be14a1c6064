/*
 * Represents the SYS_QUERY_SCHEDULE_FINISH notice, whose body carries no data.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;

import org.apache.mina.core.buffer.IoBuffer;

public class QueryScheduleFinish extends BaseResult {


	public QueryScheduleFinish(long cmdId, PTLDevice device) {
		super(cmdId, device, PTLCmdType.SYS_QUERY_SCHEDULE_FINISH);
	}

	/**
	 * Reads nothing, so the buffer position is left where it was.
	 */
	@Override
	public void loadBytes(IoBuffer ioBuffer) {
	}
}
