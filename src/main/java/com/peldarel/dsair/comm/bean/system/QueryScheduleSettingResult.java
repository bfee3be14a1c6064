/*
 * Decodes the device's reply to a schedule-setting query into Schedule objects and per-time-slot
 * ScheduleSetting records. loadBytes walks the buffer schedule by schedule. For each device entry
 * it reads a counted run of settings: time, room and control fields come in a fixed order, and a
 * flag byte decides which optional fields follow. Each parsed setting is attached to a
 * ScheduleSetting from getScheduleSetting, which reuses a matching weekly record or creates one
 * and files it into scheduleSettings or otherScheduleSettings. Configs.isNewVersion changes both
 * which bytes are read and where new records are filed.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.PTLTimeType;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.db.data.AirConSetting;
import com.peldarel.dsair.db.data.GeothermicSetting;
import com.peldarel.dsair.db.data.Schedule;
import com.peldarel.dsair.db.data.ScheduleSetting;
import com.peldarel.dsair.db.data.VentilationSetting;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Result bean for PTLCmdType.SYS_QUERY_SCHEDULE_SETTING. The three lists start empty and are
 * filled only by loadBytes, so a fresh instance holds nothing until loadBytes has run.
 */
public class QueryScheduleSettingResult extends BaseResult {

    /**
     * One Schedule per schedule block in the reply, appended in buffer order once all of that
     * schedule's entries have been parsed.
     */
    private List<Schedule>                   schedules             = new ArrayList<Schedule>();
    /**
     * Holds created records for air-conditioner types, and for geothermic ones when isNewVersion
     * is false. This list is searched first on every lookup, whatever the device type.
     */
    private List<ScheduleSetting>            scheduleSettings      = new ArrayList<ScheduleSetting>();
    /**
     * Holds created records for ventilation in either version and for geothermic in the new
     * version. getScheduleSetting searches it only when Configs.isNewVersion is true.
     */
    private List<ScheduleSetting>            otherScheduleSettings = new ArrayList<ScheduleSetting>();                                                              // 把空调设定和其他设定分开存放

    /**
     * Tags the result with the schedule-query command type; subId and device go straight to
     * BaseResult.
     */
    public QueryScheduleSettingResult(long subId, PTLDevice device) {
        super(subId, device, PTLCmdType.SYS_QUERY_SCHEDULE_SETTING);
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
    }

    public List<ScheduleSetting> getScheduleSettings() {
        return scheduleSettings;
    }

    public void setScheduleSettings(List<ScheduleSetting> scheduleSettings) {
        this.scheduleSettings = scheduleSettings;
    }

    /**
     * Returns the list that getScheduleSetting appends to; unlike the other two lists it has no
     * setter.
     */
    public List<ScheduleSetting> getOtherScheduleSettings() {
        return otherScheduleSettings;
    }

    /**
     * 查询Schedule日程表，是否有符合日程id, TimeType, Week和RoomId的日程任务，如果有返回日程任务，如果没有，组对一个。
     * 
     * @param schedule     日程对象
     * @param timeType     时间类型
     * @param week         星期
     * @param roomId       房间id
     * @param deviceType    设备信息
     * @return 日程任务
     */
    private ScheduleSetting getScheduleSetting(Schedule schedule, PTLTimeType timeType, byte week, int roomId,
            PTLDevice deviceType) {
        // The match is only made between WEEKLY entries. A record of any other time type never
        // matches an existing setting, so each such record gets a fresh ScheduleSetting.
        for (ScheduleSetting scheduleSetting : scheduleSettings) {
            // 从列表中获取符合条件的ScheduleSetting
            if (scheduleSetting.getSchedule().getId() == schedule.getId()) {
                // Both the requested time type and the stored one must be WEEKLY, so a stored
                // ABSOLUTE or MONTHLY record is never reused, even for an identical id, day and
                // room. Matching is by schedule id, not object identity.
                if (PTLTimeType.WEEKLY.equals(timeType) && PTLTimeType.WEEKLY.equals(scheduleSetting.getTimeType())) {
                    if (scheduleSetting.getDay() == week) {
                        if (scheduleSetting.getRoomId() == roomId) {
                            // 该类型的设定已存在则跳过
                            if (PTLDevice.AIRCON.equals(deviceType) && scheduleSetting.getAirConSetting() != null) {
                                // When this device type's slot is already filled, the search moves
                                // on. A second AIRCON record for the same schedule, day and room
                                // therefore ends up in its own ScheduleSetting rather than
                                // replacing the first one's AirConSetting.
                                continue;
                            }

                            // NEWAIRCON and BATHROOM share the AirConSetting slot with AIRCON, so
                            // any of them treats an entry already holding an air-conditioner
                            // setting as occupied. This check runs only in the new version; in the
                            // old version these two types take the first matching entry.
                            if (Configs.isNewVersion && ((PTLDevice.NEWAIRCON.equals(deviceType)
                                    && scheduleSetting.getAirConSetting() != null)||(PTLDevice.BATHROOM.equals(deviceType)
                                    && scheduleSetting.getAirConSetting() != null))) {
                                continue;
                            }

                            if (PTLDevice.GEOTHERMIC.equals(deviceType)
                                    && scheduleSetting.getGeothermicSetting() != null) {
                                continue;
                            }

                            if (PTLDevice.VENTILATION.equals(deviceType)
                                    && scheduleSetting.getVentilationSetting() != null) {
                                continue;
                            }

                            // A matching entry with a free slot for this device type is returned.
                            // For example, a weekly AIRCON record and a weekly GEOTHERMIC record
                            // for schedule 3, day 2, room 5 end up on the same ScheduleSetting.
                            // This holds in the new version too, because this loop runs before
                            // otherScheduleSettings is searched.
                            return scheduleSetting;
                        }
                    }
                }
            }
        }

        // 新版本下，空调以外的设定另行存放
        if (Configs.isNewVersion) {
            // Reached only when scheduleSettings gave no usable match. Only the geothermic and
            // ventilation slots are checked here, so an air-conditioner record can also be handed
            // an entry from this list if its id, day and room match.
            for (ScheduleSetting scheduleSetting : otherScheduleSettings) {
                // 从列表中获取符合条件的ScheduleSetting
                if (scheduleSetting.getSchedule().getId() == schedule.getId()) {
                    if (PTLTimeType.WEEKLY.equals(timeType) && PTLTimeType.WEEKLY.equals(scheduleSetting.getTimeType())) {
                        if (scheduleSetting.getDay() == week) {
                            if (scheduleSetting.getRoomId() == roomId) {
                                if (PTLDevice.GEOTHERMIC.equals(deviceType)
                                        && scheduleSetting.getGeothermicSetting() != null) {
                                    continue;
                                }

                                if (PTLDevice.VENTILATION.equals(deviceType)
                                        && scheduleSetting.getVentilationSetting() != null) {
                                    continue;
                                }

                                return scheduleSetting;
                            }
                        }
                    }
                }
            }
        }

        // 遍历完没有找到，则新建一个数据块
        ScheduleSetting scheduleSetting = new ScheduleSetting(schedule, week, roomId);
        // The constructor makes a weekly entry; the record's own time type replaces it.
        scheduleSetting.setTimeType(timeType);

        // 新版本下需要空调类型
        if (Configs.isNewVersion) {
            // Records the device type of the record that created the entry. It is set only at
            // creation, so a reused entry keeps the first record's type.
            scheduleSetting.setAirConType(deviceType);
        }

        // VENTILATION always goes to otherScheduleSettings, GEOTHERMIC only in the new version,
        // and everything else to scheduleSettings. Example: in the old version a new geothermic
        // entry lands in scheduleSettings, where later lookups in either version will find it.
        if ((Configs.isNewVersion && PTLDevice.GEOTHERMIC.equals(deviceType))
                || PTLDevice.VENTILATION.equals(deviceType)) {
            otherScheduleSettings.add(scheduleSetting);
        } else {
            scheduleSettings.add(scheduleSetting);
        }

        // The caller receives the same object that is stored in the list, so the cmd ids, times
        // and device settings it sets afterwards are visible through the getters.
        return scheduleSetting;
    }

    /**
     * Reads the reply body strictly in order with no length checks. Each field's position depends
     * on every read before it, so any extra or missing read shifts all later fields.
     */
    @Override
    public void loadBytes(IoBuffer byteBuffer) {
        // Only UnsupportedEncodingException is caught, and Java always supports UTF-8, so this
        // handler does not fire in practice. Any other exception from reading the buffer reaches
        // the caller, and the lists keep whatever was parsed so far.
        try {
            // The schedule count is one unsigned byte (0-255); a count of zero leaves all lists
            // empty.
            int scheduleNum = byteBuffer.getUnsigned();
            while (scheduleNum > 0) {
                int id = byteBuffer.getUnsignedShort();

                // The name is prefixed by one unsigned length byte (0-255) and decoded as UTF-8; a
                // zero length gives an empty name.
                int nameLength = byteBuffer.getUnsigned();
                byte[] nameBytes = new byte[nameLength];
                byteBuffer.get(nameBytes);
                String name = new String(nameBytes, "UTF-8");

                GeothermicSetting geothermicSetting = null;
                VentilationSetting ventilationSetting = null;

                // The enable flag is stored as the raw byte, without interpretation here.
                byte enableByte = byteBuffer.get();
                Schedule schedule = new Schedule();
                schedule.setId(id);
                schedule.setName(name);
                schedule.setEnable(enableByte);

                // Entry count for this schedule, one unsigned byte. Each entry is a flag byte and
                // a device type, followed by that type's counted settings.
                int entryNum = byteBuffer.getUnsigned();
                while (entryNum > 0) {
                    int flag = byteBuffer.getUnsigned();
                    // The device type id is a 4-byte int. An id that matches none of the five
                    // branches below reads nothing more for that entry, so the next entry starts
                    // straight after the type id.
                    int deviceTypeId = byteBuffer.getInt();
                    PTLDevice deviceType = PTLDevice.valueOf(deviceTypeId);

                    // Each device block starts with an unsigned-short setting count, and each
                    // setting with its own unsigned-short cmd id. The five blocks share the time
                    // header layout and differ only in the control part.
                    if (PTLDevice.NEWAIRCON.equals(deviceType)) {
                        int newAirConSettingNum = byteBuffer.getUnsignedShort();
                        while (newAirConSettingNum > 0) {
                            int deviceCid = byteBuffer.getUnsignedShort();

                            // 如果是W模式，则保存星期几的值，如果是A模式，则保存第三个字节的值
                            byte week = 0;
                            // The time header after the cmd id is a time type byte followed by a
                            // date part. WEEKLY has 1 byte, kept as week; MONTHLY has 1 byte,
                            // dropped; ABSOLUTE has 3 bytes with only the third kept as week. Any
                            // other time type adds no bytes and leaves week at 0.
                            PTLTimeType timeType = PTLTimeType.valueOf(byteBuffer.get());
                            if (PTLTimeType.WEEKLY.equals(timeType)) {
                                week = byteBuffer.get();
                            } else if (PTLTimeType.MONTHLY.equals(timeType)) {
                                // 跳过1
                                byteBuffer.get();
                            } else if (PTLTimeType.ABSOLUTE.equals(timeType)) {
                                // 跳过2
                                byteBuffer.get();
                                byteBuffer.get();
                                week = byteBuffer.get();
                            }

                            // Next come hour, minute and second, 2 skipped bytes, the control room
                            // id as an unsigned byte, and 1 more skipped byte: a fixed 7 bytes
                            // after the date part.
                            byte hour = byteBuffer.get();
                            byte minute = byteBuffer.get();
                            byte second = byteBuffer.get();

                            // 跳过2
                            byteBuffer.skip(2);

                            // 控制房间id
                            int controlRoomId = byteBuffer.getUnsigned();

                            // 跳过1
                            byteBuffer.skip(1);

                            // The lookup happens before the control bytes are read, so a reused
                            // entry has its cmd id and time overwritten with this record's values.
                            ScheduleSetting scheduleSetting = getScheduleSetting(schedule, timeType, week, controlRoomId, deviceType);
                            scheduleSetting.setAirCmdId(deviceCid);
                            scheduleSetting.setHour(hour);
                            scheduleSetting.setMinute(minute);
                            scheduleSetting.setSecond(second);

                            AirConSetting newAirConSetting = new AirConSetting();
                            // Per-setting flag byte: bit 0 switch, bit 1 mode, bit 2 air flow, bit
                            // 3 current temperature (short), bit 4 set temperature (short), bit 5
                            // fan directions. Each set bit means one field follows, read in bit
                            // order. Example: flag 0x19 reads a switch byte, then two shorts, 5
                            // bytes in all.
                            flag = byteBuffer.get();
                            if (((flag >>> 0) & 0x1) == 1) {
                                byte airConSwitchByte = byteBuffer.get();
                                newAirConSetting.setSwitch(PTLControl.Switch.valueOf(airConSwitchByte));
                            }

                            if (((flag >>> 1) & 0x1) == 1) {
                                byte modeByte = byteBuffer.get();
                                newAirConSetting.setMode(PTLControl.Mode.valueOf(modeByte));
                            }

                            if (((flag >>> 2) & 0x1) == 1) {
                               byte airflowByte = byteBuffer.get();
                                newAirConSetting.setAirFlow(PTLControl.AirFlow.valueOf(airflowByte));
                            }

                            if (((flag >>> 3) & 0x1) == 1) {
                                short indoorTempShort = byteBuffer.getShort();
                                newAirConSetting.setCurrentTemp(indoorTempShort);
                            }

                            if (((flag >>> 4) & 0x1) == 1) {
                                short settedTempShort = byteBuffer.getShort();
                                newAirConSetting.setSettedTemp(settedTempShort);
                            }

                            if (((flag >>> 5) & 0x1) == 1) {
                                byte fanDirection12Byte = byteBuffer.get();
                                // One byte packs both fan directions: the high nibble is direction
                                // 2 and the low nibble direction 1. For example, 0x21 gives
                                // direction 2 = 2 and direction 1 = 1.
                                newAirConSetting.setFanDirection2(PTLControl.FanDirection.valueOf((byte) ((fanDirection12Byte >>> 4) & 0xF)));
                                newAirConSetting.setFanDirection1(PTLControl.FanDirection.valueOf((byte) (fanDirection12Byte & 0xF)));
                            }

                            // Replaces any AirConSetting already on the entry. The lookup above
                            // avoids this for AIRCON and, in the new version, for NEWAIRCON.
                            scheduleSetting.setAirConSetting(newAirConSetting);
                            newAirConSettingNum--;
                        }
                    }

                    // Bathroom settings use the air-conditioner layout plus bit 7 for a breathe
                    // byte, read last. The result goes into the same AirConSetting slot.
                    if (PTLDevice.BATHROOM.equals(deviceType)) {
                        int bathRoomSettingNum = byteBuffer.getUnsignedShort();
                        while (bathRoomSettingNum > 0) {
                            int deviceCid = byteBuffer.getUnsignedShort();

                            // 如果是W模式，则保存星期几的值，如果是A模式，则保存第三个字节的值
                            byte week = 0;
                            PTLTimeType timeType = PTLTimeType.valueOf(byteBuffer.get());
                            if (PTLTimeType.WEEKLY.equals(timeType)) {
                                week = byteBuffer.get();
                            } else if (PTLTimeType.MONTHLY.equals(timeType)) {
                                // 跳过1
                                byteBuffer.get();
                            } else if (PTLTimeType.ABSOLUTE.equals(timeType)) {
                                // 跳过2
                                byteBuffer.get();
                                byteBuffer.get();
                                week = byteBuffer.get();
                            }

                            byte hour = byteBuffer.get();
                            byte minute = byteBuffer.get();
                            byte second = byteBuffer.get();

                            // 跳过2
                            byteBuffer.skip(2);

                            // 控制房间id
                            int controlRoomId = byteBuffer.getUnsigned();

                            // 跳过1
                            byteBuffer.skip(1);

                            ScheduleSetting scheduleSetting = getScheduleSetting(schedule, timeType, week, controlRoomId, deviceType);
                            scheduleSetting.setAirCmdId(deviceCid);
                            scheduleSetting.setHour(hour);
                            scheduleSetting.setMinute(minute);
                            scheduleSetting.setSecond(second);

                            AirConSetting bathRoomSetting = new AirConSetting();
                            flag = byteBuffer.get();
                            if (((flag >>> 0) & 0x1) == 1) {
                                byte airConSwitchByte = byteBuffer.get();
                                bathRoomSetting.setSwitch(PTLControl.Switch.valueOf(airConSwitchByte));
                            }

                            if (((flag >>> 1) & 0x1) == 1) {
                                byte modeByte = byteBuffer.get();
                                bathRoomSetting.setMode(PTLControl.Mode.valueOf(modeByte));
                            }

                            if (((flag >>> 2) & 0x1) == 1) {
                               byte airflowByte = byteBuffer.get();
                                bathRoomSetting.setAirFlow(PTLControl.AirFlow.valueOf(airflowByte));
                            }

                            if (((flag >>> 3) & 0x1) == 1) {
                                short indoorTempShort = byteBuffer.getShort();
                                bathRoomSetting.setCurrentTemp(indoorTempShort);
                            }

                            if (((flag >>> 4) & 0x1) == 1) {
                                short settedTempShort = byteBuffer.getShort();
                                bathRoomSetting.setSettedTemp(settedTempShort);
                            }

                            if (((flag >>> 5) & 0x1) == 1) {
                                byte fanDirection12Byte = byteBuffer.get();
                                bathRoomSetting.setFanDirection2(PTLControl.FanDirection.valueOf((byte) ((fanDirection12Byte >>> 4) & 0xF)));
                                bathRoomSetting.setFanDirection1(PTLControl.FanDirection.valueOf((byte) (fanDirection12Byte & 0xF)));
                            }
                            // flag holds a sign-extended byte, so a raw 0x80 becomes -128, yet >>>
                            // 7 followed by & 1 still yields 1. Bit 6 is not checked in this
                            // block.
                            if (((flag >>> 7) & 0x1) == 1) {
                                byte breatheByte = byteBuffer.get();
                                bathRoomSetting.setBreathe(PTLControl.Breathe.valueOf(breatheByte));
                            }

                            scheduleSetting.setAirConSetting(bathRoomSetting);
                            bathRoomSettingNum--;
                        }
                    }

                    // Classic air-conditioner block. It has the same layout as NEWAIRCON, except
                    // that the fan-direction byte is read only when Configs.isNewVersion is true.
                    if (PTLDevice.AIRCON.equals(deviceType)) {
                        int airConSettingSize = byteBuffer.getUnsignedShort();
                        while (airConSettingSize > 0) {
                            // 先取一个cmd id出来
                            int deviceCid = byteBuffer.getUnsignedShort();

                            // 如果是W模式，则保存星期几的值，如果是A模式，则保存第三个字节的值
                            byte week = 0;
                            PTLTimeType timeType = PTLTimeType.valueOf(byteBuffer.get());
                            if (PTLTimeType.WEEKLY.equals(timeType)) {
                                week = byteBuffer.get();
                            } else if (PTLTimeType.MONTHLY.equals(timeType)) {
                                // 跳过1
                                byteBuffer.get();
                            } else if (PTLTimeType.ABSOLUTE.equals(timeType)) {
                                // 跳过2
                                byteBuffer.get();
                                byteBuffer.get();
                                week = byteBuffer.get();
                            }

                            byte hour = byteBuffer.get();
                            byte minute = byteBuffer.get();
                            byte second = byteBuffer.get();

                            // 跳过2
                            byteBuffer.skip(2);

                            // 控制房间id
                            int controlRoomId = byteBuffer.getUnsigned();

                            // 跳过1
                            byteBuffer.skip(1);

                            ScheduleSetting scheduleSetting = getScheduleSetting(schedule, timeType, week, controlRoomId, deviceType);
                            scheduleSetting.setAirCmdId(deviceCid);
                            scheduleSetting.setHour(hour);
                            scheduleSetting.setMinute(minute);
                            scheduleSetting.setSecond(second);

                            AirConSetting airConSetting = new AirConSetting();
                            flag = byteBuffer.get();
                            if (((flag >>> 0) & 0x1) == 1) {
                                byte airConSwitchByte = byteBuffer.get();
                                airConSetting.setSwitch(PTLControl.Switch.valueOf(airConSwitchByte));
                            }

                            if (((flag >>> 1) & 0x1) == 1) {
                                byte modeByte = byteBuffer.get();
                                airConSetting.setMode(PTLControl.Mode.valueOf(modeByte));
                            }

                            if (((flag >>> 2) & 0x1) == 1) {
                               byte airflowByte = byteBuffer.get();
                                airConSetting.setAirFlow(PTLControl.AirFlow.valueOf(airflowByte));
                            }

                            if (((flag >>> 3) & 0x1) == 1) {
                                short indoorTempShort = byteBuffer.getShort();
                                airConSetting.setCurrentTemp(indoorTempShort);
                            }

                            if (((flag >>> 4) & 0x1) == 1) {
                                short settedTempShort = byteBuffer.getShort();
                                airConSetting.setSettedTemp(settedTempShort);
                            }

                            // 风向字段只在新版本下读取
                            if (Configs.isNewVersion && ((flag >>> 5) & 0x1) == 1) {
                                // With isNewVersion false this byte is not read even if bit 5 is
                                // set, so bits 0-4 alone decide how many bytes this setting takes.
                                byte fanDirection12Byte = byteBuffer.get();
                                airConSetting.setFanDirection2(PTLControl.FanDirection.valueOf((byte) ((fanDirection12Byte >>> 4) & 0xF)));
                                airConSetting.setFanDirection1(PTLControl.FanDirection.valueOf((byte) (fanDirection12Byte & 0xF)));
                            }

                            scheduleSetting.setAirConSetting(airConSetting);
                            airConSettingSize--;
                        }
                    }

                    // Geothermic settings carry the same time header, but only bit 0 of the flag
                    // is checked, giving at most one switch byte after the flag.
                    if (PTLDevice.GEOTHERMIC.equals(deviceType)) {
                        int geoSettingSize = byteBuffer.getUnsignedShort();
                        while (geoSettingSize > 0) {
                            // 取得命令id
                            int geoCmdId = byteBuffer.getUnsignedShort();
                            PTLTimeType geothermicTimeType = PTLTimeType.valueOf(byteBuffer.get());
                            // 如果是W模式，则保存星期几的值，如果是A模式，则保存第三个字节的值
                            byte week = 0;
                            if (PTLTimeType.WEEKLY.equals(geothermicTimeType)) {
                                week = byteBuffer.get();
                            } else if (PTLTimeType.MONTHLY.equals(geothermicTimeType)) {
                                // 跳过1
                                byteBuffer.get();
                            } else if (PTLTimeType.ABSOLUTE.equals(geothermicTimeType)) {
                                // 跳过2
                                byteBuffer.get();
                                byteBuffer.get();
                                week = byteBuffer.get();
                            }

                            byte hour = byteBuffer.get();
                            byte minute = byteBuffer.get();
                            byte second = byteBuffer.get();

                            // 跳过2
                            byteBuffer.skip(2);

                            // 取得控制房间id
                            int controlRoomId = byteBuffer.getUnsigned();

                            // 跳过1
                            byteBuffer.skip(1);

                            // The geothermic cmd id is stored in its own field, so an entry shared
                            // with an air-conditioner record keeps both ids.
                            ScheduleSetting scheduleSetting = getScheduleSetting(schedule, geothermicTimeType, week, controlRoomId, deviceType);
                            scheduleSetting.setGeoCmdId(geoCmdId);
                            // 新版本下才设定时间
                            if (Configs.isNewVersion) {
                                // Outside the new version the decoded time is dropped, so the
                                // entry keeps the time set by any earlier record that shared it.
                                scheduleSetting.setHour(hour);
                                scheduleSetting.setMinute(minute);
                                scheduleSetting.setSecond(second);
                            }
                            geothermicSetting = new GeothermicSetting();
                            flag = byteBuffer.get();
                            // 判断控制状态中的开关状态
                            if (((flag >>> 0) & 0x1) == 1) {
                                byte geoSwitchByte = byteBuffer.get();
                                geothermicSetting.setSwitch(PTLControl.Switch.valueOf(geoSwitchByte));
                            }

                            scheduleSetting.setGeothermicSetting(geothermicSetting);
                            geoSettingSize--;
                        }
                    }

                    // Ventilation mirrors the geothermic block, but always stores the time and has
                    // its own cmd id and setting slot.
                    if (PTLDevice.VENTILATION.equals(deviceType)) {
                        int ventilationSettingSize = byteBuffer.getUnsignedShort();
                        while (ventilationSettingSize > 0) {
                            // 取得命令id
                            int venCmdId = byteBuffer.getUnsignedShort();
                            PTLTimeType ventilationTimeType = PTLTimeType.valueOf(byteBuffer.get());
                            // 如果是W模式，则保存星期几的值，如果是A模式，则保存第三个字节的值
                            byte week = 0;
                            if (PTLTimeType.WEEKLY.equals(ventilationTimeType)) {
                                week = byteBuffer.get();
                            } else if (PTLTimeType.MONTHLY.equals(ventilationTimeType)) {
                                // 跳过1
                                byteBuffer.get();
                            } else if (PTLTimeType.ABSOLUTE.equals(ventilationTimeType)) {
                                // 跳过2
                                byteBuffer.get();
                                byteBuffer.get();
                                week = byteBuffer.get();
                            }

                            byte hour = byteBuffer.get();
                            byte minute = byteBuffer.get();
                            byte second = byteBuffer.get();

                            // 跳过2
                            byteBuffer.skip(2);

                            // 取得控制房间id
                            int controlRoomId = byteBuffer.getUnsigned();

                            // 跳过1
                            byteBuffer.skip(1);

                            // In the old version otherScheduleSettings is not searched. A
                            // ventilation record there either joins a matching weekly entry in
                            // scheduleSettings or gets a new entry in otherScheduleSettings.
                            ScheduleSetting scheduleSetting = getScheduleSetting(schedule, ventilationTimeType, week, controlRoomId, deviceType);
                            scheduleSetting.setVenCmdId(venCmdId);
                            scheduleSetting.setHour(hour);
                            scheduleSetting.setMinute(minute);
                            scheduleSetting.setSecond(second);
                            ventilationSetting = new VentilationSetting();
                            flag = byteBuffer.get();
                            // 判断控制状态中的开关状态
                            if (((flag >>> 0) & 0x1) == 1) {
                                byte venSwitchByte = byteBuffer.get();
                                ventilationSetting.setSwitch(PTLControl.Switch.valueOf(venSwitchByte));
                            }

                            scheduleSetting.setVentilationSetting(ventilationSetting);
                            ventilationSettingSize--;
                        }
                    }

                    entryNum--;
                }

                // The schedule is added only after all its entries are read; the ScheduleSettings
                // created for it already refer to this same object.
                schedules.add(schedule);
                scheduleNum--;
            }
        } catch (UnsupportedEncodingException e) {
          //ignore
        }
    }
}
