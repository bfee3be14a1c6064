/*
 * Shared base for outgoing system commands: every subclass is addressed to PTLDevice.SYSTEM and
 * supplies only its command type and ack flag.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseParam;

public abstract class BaseSystemParam extends BaseParam {
	public BaseSystemParam(PTLCmdType cmdType, boolean needAck) {
		super(PTLDevice.SYSTEM, cmdType, needAck);
	}
}
