/*
 * Extends RoomSetting with date and time parts, a schedule link, command ids and a device type for
 * one schedule entry. The command-id setters raise ScheduleSetting's own static counters to the
 * largest id they have been given. clone copies the entry together with its nested
 * air-conditioner, geothermic and ventilation settings, so edits to those nested objects in the
 * copy leave the original's alone.
 */
package com.peldarel.dsair.db.data;

import android.util.Log;

import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.PTLOprType;
import com.peldarel.dsair.comm.PTLTimeType;
import com.peldarel.dsair.db.dao.ScheduleSettingDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ScheduleSetting", daoClass = ScheduleSettingDao.class)
public class ScheduleSetting extends RoomSetting implements Cloneable {
	
    public static int airCmdCounter = 0;
    public static int geoCmdCounter = 0;
    public static int venCmdCounter = 0;
    /**
     * ORMLite creates loaded rows through this no-argument constructor.
     */
    public ScheduleSetting(){}
    /**
     * Builds a weekly entry for the given day and room. The time fields start at 0 and the command
     * ids start at null.
     */
    public ScheduleSetting(Schedule schedule, byte day, int roomId){
    	setSchedule(schedule);
    	setTimeType(PTLTimeType.WEEKLY);
    	setDay(day);
    	setRoomId(roomId);
    }
	@DatabaseField
	private PTLTimeType timeType;
	
	@DatabaseField
	private byte year;
	
	@DatabaseField
	private byte month;
	
	@DatabaseField
	private byte day;
	
	@DatabaseField
	private byte hour;
	
	@DatabaseField
	private byte minute;
	
	@DatabaseField
	private byte second;
	
	/**
	 * Stores only the schedule's id, so a loaded entry's Schedule has just that id filled in.
	 */
	@DatabaseField(foreign=true)
	private Schedule schedule;
		
	/**
	 * Not annotated, so it lives in memory only and reads back null.
	 */
	private PTLOprType oprType;
	
    @DatabaseField 
    private Integer airCmdId; 
    
    @DatabaseField 
    private Integer geoCmdId; 
    
    @DatabaseField 
    private Integer venCmdId; 
    
    @DatabaseField
    public PTLDevice airconType;
	public PTLTimeType getTimeType() {
		return timeType;
	}

	public void setTimeType(PTLTimeType timeType) {
		this.timeType = timeType;
	}

	public byte getYear() {
		return year;
	}

	public void setYear(byte year) {
		this.year = year;
	}

	public byte getMonth() {
		return month;
	}

	public void setMonth(byte month) {
		this.month = month;
	}

	public byte getDay() {
		return day;
	}

	public void setDay(byte day) {
		this.day = day;
	}

	public byte getHour() {
		return hour;
	}

	public void setHour(byte hour) {
		this.hour = hour;
	}

	public byte getMinute() {
		return minute;
	}

	public void setMinute(byte minute) {
		this.minute = minute;
	}

	public byte getSecond() {
		return second;
	}

	public void setSecond(byte second) {
		this.second = second;
	}
	
	public Schedule getSchedule() {
		return schedule;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}
	
	public PTLOprType getOprType() {
		return oprType;
	}

	public void setOprType(PTLOprType oprType) {
		this.oprType = oprType;
	}

	public Integer getAirCmdId() {
		return airCmdId;
	}

	/**
	 * The static counter is named through the class; it is raised when the id is higher.
	 */
	public void setAirCmdId(int airCmdId) {
		// The int is boxed on assignment, so the stored id is non-null after this call. For
		// example, with the counter at 5, id 8 raises it to 8 and id 3 leaves it at 5.
		this.airCmdId = airCmdId;

		if (airCmdId > ScheduleSetting.airCmdCounter)
			ScheduleSetting.airCmdCounter = airCmdId;
	}

	public Integer getGeoCmdId() {
		return geoCmdId;
	}

	public void setGeoCmdId(int geoCmdId) {
		this.geoCmdId = geoCmdId;

		if (geoCmdId > ScheduleSetting.geoCmdCounter)
			ScheduleSetting.geoCmdCounter = geoCmdId;
	}

	public Integer getVenCmdId() {
		return venCmdId;
	}

	public void setVenCmdId(int venCmdId) {
		this.venCmdId = venCmdId;

		if (venCmdId > ScheduleSetting.venCmdCounter)
			ScheduleSetting.venCmdCounter = venCmdId;
	}
	
	@Override
	public ScheduleSetting clone() {
		// If a step throws, the error is logged and ss is returned as far as it was built. That is
		// null if super.clone failed, and otherwise a copy whose remaining nested settings are
		// still shared.
		ScheduleSetting ss = null;
		try {
			// This works because the class implements Cloneable. The shallow copy shares id,
			// schedule and the nested settings until the nested settings are replaced below.
			ss = (ScheduleSetting) super.clone();
			if (getAirConSetting() != null) {
				ss.setAirConSetting((AirConSetting) getAirConSetting().clone());
			}
			if (getGeothermicSetting() != null) {
				ss.setGeothermicSetting((GeothermicSetting) getGeothermicSetting()
						.clone());
			}
			if (getVentilationSetting() != null) {
				ss.setVentilationSetting((VentilationSetting) getVentilationSetting()
						.clone());
			}
		} catch (CloneNotSupportedException e) {
			Log.e("DS-AIR", e.getMessage());
		}
		return ss;
	}
	public void setAirConType(PTLDevice airconType){
		this.airconType=airconType;
	}
	public PTLDevice getAirConType(){
		return  this.airconType;
	}
}
