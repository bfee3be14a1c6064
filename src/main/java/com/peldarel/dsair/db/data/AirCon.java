/*
 * Maps one air-conditioner row for ORMLite, adding its own columns to those AirCon inherits from
 * Device, with AirConDao as the DAO ORMLite builds for the table. Every annotated field becomes a
 * column. Each accessor only reads or writes its field, so no setter checks or converts the value
 * it is given.
 */
package com.peldarel.dsair.db.data;

import com.peldarel.dsair.comm.PTLFanDirection;
import com.peldarel.dsair.comm.PTLFanVolume;
import com.peldarel.dsair.comm.PTLOutDoorRunCond;
import com.peldarel.dsair.db.dao.AirConDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * In a fresh object fanDirection1 and fanDirection2 start as PTLFanDirection.FIX, while fanVolume
 * and outDoorRunCond start null. Loading a row overwrites all of them with the stored values.
 */
@DatabaseTable(tableName = "AirCon", daoClass = AirConDao.class)
public class AirCon extends Device {
	//是否用于浴室
	@DatabaseField
	private boolean bathRoom;
	
	/**
	 * Read through getFanVolumeAuto, which uses a get prefix where bathRoom and newAirCon use is.
	 */
	@DatabaseField
	private boolean fanVolumeAuto;
	
	/**
	 * Follows the same get-prefix accessor pattern as fanVolumeAuto.
	 */
	@DatabaseField
	private boolean fanDireAuto;
	
	@DatabaseField
	private boolean newAirCon;
	
	//风量
	@DatabaseField
	private PTLFanVolume fanVolume;
	
	//风向
	@DatabaseField
	private PTLFanDirection fanDirection1 = PTLFanDirection.FIX;
	
	//风向
	@DatabaseField
	private PTLFanDirection fanDirection2 = PTLFanDirection.FIX;
	
	/**
	 * The byte mode fields below are kept as raw numbers. Nothing in this class limits or
	 * interprets them, so any byte from -128 to 127 is stored as given.
	 */
	@DatabaseField
	private byte dryMode;      //除湿模式
	@DatabaseField
	private byte autoMode;     //自动模式
	@DatabaseField
	private byte heatMode;     //制热模式
	@DatabaseField
	private byte coolMode;     //制冷模式
	@DatabaseField
	private byte ventilationMode;  //换气模式
	@DatabaseField
	private byte autoDryMode;      //自动除湿模式
	@DatabaseField
	private byte relaxMode;        //惬意舒爽模式
	@DatabaseField
	private byte sleepMode;        //睡眠模式
	@DatabaseField
	private byte preHeatMode;      //预热
	@DatabaseField
	private byte moreDryMode;
	
	/**
	 * Stays null until it is set or loaded, like fanVolume.
	 */
	@DatabaseField
	private PTLOutDoorRunCond outDoorRunCond;
	
	/**
	 * Getters hand back the stored reference, so the enum-typed ones may return null.
	 */
	public PTLFanVolume getFanVolume() {
		return fanVolume;
	}
	public void setFanVolume(PTLFanVolume fanVolume) {
		this.fanVolume = fanVolume;
	}
	public PTLFanDirection getFanDirection1() {
		return fanDirection1;
	}
	public void setFanDirection1(PTLFanDirection fanDirection1) {
		this.fanDirection1 = fanDirection1;
	}
	public PTLFanDirection getFanDirection2() {
		return fanDirection2;
	}
	public void setFanDirection2(PTLFanDirection fanDirection2) {
		this.fanDirection2 = fanDirection2;
	}
	public byte getDryMode() {
		return dryMode;
	}
	public void setDryMode(byte dryMode) {
		this.dryMode = dryMode;
	}
	public byte getAutoMode() {
		return autoMode;
	}
	public void setAutoMode(byte autoMode) {
		this.autoMode = autoMode;
	}
	public byte getHeatMode() {
		return heatMode;
	}
	public void setHeatMode(byte heatMode) {
		this.heatMode = heatMode;
	}
	public byte getCoolMode() {
		return coolMode;
	}
	public void setCoolMode(byte coolMode) {
		this.coolMode = coolMode;
	}
	public byte getVentilationMode() {
		return ventilationMode;
	}
	public void setVentilationMode(byte ventilationMode) {
		this.ventilationMode = ventilationMode;
	}
	public byte getAutoDryMode() {
		return autoDryMode;
	}
	public void setAutoDryMode(byte autoDryMode) {
		this.autoDryMode = autoDryMode;
	}
	public byte getRelaxMode() {
		return relaxMode;
	}
	public void setRelaxMode(byte relaxMode) {
		this.relaxMode = relaxMode;
	}
	public byte getSleepMode() {
		return sleepMode;
	}
	public void setSleepMode(byte sleepMode) {
		this.sleepMode = sleepMode;
	}
	public byte getPreHeatMode() {
		return preHeatMode;
	}
	public void setPreHeatMode(byte preHeatMode) {
		this.preHeatMode = preHeatMode;
	}
	public byte getMoreDryMode() {
		return moreDryMode;
	}
	public void setMoreDryMode(byte moreDryMode) {
		this.moreDryMode = moreDryMode;
	}
	public PTLOutDoorRunCond getOutDoorRunCond() {
		return outDoorRunCond;
	}
	public void setOutDoorRunCond(PTLOutDoorRunCond outDoorRunCond) {
		this.outDoorRunCond = outDoorRunCond;
	}
	public boolean isNewAirCon() {
		return newAirCon;
	}
	public void setNewAirCon(boolean newAirCon) {
		this.newAirCon = newAirCon;
	}
	public boolean isBathRoom() {
		return bathRoom;
	}
	public void setBathRoom(boolean bathRoom) {
		this.bathRoom = bathRoom;
	}
	/**
	 * Returns a primitive boolean, so a flag that was never set reads false.
	 */
	public boolean getFanDireAuto() {
		return fanDireAuto;
	}
	public void setFanDireAuto(boolean fanDireAuto) {
		this.fanDireAuto = fanDireAuto;
	}
	public boolean getFanVolumeAuto() {
		return fanVolumeAuto;
	}
	public void setFanVolumeAuto(boolean fanVolumeAuto) {
		this.fanVolumeAuto = fanVolumeAuto;
	}
}
