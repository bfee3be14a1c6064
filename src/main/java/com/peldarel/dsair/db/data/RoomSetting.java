/*
 * Ties a room id to up to three setting rows, one for each device kind. ScenarioSetting and
 * ScheduleSetting extend it, so both of their tables get these columns.
 */
package com.peldarel.dsair.db.data;

import com.peldarel.dsair.db.dao.RoomSettingDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName="RoomSetting", daoClass=RoomSettingDao.class)
public class RoomSetting implements Serializable {
	@DatabaseField(generatedId = true)
	private int id;
	
	@DatabaseField
	private int roomId;
	
	/**
	 * A foreign field stores only the referenced row's id. foreignAutoRefresh makes ORMLite query
	 * that row when this one is loaded, so the getters return a filled object rather than one with
	 * only its id set. Any of the three may be null.
	 */
	@DatabaseField(foreign=true,foreignAutoRefresh=true)
	private AirConSetting airConSetting;
	
	@DatabaseField(foreign=true,foreignAutoRefresh=true)
	private VentilationSetting ventilationSetting;
	
	@DatabaseField(foreign=true,foreignAutoRefresh=true)
	private GeothermicSetting geothermicSetting;
    
    public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public AirConSetting getAirConSetting() {
		return airConSetting;
	}

	public void setAirConSetting(AirConSetting airConSetting) {
		this.airConSetting = airConSetting;
	}

	public GeothermicSetting getGeothermicSetting() {
		return geothermicSetting;
	}

	public void setGeothermicSetting(GeothermicSetting geothermicSetting) {
		this.geothermicSetting = geothermicSetting;
	}

	public VentilationSetting getVentilationSetting() {
		return ventilationSetting;
	}

	public void setVentilationSetting(VentilationSetting ventilationSetting) {
		this.ventilationSetting = ventilationSetting;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}


}
