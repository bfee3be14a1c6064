/*
 * Encodes a list of schedules and their device settings into a binary message subbody on a MINA
 * IoBuffer. Each schedule is written as its id and an operation byte, and schedules that are not
 * deletes also get a name, an enable flag and their settings. Settings are matched to a schedule
 * by schedule id and sorted into up to five device groups, which are written in a fixed order.
 * Each group is written as a device header followed by one record per setting. A setting that is
 * not a delete carries a time and a payload whose two-byte length is filled in after the payload
 * is written.
 */
package com.peldarel.dsair.comm.bean.system;

import com.peldarel.dsair.comm.PTLCmdType;
import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.PTLOprType;
import com.peldarel.dsair.comm.PTLTimeType;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.db.data.Schedule;
import com.peldarel.dsair.db.data.ScheduleSetting;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class ScheduleSettingParam extends BaseSystemParam {

	/**
	 * The getter returns this same list, so callers can fill it in place; setSchedules replaces
	 * the list. Entries are written in list order.
	 */
	private List<Schedule> schedules;

	/**
	 * Settings for every schedule, kept in one list; generateSubbody picks each schedule's entries
	 * by matching schedule id, so a setting whose schedule id matches no entry in schedules is
	 * never written.
	 */
	private List<ScheduleSetting> scheduleSettings;

	private int bathRoomFanDire;

	private final int FANDIRE_NONE = 0;
	private final int FANDIRE1 = 1;
	private final int FANDIRE2 = 2;

	/**
	 * Both lists start empty, so an instance that is never filled encodes a single zero count
	 * byte.
	 */
	public ScheduleSettingParam() {
		super(PTLCmdType.SYS_SCHEDULE_SETTING, false);
		schedules = new ArrayList<Schedule>();
		scheduleSettings = new ArrayList<ScheduleSetting>();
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
	 * Writes the layout: schedule count, then for each schedule its id and operation; an ADD also
	 * gets its name, enable flag, group count and groups. A schedule whose operation is not DELETE
	 * is always sent as ADD. The method reads scheduleSettings again for every schedule, so its
	 * cost grows with schedules times settings.
	 */
	@Override
	public void generateSubbody(IoBuffer buffer) {
		try {
			// The count goes out as one unsigned byte, like the name length and group count below.
			buffer.putUnsigned(schedules.size());
			for (Schedule schedule : schedules) {
				buffer.putUnsignedShort(schedule.getId());
				// A DELETE schedule carries only its id and the operation byte; its settings are
				// not consulted.
				if (PTLOprType.DELETE == schedule.getOprType()) {
					buffer.put(schedule.getOprType().getByte());
				} else {
					buffer.put(PTLOprType.ADD.getByte());

					// The prefix is the UTF-8 byte length, not the character count, so non-ASCII
					// names get a correct length.
					byte[] names = schedule.getName().getBytes("UTF-8");
					buffer.putUnsigned(names.length);
					buffer.put(names);

					buffer.put(schedule.getEnable());

					List<ScheduleSetting> airConSettings = new ArrayList<ScheduleSetting>();
					List<ScheduleSetting> newAirConSettings = new ArrayList<ScheduleSetting>();
					List<ScheduleSetting> bathRoomSettings = new ArrayList<ScheduleSetting>();
					List<ScheduleSetting> geothermicSettings = new ArrayList<ScheduleSetting>();
					List<ScheduleSetting> ventilationSettings = new ArrayList<ScheduleSetting>();
					// The checks below are independent, so a setting with both an air-con and a
					// geothermic part lands in both groups and is written twice under different
					// command ids.
					for (ScheduleSetting setting : scheduleSettings) {
						if (setting.getSchedule().getId() != schedule.getId()) {
							continue;
						}
						if (setting.getAirConSetting() != null) {
							// Only when Configs.isNewVersion is set does the air-con type split
							// settings into new-air-con, bathroom and plain groups; otherwise all
							// air-con settings share one group.
							if(Configs.isNewVersion) {
								if(setting.getAirConType().equals(PTLDevice.NEWAIRCON)) {
									newAirConSettings.add(setting);
								} else if(setting.getAirConType().equals(PTLDevice.BATHROOM)) {
									bathRoomSettings.add(setting);
								} else {
									airConSettings.add(setting);
								}
							} else {
								airConSettings.add(setting);
							}
						}
						if (setting.getGeothermicSetting() != null) {
							geothermicSettings.add(setting);
						}
						if (setting.getVentilationSetting() != null) {
							ventilationSettings.add(setting);
						}
					}

					// index records where the current record's payload begins, so the length
					// written in front of it can be filled in later.
					int index;
					int size = 0;
					if (airConSettings.size() > 0) {
						size++;
					}
					if (newAirConSettings.size() > 0) {
						size++;
					}
					if (bathRoomSettings.size() > 0) {
						size++;
					}
					if (geothermicSettings.size() > 0) {
						size++;
					}
					if (ventilationSettings.size() > 0) {
						size++;
					}
					// size counts only non-empty groups, e.g. air-con and geothermic settings but
					// no others gives 2, matching the blocks written below.
					buffer.putUnsigned(size);
					

					/** 新风机 **/
					if (newAirConSettings.size() > 0) {
						// Group header: one type byte, a four-byte device id and a two-byte record
						// count.
						buffer.put(PTLDevice.NEWAIRCON.getType());
						buffer.putInt(PTLDevice.NEWAIRCON.getId());
						buffer.putUnsignedShort(newAirConSettings.size());
						for (int i = 0; i < newAirConSettings.size(); i++) {
							ScheduleSetting setting = newAirConSettings.get(i);
							buffer.putUnsignedShort(setting.getAirCmdId());
							if (PTLOprType.DELETE.equals(setting.getOprType())) {
								buffer.put(setting.getOprType().getByte());
							} else {
								buffer.put(PTLOprType.ADD.getByte());// opr
								// The date fields depend on the cycle: weekly adds day, monthly
								// adds month, absolute adds year, month and day, and any other
								// type adds none. Hour, minute and second always follow.
								buffer.put(setting.getTimeType().getByte());// cycle
								if (PTLTimeType.WEEKLY.equals(setting.getTimeType())) {
									buffer.put(setting.getDay());
								} else if (PTLTimeType.MONTHLY.equals(setting.getTimeType())) {
									buffer.put(setting.getMonth());
								} else if (PTLTimeType.ABSOLUTE.equals(setting.getTimeType())) {
									buffer.put(setting.getYear());
									buffer.put(setting.getMonth());
									buffer.put(setting.getDay());
								}
								buffer.put(setting.getHour());
								buffer.put(setting.getMinute());
								buffer.put(setting.getSecond());

								// A two-byte placeholder is reserved here and overwritten once the
								// payload length is known.
								buffer.putUnsignedShort(0);// 长度校验位置
								index = buffer.position();
								buffer.putUnsigned(setting.getRoomId());
								buffer.putUnsigned(0);
								// The command byte differs per group: 0x35 here, 0xB5 for
								// bathroom, 0x15 or 0x35 for plain air-con, and 0x01 for
								// geothermic and ventilation.
								byte cmdopttype = 0x35;
								buffer.position();
								buffer.put(cmdopttype);
								buffer.put(setting.getAirConSetting().getSwitch().getByte());// switch
								buffer.put(setting.getAirConSetting().getAirFlow().getByte());
								buffer.putShort(setting.getAirConSetting().getSettedTemp().shortValue());
								
								// Direction 2 goes in the high nibble and direction 1 in the low
								// one; for example, bytes 3 and 1 give 0x31.
								int fanDir = 0x00;
								fanDir |= (setting.getAirConSetting().getFanDirection2().getByte() << 4);
								fanDir |= (setting.getAirConSetting().getFanDirection1().getByte());
								buffer.put((byte)fanDir);

								// The absolute put writes the length over the placeholder at index
								// - 2 without moving the position. Here the payload is room, zero,
								// command, switch, air flow, a two-byte temperature and fan byte,
								// so 8 is written.
								buffer.putUnsignedShort(index - 2, buffer.position() - index);
							}
						}
					}
					
					/**　新浴霸　**/
					if (bathRoomSettings.size() > 0) {
						buffer.put(PTLDevice.BATHROOM.getType());
						buffer.putInt(PTLDevice.BATHROOM.getId());
						buffer.putUnsignedShort(bathRoomSettings.size());
						for (int i = 0; i < bathRoomSettings.size(); i++) {
							ScheduleSetting setting = bathRoomSettings.get(i);
							buffer.putUnsignedShort(setting.getAirCmdId());
							if (PTLOprType.DELETE.equals(setting.getOprType())) {
								buffer.put(setting.getOprType().getByte());
							} else {
								buffer.put(PTLOprType.ADD.getByte());// opr
								buffer.put(setting.getTimeType().getByte());// cycle
								if (PTLTimeType.WEEKLY.equals(setting.getTimeType())) {
									buffer.put(setting.getDay());
								} else if (PTLTimeType.MONTHLY.equals(setting.getTimeType())) {
									buffer.put(setting.getMonth());
								} else if (PTLTimeType.ABSOLUTE.equals(setting.getTimeType())) {
									buffer.put(setting.getYear());
									buffer.put(setting.getMonth());
									buffer.put(setting.getDay());
								}
								buffer.put(setting.getHour());
								buffer.put(setting.getMinute());
								buffer.put(setting.getSecond());

								buffer.putUnsignedShort(0);// 长度校验位置
								index = buffer.position();
								buffer.putUnsigned(setting.getRoomId());
								buffer.putUnsigned(0);
								byte cmdopttype = (byte) 0xB5;
								buffer.position();
								buffer.put(cmdopttype);
								buffer.put(setting.getAirConSetting().getSwitch().getByte());// switch
								buffer.put(setting.getAirConSetting().getAirFlow().getByte());
								buffer.putShort(setting.getAirConSetting().getSettedTemp().shortValue());
								// Unlike the other groups, only one direction is packed. Direction
								// 2 is used if it is not INVALID, otherwise direction 1 if that is
								// not INVALID, otherwise 0.
								byte fandir = 0x00;
								if(!setting.getAirConSetting().getFanDirection2().equals(PTLControl.FanDirection.INVALID)) {
									fandir |= (setting.getAirConSetting().getFanDirection2().getByte() << 4);
								} else {
									if(!setting.getAirConSetting().getFanDirection1().equals(PTLControl.FanDirection.INVALID)) {
										fandir |= (setting.getAirConSetting().getFanDirection1().getByte());
									}
								}
								buffer.put(fandir);
								buffer.put(setting.getAirConSetting().getBreathe().getByte());

								// With the added breathe byte the payload is 9 bytes long.
								buffer.putUnsignedShort(index - 2, buffer.position() - index);
							}
						}
					}
					
					/** 普通室内机 **/
					if (airConSettings.size() > 0) {
						buffer.put(PTLDevice.AIRCON.getType());
						buffer.putInt(PTLDevice.AIRCON.getId());
						buffer.putUnsignedShort(airConSettings.size());
						for (int i = 0; i < airConSettings.size(); i++) {
							ScheduleSetting setting = airConSettings.get(i);
							buffer.putUnsignedShort(setting.getAirCmdId());
							if (PTLOprType.DELETE.equals(setting.getOprType())) {
								buffer.put(setting.getOprType().getByte());
							} else {
								buffer.put(PTLOprType.ADD.getByte());// opr
								buffer.put(setting.getTimeType().getByte());// cycle
								if (PTLTimeType.WEEKLY.equals(setting.getTimeType())) {
									buffer.put(setting.getDay());
								} else if (PTLTimeType.MONTHLY.equals(setting.getTimeType())) {
									buffer.put(setting.getMonth());
								} else if (PTLTimeType.ABSOLUTE.equals(setting.getTimeType())) {
									buffer.put(setting.getYear());
									buffer.put(setting.getMonth());
									buffer.put(setting.getDay());
								}
								buffer.put(setting.getHour());
								buffer.put(setting.getMinute());
								buffer.put(setting.getSecond());

								buffer.putUnsignedShort(0);// 长度校验位置
								index = buffer.position();
								buffer.putUnsigned(setting.getRoomId());
								buffer.putUnsigned(0);
								// With isNewVersion the command byte becomes 0x35 and a
								// fan-direction byte is added below. The length back-filled at the
								// end is then 8 instead of 7.
								byte cmdopttype = 0x15;
								if(Configs.isNewVersion) {
									cmdopttype = 0x35;
								}
								buffer.position();
								buffer.put(cmdopttype);
								buffer.put(setting.getAirConSetting().getSwitch().getByte());// switch
								buffer.put(setting.getAirConSetting().getAirFlow().getByte());
								buffer.putShort(setting.getAirConSetting().getSettedTemp().shortValue());
								if(Configs.isNewVersion) {
									int fanDir = 0x00;
									fanDir |= (setting.getAirConSetting().getFanDirection2().getByte() << 4);
									fanDir |= (setting.getAirConSetting().getFanDirection1().getByte());
									buffer.put((byte)fanDir);
								}

								buffer.putUnsignedShort(index - 2, buffer.position() - index);
							}
						}
					}
					
					/** 地暖 **/
					if (geothermicSettings.size() > 0) {
						buffer.put(PTLDevice.GEOTHERMIC.getType());
						buffer.putInt(PTLDevice.GEOTHERMIC.getId());
						buffer.putUnsignedShort(geothermicSettings.size());
						for (int i = 0; i < geothermicSettings.size(); i++) {
							ScheduleSetting setting = geothermicSettings.get(i);
							// Geothermic records use getGeoCmdId, not the air command id used by
							// the air-con groups.
							buffer.putUnsignedShort(setting.getGeoCmdId());
							if (PTLOprType.DELETE.equals(setting.getOprType())) {
								buffer.put(setting.getOprType().getByte());
							} else {
								buffer.put(PTLOprType.ADD.getByte());// opr
								buffer.put(setting.getTimeType().getByte());// cycle
								if (PTLTimeType.WEEKLY.equals(setting.getTimeType())) {
									buffer.put(setting.getDay());
								} else if (PTLTimeType.MONTHLY.equals(setting.getTimeType())) {
									buffer.put(setting.getMonth());
								} else if (PTLTimeType.ABSOLUTE.equals(setting.getTimeType())) {
									buffer.put(setting.getYear());
									buffer.put(setting.getMonth());
									buffer.put(setting.getDay());
								}
								buffer.put(setting.getHour());
								buffer.put(setting.getMinute());
								buffer.put(setting.getSecond());

								buffer.putUnsignedShort(0);// 长度校验位置
								index = buffer.position();
								buffer.putUnsigned(setting.getRoomId());
								buffer.putUnsigned(0);
								byte cmdopttype = 0x01;
								buffer.position();
								buffer.put(cmdopttype);
								buffer.put(setting.getGeothermicSetting().getSwitch().getByte());// switch

								// Payload is room, zero, command and switch, so 4 is written.
								buffer.putUnsignedShort(index - 2, buffer.position() - index);
							}
						}
					}
					

					/** 新风机 **/
					if (ventilationSettings.size() > 0) {
						buffer.put(PTLDevice.VENTILATION.getType());
						buffer.putInt(PTLDevice.VENTILATION.getId());
						buffer.putUnsignedShort(ventilationSettings.size());
						for (int i = 0; i < ventilationSettings.size(); i++) {
							ScheduleSetting setting = ventilationSettings.get(i);
							// Ventilation records use getVenCmdId and the same 4-byte payload as
							// geothermic.
							buffer.putUnsignedShort(setting.getVenCmdId());
							if (PTLOprType.DELETE.equals(setting.getOprType())) {
								buffer.put(setting.getOprType().getByte());
							} else {
								buffer.put(PTLOprType.ADD.getByte());// opr
								buffer.put(setting.getTimeType().getByte());// cycle
								if (PTLTimeType.WEEKLY.equals(setting.getTimeType())) {
									buffer.put(setting.getDay());
								} else if (PTLTimeType.MONTHLY.equals(setting.getTimeType())) {
									buffer.put(setting.getMonth());
								} else if (PTLTimeType.ABSOLUTE.equals(setting.getTimeType())) {
									buffer.put(setting.getYear());
									buffer.put(setting.getMonth());
									buffer.put(setting.getDay());
								}
								buffer.put(setting.getHour());
								buffer.put(setting.getMinute());
								buffer.put(setting.getSecond());

								buffer.putUnsignedShort(0);// 长度校验位置
								index = buffer.position();
								buffer.putUnsigned(setting.getRoomId());
								buffer.putUnsigned(0);
								byte cmdopttype = 0x01;
								buffer.position();
								buffer.put(cmdopttype);
								buffer.put(setting.getVentilationSetting().getSwitch().getByte());// switch

								buffer.putUnsignedShort(index - 2, buffer.position() - index);
							}
						}
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so in practice this path is not
			// reached. If it were, the buffer would keep whatever had been written so far.
			return;
		}
	}
}
