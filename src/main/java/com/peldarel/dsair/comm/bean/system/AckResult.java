/*
 * Decodes the SYS_ACK reply and uses the first ack seen to set the process-wide
 * Configs.isNewVersion flag, which stays unchanged for later acks.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.common.Configs;

import org.apache.mina.core.buffer.IoBuffer;

public class AckResult extends BaseResult {
	private long cmdId;

	public AckResult(long cmdId, PTLDevice device) {
		super(cmdId, device, PTLCmdType.SYS_ACK);
		this.cmdId = cmdId;
	}

	@Override
	public void loadBytes(IoBuffer ioBuffer) {
		// The check runs only while the flag is still null. A leading unsigned byte of 2 is
		// consumed and marks the new version. Any other value, such as 0, is put back by restoring
		// the position, so later readers still see it.
		if(Configs.isNewVersion==null){
			int pos=ioBuffer.position();
			short marker=ioBuffer.getUnsigned();
			if(marker==2){
				Configs.isNewVersion=true;
			}else{
				Configs.isNewVersion=false;
				ioBuffer.position(pos);
			}
		}
	}
}
