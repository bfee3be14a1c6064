/*
 * Types the reply to a time sync. Because the reply carries no payload, loadBytes reads nothing
 * and leaves the buffer position where it was.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Time-sync reply; it has no body.
 */
public class TimeSyncResult extends BaseResult {

    public TimeSyncResult(long cmdId, PTLDevice device) {
        super(cmdId, device, PTLCmdType.SYS_TIME_SYNC);
    }

    @Override
    public void loadBytes(IoBuffer ioBuffer) {
    }
}
