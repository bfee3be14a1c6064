package com.peldarel.dsair.comm;

import com.peldarel.dsair.comm.bean.BaseParam;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * Frame codec; the decoder keeps its partial frame in the session, so one instance serves all.
 * Writes are already framed buffers; a param is framed by toBuffer.
 */
public class PTLCmdCodecFactory implements ProtocolCodecFactory {
    private final ProtocolDecoder decoder = new PTLCmdDecoder();

    /**
     * The encoder holds no state, so one instance also serves every session.
     */
    private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
            // Anything that is not a BaseParam goes out unchanged, so it must already be a
            // complete frame buffer.
            out.write(message instanceof BaseParam ? ((BaseParam) message).toBuffer() : message);
        }
    };

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return decoder;
    }
}
