/*
 * Decodes a reply frame into a typed result object. generateResult reads a little-endian header
 * holding the length, sub-body version, command id and device id, and skips any header bytes
 * beyond the fixed twelve. It then reads a two-byte command type. The pair of device id and
 * command type selects which subclass to build. That subclass receives the sub-body version and
 * then parses the rest of the buffer itself through loadBytes. A frame that is too short, carries
 * an unrecognised pair or throws while parsing yields null.
 */
package com.peldarel.dsair.comm.bean;

import android.util.Log;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLDevice;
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
import com.peldarel.dsair.comm.bean.system.QueryScheduleSettingResult;
import com.peldarel.dsair.comm.bean.system.TimeSyncResult;
import com.peldarel.dsair.comm.bean.ventilation.VentilationQueryScenarioSettingResult;
import com.peldarel.dsair.comm.bean.ventilation.VentilationQueryStatusResult;
import com.peldarel.dsair.comm.bean.ventilation.VentilationStatusChangedResult;

import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;

public abstract class BaseResult extends BaseBean {

    /**
     * Unlike BaseParam, no counter is used here: the id is passed in, taken from the command id
     * field of the received frame.
     */
    public BaseResult(long cmdId, PTLDevice target, PTLCmdType cmdType) {
        super(cmdId, target, cmdType);
    }

    /**
     * Leaves the buffer in little-endian order and advances its position by whatever was read,
     * even when null is returned.
     */
    public static BaseResult generateResult(IoBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Stays null when the device id matches no branch below, and is then returned as is.
        BaseResult result = null;
        try {
            // 剩余大于1字节，至少可以读出头长度
            if (buffer.remaining() > 1) {
                // Read as a signed byte; it counts the header bytes that follow it, up to the
                // command type.
                int headerLen = buffer.get();
                // Only the header is checked for length here; a command type or body shorter than
                // the subclass expects shows up as a buffer underflow, which the catch below turns
                // into null.
                if (buffer.remaining() > headerLen) {
                    // 跳过保留字节
                    buffer.skip(1);
                    // 子返回数据版本号
                    byte version = buffer.get();
                    // 跳过保留字节
                    buffer.skip(1);
                    // The fixed fields read from the first reserved byte through the device id
                    // take 12 bytes (1 reserved, 1 version, 1 reserved, 4 command id, 1 type, 4
                    // device id), which is why 12 is subtracted before skipping; a header length
                    // of 16 skips 4 extra bytes.
                    long cmdId = buffer.getUnsignedInt();
                    // 结果子指令解析类型（无用）
                    buffer.skip(1);
                    // 目标类型
                    int deviceId = buffer.getInt();
                    // 去除头信息的长度
                    headerLen -= 12;
                    // 跳过头中剩余的字节
                    buffer.skip(headerLen);
                    // 指令类型
                    int cmdTypeId = buffer.getUnsignedShort();
                    // Dispatch is by device id first, then by command type, so the same command
                    // type id, such as STATUS_CHANGED, builds a different result class for each
                    // device.
                    if (deviceId == PTLDevice.SYSTEM.getId()) {
                        if (cmdTypeId == PTLCmdType.SYS_ACK.getId()) {
                            result = new AckResult(cmdId, PTLDevice.SYSTEM);
                        } else if (cmdTypeId == PTLCmdType.SYS_CMD_RSP.getId()) {
                            result = new CmdRspResult(cmdId, PTLDevice.SYSTEM);
                        } else if (cmdTypeId == PTLCmdType.SYS_TIME_SYNC.getId()) {
                            result = new TimeSyncResult(cmdId, PTLDevice.SYSTEM);
                        } else if (cmdTypeId == PTLCmdType.SYS_ERR_CODE.getId()) {
                            result = new ErrCodeResult(cmdId, PTLDevice.SYSTEM);
                        } else if (cmdTypeId == PTLCmdType.SYS_GET_WEATHER.getId()) {
                            result = new GetWeatherResult(cmdId, PTLDevice.SYSTEM);
                        } else if (cmdTypeId == PTLCmdType.SYS_LOGIN.getId()) {
                            result = new LoginResult(cmdId, PTLDevice.SYSTEM);
                        } else if (cmdTypeId == PTLCmdType.SYS_CHANGE_PW.getId()) {
                            result = new ChangePWResult(cmdId, PTLDevice.SYSTEM);
                        } else if (cmdTypeId == PTLCmdType.SYS_GET_ROOM_INFO.getId()) {
                            result = new GetRoomInfoResult(cmdId, PTLDevice.SYSTEM);
                        } else if (cmdTypeId == PTLCmdType.SYS_QUERY_SCHEDULE_SETTING.getId()) {
                            result = new QueryScheduleSettingResult(cmdId, PTLDevice.SYSTEM);
                        } else if (cmdTypeId == PTLCmdType.SYS_HAND_SHAKE.getId()) {
                            result = new HandShakeResult(cmdId, PTLDevice.SYSTEM);
                        } else if (cmdTypeId == PTLCmdType.SYS_CMD_TRANSFER.getId()) {
                            result = new CmdTransferResult(cmdId, PTLDevice.SYSTEM);
                        } else if (cmdTypeId == PTLCmdType.SYS_CMD_TRANSFER_TARGET_QUIT.getId()) {
                            
                        } else {
                            // An unsupported command type for a known device returns null
                            // directly, without logging.
                            return null;
                        }
                        // The version is set before loadBytes, so the subclass can already read
                        // getSubbodyVersion() while parsing its sub-body.
                        result.setSubbodyVersion(version);
                        result.loadBytes(buffer);
                    } else if (deviceId == PTLDevice.AIRCON.getId()
                            || deviceId == PTLDevice.NEWAIRCON.getId()
                            || deviceId == PTLDevice.BATHROOM.getId()) {
                        // The three air-conditioner-like devices share one set of result classes.
                        // The concrete device is passed in so those classes can vary by it, as
                        // AirConCapabilityQueryResult does when flagging each unit.
                        PTLDevice airconType;
                        if (deviceId == PTLDevice.BATHROOM.getId()) {
                            airconType = PTLDevice.BATHROOM;
                        } else if (deviceId == PTLDevice.NEWAIRCON.getId()) {
                            airconType = PTLDevice.NEWAIRCON;
                        } else {
                            airconType = PTLDevice.AIRCON;
                        }
                        if (cmdTypeId == PTLCmdType.STATUS_CHANGED.getId()) {
                            result = new AirConStatusChangedResult(cmdId, airconType);
                        } else if (cmdTypeId == PTLCmdType.QUERY_STATUS.getId()) {
                            result = new AirConQueryStatusResult(cmdId, airconType);
                        } else if (cmdTypeId == PTLCmdType.AIR_RECOMMONEDED_INDOOR_TEMP.getId()) {
                            result = new AirConRecommendedIndoorTempResult(cmdId, airconType);
                        } else if (cmdTypeId == PTLCmdType.AIR_CAPABILITY_QUERY.getId()) {
                            result = new AirConCapabilityQueryResult(cmdId, airconType);
                        } else if (cmdTypeId == PTLCmdType.QUERY_SCENARIO_SETTING.getId()) {
                            result = new AirConQueryScenarioSettingResult(cmdId, airconType);
                        } else {
                            return null;
                        }
                        result.setSubbodyVersion(version);
                        result.loadBytes(buffer);
                    } else if (deviceId == PTLDevice.GEOTHERMIC.getId()) {
                        if (cmdTypeId == PTLCmdType.STATUS_CHANGED.getId()) {
                            result = new GeothermicStatusChangedResult(cmdId, PTLDevice.GEOTHERMIC);
                        } else if (cmdTypeId == PTLCmdType.QUERY_STATUS.getId()) {
                            result = new GeothermicQueryStatusResult(cmdId, PTLDevice.GEOTHERMIC);
                        } else if (cmdTypeId == PTLCmdType.QUERY_SCENARIO_SETTING.getId()) {
                            result = new GeothermicQueryScenarioSettingResult(cmdId, PTLDevice.GEOTHERMIC);
                        } else {
                            return null;
                        }
                        result.setSubbodyVersion(version);
                        result.loadBytes(buffer);
                    } else if (deviceId == PTLDevice.VENTILATION.getId()) {
                        if (cmdTypeId == PTLCmdType.STATUS_CHANGED.getId()) {
                            result = new VentilationStatusChangedResult(cmdId, PTLDevice.VENTILATION);
                        } else if (cmdTypeId == PTLCmdType.QUERY_STATUS.getId()) {
                            result = new VentilationQueryStatusResult(cmdId, PTLDevice.VENTILATION);
                        } else if (cmdTypeId == PTLCmdType.QUERY_SCENARIO_SETTING.getId()) {
                            result = new VentilationQueryScenarioSettingResult(cmdId, PTLDevice.VENTILATION);

                        } else {
                            return null;
                        }
                        result.setSubbodyVersion(version);
                        result.loadBytes(buffer);
                    } else if (deviceId == PTLDevice.HD.getId()) {
                        if (cmdTypeId == PTLCmdType.STATUS_CHANGED.getId()) {
                            result = new HDStatusChangedResult(cmdId, PTLDevice.HD);
                        } else if (cmdTypeId == PTLCmdType.QUERY_STATUS.getId()) {
                            result = new HDQueryStatusResult(cmdId, PTLDevice.HD);
                        } else {
                            return null;
                        }
                        result.setSubbodyVersion(version);
                        result.loadBytes(buffer);
                    }
                }
            }
        } catch (Exception e) {
            // A half-parsed result is dropped; the message may be null, so the exception is logged.
            Log.e("DS-AIR", "frame not parsed", e);
            return null;
        }
        // Also null when the buffer held one byte or fewer, or fewer bytes than the header length
        // promised.
        return result;
    }

    /**
     * Reads the sub-body, which starts right after the two-byte command type. Any exception thrown
     * here makes generateResult log the frame and return null.
     */
    public abstract void loadBytes(IoBuffer buffer) throws Exception;

}
