/*
 * Extends RoomSetting with a scenario link, per-device command ids and operation types for one
 * scenario entry. Each command-id setter also raises a class-wide counter, so the counters hold
 * the largest id passed through these setters across all ScenarioSetting objects. These counters
 * are separate from the ones in ScheduleSetting.
 */
package com.peldarel.dsair.db.data;

import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.PTLOprType;
import com.peldarel.dsair.db.dao.ScenarioSettingDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ScenarioSetting", daoClass = ScenarioSettingDao.class)
public class ScenarioSetting extends RoomSetting {
	public static int airCmdCounter = 0;
    public static int geoCmdCounter = 0;
    public static int venCmdCounter = 0;
    
    /**
     * This field has no foreignAutoRefresh, so a loaded entry's Scenario has only its id filled
     * in.
     */
    @DatabaseField(foreign = true)
    private Scenario scenario; 
    
    @DatabaseField
    private Integer airCmdId; 
    
    @DatabaseField
    private Integer geoCmdId; 
    
    @DatabaseField
    private Integer venCmdId; 
    
    /**
     * Stored as a raw byte, and this class gives its values no meaning.
     */
    @DatabaseField
    private byte active;
   
    @DatabaseField
	private PTLOprType airOprType;
	
	@DatabaseField
	private PTLOprType geoOprType;
	
	@DatabaseField
	private PTLOprType venOprType;
	
	/**
	 * Public and not annotated, so ORMLite does not store it and it reads null after loading.
	 */
	public PTLDevice airconType;
    
	public byte getActive() {
		return active;
	}




	public void setActive(byte active) {
		this.active = active;
	}




	public Scenario getScenario() {
		return scenario;
	}




	public void setScenario(Scenario scenario) {
		this.scenario = scenario;
	}




	public Integer getAirCmdId() {
		return airCmdId;
	}




	public void setAirCmdId(Integer airCmdId) {
		this.airCmdId = airCmdId;
		// The comparison unboxes airCmdId, so the value must not be null. For example, with the
		// counter at 5, id 3 leaves it at 5 and id 8 raises it to 8.
		if(airCmdId > airCmdCounter)
			airCmdCounter = airCmdId;
	}




	public Integer getGeoCmdId() {
		return geoCmdId;
	}




	public void setGeoCmdId(Integer geoCmdId) {
		this.geoCmdId = geoCmdId;
		if(geoCmdId > geoCmdCounter)
			geoCmdCounter = geoCmdId;
	}




	public Integer getVenCmdId() {
		return venCmdId;
	}




	public void setVenCmdId(Integer venCmdId) {
		this.venCmdId = venCmdId;
		if(venCmdId > venCmdCounter)
			venCmdCounter = venCmdId;
	}




	public PTLOprType getAirOprType() {
		return airOprType;
	}




	public void setAirOprType(PTLOprType airOprType) {
		this.airOprType = airOprType;
	}




	public PTLOprType getGeoOprType() {
		return geoOprType;
	}




	public void setGeoOprType(PTLOprType geoOprType) {
		this.geoOprType = geoOprType;
	}




	public PTLOprType getVenOprType() {
		return venOprType;
	}




	public void setVenOprType(PTLOprType venOprType) { 
		this.venOprType = venOprType;
	}
	public void setAirConType(PTLDevice airconType){
		this.airconType=airconType;
	}
	public PTLDevice getAirConType(){
		return  this.airconType;
	}
}
