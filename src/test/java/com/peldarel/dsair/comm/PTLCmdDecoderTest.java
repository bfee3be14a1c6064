/*
 * Checks that the protocol decoder, given two frames in one buffer, passes over the whole frame
 * from a device it does not recognise and still decodes the ack after it. The result is exactly
 * one AckResult, carrying command id 7.
 */
package com.peldarel.dsair.comm;

import static org.junit.Assert.assertEquals;

import com.peldarel.dsair.comm.bean.system.AckResult;
import com.peldarel.dsair.common.Configs;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;

public class PTLCmdDecoderTest {

    @Test
    public void frameOfUnknownDeviceIsSkippedWhole() throws Exception {
        // Configs.isNewVersion is static state that every test in the JVM shares, so fixing it to
        // false here keeps the result independent of test order.
        Configs.isNewVersion = false;
        byte[] frames = {
                // device 0x99 (unknown here), status change for room 2, value 255
                2, 18, 0, 12, 0, 0, 0, 5, 0, 0, 0, 0, (byte) 0x99, 0, 0, 0, 2, 0, 2, (byte) 0xFF, 0, 3,
                // the gateway's ack of command 7
                2, 15, 0, 12, 0, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 3};
        ProtocolCodecSession session = new ProtocolCodecSession();
        new PTLCmdDecoder().decode(session, IoBuffer.wrap(frames), session.getDecoderOutput());
        assertEquals(1, session.getDecoderOutputQueue().size());
        AckResult ack = (AckResult) session.getDecoderOutputQueue().poll();
        assertEquals(7, ack.getCmdId());
    }
}
