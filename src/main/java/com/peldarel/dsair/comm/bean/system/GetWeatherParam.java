/*
 * Builds the SYS_GET_WEATHER request, whose sub-body is the location as one length byte followed
 * by its UTF-8 bytes.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;

public class GetWeatherParam extends BaseSystemParam {
    /**
     * An unset location is encoded as a single zero length byte and no text.
     */
    private String location = "";

    public GetWeatherParam() {
        super(PTLCmdType.SYS_GET_WEATHER, true);
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public void generateSubbody(IoBuffer ioBuffer) {
        try {
            byte[] bytes = location.getBytes("UTF-8");
            ioBuffer.putUnsigned(bytes.length);
            ioBuffer.put(bytes);
        } catch (UnsupportedEncodingException e) {
        }
    }
}
