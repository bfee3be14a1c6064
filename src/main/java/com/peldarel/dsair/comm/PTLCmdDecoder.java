/*
 * Splits a MINA byte stream into protocol frames and turns each frame into a typed result object,
 * which it writes to the decoder output. A frame is a header byte, a little-endian two-byte body
 * length, the body and an ender byte. The body opens with a sub-header carrying a version, a
 * sequence number and a device id, followed by a two-byte command. The device id picks a family
 * and the command picks the result class within it, so the same command number means different
 * things for different devices. Frames carried inside a command-transfer result are passed through
 * the same method again.
 */
package com.peldarel.dsair.comm;

import com.peldarel.dsair.comm.bean.BaseBean;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.comm.bean.aircon.AirConCapabilityQueryResult;
import com.peldarel.dsair.comm.bean.aircon.AirConQueryScenarioSettingResult;
import com.peldarel.dsair.comm.bean.aircon.AirConQueryStatusResult;
import com.peldarel.dsair.comm.bean.aircon.AirConRecommendedIndoorTempResult;
import com.peldarel.dsair.comm.bean.aircon.AirConStatusChangedResult;
import com.peldarel.dsair.comm.bean.geothermic.GeothermicQueryScenarioSettingResult;
import com.peldarel.dsair.comm.bean.geothermic.GeothermicQueryStatusResult;
import com.peldarel.dsair.comm.bean.geothermic.GeothermicStatusChangedResult;
import com.peldarel.dsair.comm.bean.hd.HDQueryStatusResult;
import com.peldarel.dsair.comm.bean.hd.HDStatusChangedResult;
import com.peldarel.dsair.comm.bean.system.AckResult;
import com.peldarel.dsair.comm.bean.system.ChangePWResult;
import com.peldarel.dsair.comm.bean.system.CmdRspResult;
import com.peldarel.dsair.comm.bean.system.CmdTransferResult;
import com.peldarel.dsair.comm.bean.system.ErrCodeResult;
import com.peldarel.dsair.comm.bean.system.GetRoomInfoResult;
import com.peldarel.dsair.comm.bean.system.GetWeatherResult;
import com.peldarel.dsair.comm.bean.system.HandShakeResult;
import com.peldarel.dsair.comm.bean.system.LoginResult;
import com.peldarel.dsair.comm.bean.system.QueryScheduleFinish;
import com.peldarel.dsair.comm.bean.system.QueryScheduleIDResult;
import com.peldarel.dsair.comm.bean.system.QueryScheduleSettingResult;
import com.peldarel.dsair.comm.bean.system.TimeSyncResult;
import com.peldarel.dsair.comm.bean.ventilation.VentilationQueryScenarioSettingResult;
import com.peldarel.dsair.comm.bean.ventilation.VentilationQueryStatusResult;
import com.peldarel.dsair.comm.bean.ventilation.VentilationStatusChangedResult;

import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class PTLCmdDecoder extends CumulativeProtocolDecoder {
	/**
	 * Returns false only when the buffered bytes end inside a frame, after rewinding to its header
	 * so the base class keeps them for the next read. Every other path returns true with the
	 * position moved forward, which lets the base class call again on whatever bytes are left.
	 */
	@Override
	protected boolean doDecode(IoSession session, IoBuffer in,
			ProtocolDecoderOutput out) throws Exception {
		// The length field, sequence number, device id and command are all read low byte first.
		in.order(ByteOrder.LITTLE_ENDIAN);
		// 加载一个字节存入到B中
		byte b = in.get();
		// 帧起始字节
		if (b != BaseBean.HEADER) {
			// The non-header byte is already consumed, so junk before a frame is dropped one byte
			// per call.
			return true;
		} else {
			int pos = in.position();

			// pos now points back at the header byte, which is the rewind target whenever more
			// data is needed.
			pos--;

			// 数据不足
			if (in.remaining() <= 3) {
				// At least four bytes must follow the header before the length is read; with
				// fewer, the decoder waits.
				in.position(pos);
				return false;
			}

			// Body length, not counting the header, the length field or the ender.
			int length = in.getUnsignedShort();

			// 包未收全，继续收
			if (in.remaining() - 1 < length) {
				// The body and its one-byte ender must both be buffered; for a length of 20 that
				// means 21 bytes after the length field.
				in.position(pos);
				return false;
			}

			in.skip(length);

			// 帧结束字节
			if (in.get() != BaseBean.ENDER) {
				// A frame whose ender does not match is dropped, and scanning resumes after the
				// byte that was checked.
				return true;
			}

			if (length == 0) {
				return true;
			}

			// frameEnd is the position just past the ender, where every skipped or finished frame
			// must leave the buffer.
			int frameEnd = in.position();

			// 子包头或命令字不完整
			if (length < 15) {
				// Bodies shorter than 15 bytes are dropped without being parsed.
				return true;
			}

			// Rewinds to the first body byte. With the header at 0 and a length of 20, the body
			// starts at 3, the ender sits at 23 and frameEnd is 24, so 24 - 20 - 1 = 3.
			in.position(frameEnd - length - 1);

			// The sub-header length counts the bytes after this length byte. It is a signed byte,
			// so values above 127 read as negative and fail the check below.
			byte sbyLen = in.get();

			// 子包头长度超出包范围
			if (sbyLen < 12 || sbyLen + 3 > length) {
				// The sub-header (sbyLen + 1 bytes) and the two-byte command must both fit in the
				// body, hence sbyLen + 3.
				in.position(frameEnd);
				return true;
			}

			// The fixed part after the length byte is one skipped byte, the version, one skipped
			// byte, a four-byte sequence, one skipped byte and a four-byte device id, which comes
			// to 12 bytes.
			in.skip(1);

			byte sbyVersion = in.get();

			in.skip(1);

			long ullSequence = in.getUnsignedInt();

			in.skip(1);

			int ulDmac = in.getInt();

			// Skips any sub-header bytes beyond the 12 fixed ones; an sbyLen of 14 skips 2.
			in.skip(sbyLen - 12);

			BaseResult result = null;
			// The command word follows the sub-header, and the payload for loadBytes starts right
			// after it.
			int cmd = in.getUnsignedShort();

			// The device id is tested before the command because command numbers such as 0x01 and
			// 0x02 are reused across the system and device families.
			if (ulDmac == PTLDevice.SYSTEM.getId()) {
				if (cmd == PTLCmdType.SYS_ACK.getId()) {
					result = new AckResult(ullSequence, PTLDevice.SYSTEM);
				} else if (cmd == PTLCmdType.SYS_CMD_RSP.getId()) {
					result = new CmdRspResult(ullSequence, PTLDevice.SYSTEM);
				} else if (cmd == PTLCmdType.SYS_TIME_SYNC.getId()) {
					result = new TimeSyncResult(ullSequence, PTLDevice.SYSTEM);
				} else if (cmd == PTLCmdType.SYS_ERR_CODE.getId()) {
					result = new ErrCodeResult(ullSequence, PTLDevice.SYSTEM);
				} else if (cmd == PTLCmdType.SYS_GET_WEATHER.getId()) {
					result = new GetWeatherResult(ullSequence, PTLDevice.SYSTEM);
				} else if (cmd == PTLCmdType.SYS_LOGIN.getId()) {
					result = new LoginResult(ullSequence, PTLDevice.SYSTEM);
				} else if (cmd == PTLCmdType.SYS_CHANGE_PW.getId()) {
					result = new ChangePWResult(ullSequence, PTLDevice.SYSTEM);
				} else if (cmd == PTLCmdType.SYS_GET_ROOM_INFO.getId()) {
					result = new GetRoomInfoResult(ullSequence, PTLDevice.SYSTEM);
				} else if (cmd == PTLCmdType.SYS_QUERY_SCHEDULE_SETTING.getId()) {
					result = new QueryScheduleSettingResult(ullSequence, PTLDevice.SYSTEM);
				} else if (cmd == PTLCmdType.SYS_QUERY_SCHEDULE_ID.getId()) {
					result = new QueryScheduleIDResult(ullSequence, PTLDevice.SYSTEM);
				} else if (cmd == PTLCmdType.SYS_HAND_SHAKE.getId()) {
					result = new HandShakeResult(ullSequence, PTLDevice.SYSTEM);
				} else if (cmd == PTLCmdType.SYS_CMD_TRANSFER.getId()) {
					result = new CmdTransferResult(ullSequence, PTLDevice.SYSTEM);
				} else if (cmd == PTLCmdType.SYS_QUERY_SCHEDULE_FINISH.getId()) {
					result = new QueryScheduleFinish(ullSequence, PTLDevice.SYSTEM);
				}
			} else if ((ulDmac == PTLDevice.AIRCON.getId())
					|| (ulDmac == PTLDevice.NEWAIRCON.getId())
					|| (ulDmac == PTLDevice.BATHROOM.getId())) {
				// Three device ids share the air-conditioner result classes; the resolved enum
				// value records which device actually sent the frame.
				PTLDevice type = PTLDevice.valueOf(ulDmac);
				if (cmd == PTLCmdType.STATUS_CHANGED.getId()) {
					result = new AirConStatusChangedResult(ullSequence, type);
				} else if (cmd == PTLCmdType.QUERY_STATUS.getId()) {
					result = new AirConQueryStatusResult(ullSequence, type);
				} else if (cmd == PTLCmdType.AIR_RECOMMONEDED_INDOOR_TEMP.getId()) {
					result = new AirConRecommendedIndoorTempResult(ullSequence, type);
				} else if (cmd == PTLCmdType.AIR_CAPABILITY_QUERY.getId()) {
					result = new AirConCapabilityQueryResult(ullSequence, type);
				} else if (cmd == PTLCmdType.QUERY_SCENARIO_SETTING.getId()) {
					result = new AirConQueryScenarioSettingResult(ullSequence, type);
				}
			} else if (ulDmac == PTLDevice.GEOTHERMIC.getId()) {
				if (cmd == PTLCmdType.STATUS_CHANGED.getId()) {
					result = new GeothermicStatusChangedResult(ullSequence, PTLDevice.GEOTHERMIC);
				} else if (cmd == PTLCmdType.QUERY_STATUS.getId()) {
					result = new GeothermicQueryStatusResult(ullSequence, PTLDevice.GEOTHERMIC);
				} else if (cmd == PTLCmdType.QUERY_SCENARIO_SETTING.getId()) {
					result = new GeothermicQueryScenarioSettingResult(ullSequence, PTLDevice.GEOTHERMIC);
				}
			} else if (ulDmac == PTLDevice.VENTILATION.getId()) {
				if (cmd == PTLCmdType.STATUS_CHANGED.getId()) {
					result = new VentilationStatusChangedResult(ullSequence, PTLDevice.VENTILATION);
				} else if (cmd == PTLCmdType.QUERY_STATUS.getId()) {
					result = new VentilationQueryStatusResult(ullSequence, PTLDevice.VENTILATION);
				} else if (cmd == PTLCmdType.QUERY_SCENARIO_SETTING.getId()) {
					result = new VentilationQueryScenarioSettingResult(ullSequence, PTLDevice.VENTILATION);
				}
			} else if (ulDmac == PTLDevice.HD.getId()) {
				if (cmd == PTLCmdType.STATUS_CHANGED.getId()) {
					result = new HDStatusChangedResult(ullSequence, PTLDevice.HD);
				} else if (cmd == PTLCmdType.QUERY_STATUS.getId()) {
					result = new HDQueryStatusResult(ullSequence, PTLDevice.HD);
				}
			} else {
				// Unknown device: the frame is skipped whole.
				in.position(frameEnd);
				return true;
			}

			// 未知命令，跳过该帧
			if (result == null) {
				in.position(frameEnd);
				return true;
			}
			result.setSubbodyVersion(sbyVersion);
			// loadBytes reads the payload starting just after the command word.
			result.loadBytes(in);

			if (result instanceof CmdTransferResult) {
				// The carried bytes are wrapped in a new buffer and passed through this method
				// once, writing to the same output. Its return value is ignored, and nothing is
				// written unless the carried bytes begin with a header byte.
				doDecode(session, IoBuffer.wrap(((CmdTransferResult) result).getResult()), out);
			} else {
				out.write(result);
			}

			// Steps over the ender; this lands on frameEnd only if loadBytes consumed exactly the
			// rest of the body.
			in.skip(1);
			return true;
		}
	}
}
