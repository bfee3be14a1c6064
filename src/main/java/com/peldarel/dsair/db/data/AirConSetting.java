/*
 * Holds one stored set of air-conditioner control values, with an id that ORMLite generates on
 * insert. Both temperatures are Short objects, so either can be null and is then stored as a NULL
 * column. clone gives a field-by-field copy, which ScheduleSetting.clone uses so that its copy
 * does not share this object.
 */
package com.peldarel.dsair.db.data;

import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.db.dao.AirConSettingDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "AirConSetting", daoClass = AirConSettingDao.class)
public class AirConSetting implements Serializable, Cloneable{
	/**
	 * Filled in by the database when the row is created, and stays 0 in a fresh object until then.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	
	/**
	 * Named _switch because switch is a Java keyword, and the accessors drop the underscore.
	 */
	@DatabaseField
	private PTLControl.Switch _switch;
	
	@DatabaseField
	private PTLControl.Mode mode;
	
	@DatabaseField
	private PTLControl.AirFlow airFlow;
	
	/**
	 * Null here, as in settedTemp, means no value is stored, and unboxing a null Short throws
	 * NullPointerException.
	 */
	@DatabaseField
	private Short currentTemp;
	
	@DatabaseField
	private Short settedTemp;

	@DatabaseField
	private PTLControl.FanDirection fanDirection1;
	
	@DatabaseField
	private PTLControl.FanDirection fanDirection2;
	
	@DatabaseField
	private PTLControl.Humidity humidity;
	
	@DatabaseField
	private PTLControl.Breathe breathe;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public PTLControl.Switch getSwitch() {
		return _switch;
	}

	public void setSwitch(PTLControl.Switch _switch) {
		this._switch = _switch;
	}

	public PTLControl.Mode getMode() {
		return mode;
	}

	public void setMode(PTLControl.Mode mode) {
		this.mode = mode;
	}

	public PTLControl.AirFlow getAirFlow() {
		return airFlow;
	}

	public void setAirFlow(PTLControl.AirFlow airFlow) {
		this.airFlow = airFlow;
	}

	public Short getCurrentTemp() {
		return currentTemp;
	}

	public void setCurrentTemp(Short currentTemp) {
		this.currentTemp = currentTemp;
	}

	public Short getSettedTemp() {
		return settedTemp;
	}

	public void setSettedTemp(Short settedTemp) {
		this.settedTemp = settedTemp;
	}

	public PTLControl.FanDirection getFanDirection1() {
		return fanDirection1;
	}

	public void setFanDirection1(PTLControl.FanDirection fanDirection1) {
		this.fanDirection1 = fanDirection1;
	}

	public PTLControl.FanDirection getFanDirection2() {
		return fanDirection2;
	}

	public void setFanDirection2(PTLControl.FanDirection fanDirection2) {
		this.fanDirection2 = fanDirection2;
	}


	public PTLControl.Humidity getHumidity() {
		return humidity;
	}

	public void setHumidity(PTLControl.Humidity humidity) {
		this.humidity = humidity;
	}

	public PTLControl.Breathe getBreathe() {
		return breathe;
	}

	public void setBreathe(PTLControl.Breathe breathe) {
		this.breathe = breathe;
	}

	/**
	 * Object.clone copies each field as it is, id included, so the copy refers to the same control
	 * values and carries the same row id.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	
}
