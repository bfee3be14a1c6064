/*
 * Types the reply to a weather request. Because the reply carries no payload, loadBytes reads
 * nothing and leaves the buffer position where it was.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.bean.BaseResult;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Weather reply; it has no body.
 */
public class GetWeatherResult extends BaseResult {

    public GetWeatherResult(long cmdId, PTLDevice device) {
        super(cmdId, device, PTLCmdType.SYS_GET_WEATHER);
    }

    @Override
    public void loadBytes(IoBuffer ioBuffer) {
    }
}
