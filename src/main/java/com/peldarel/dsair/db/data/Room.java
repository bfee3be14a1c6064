/*
 * Maps one room to a row with its name, alias, icon file name, an HD flag, and one link each to an
 * air-con, a geothermic and a ventilation device. The three links are foreign columns: only each
 * device's id is stored. foreignAutoRefresh loads the full device object whenever a room is read,
 * so callers can use getAirCon() and the others directly.
 */
package com.peldarel.dsair.db.data;

import com.peldarel.dsair.db.dao.RoomDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The id is the gateway's room id, not generated; device rows must exist before the room row.
 */
@DatabaseTable(tableName = "Room", daoClass = RoomDao.class)
public class Room implements Serializable {
	/**
	 * id = true makes this the primary key without generation, so the caller must set it before
	 * create. Saving a second room with the same id targets the same row.
	 */
	@DatabaseField(id = true)
	private int id;

	/**
	 * The column takes the field name hdRoom, while the accessors spell it HDRoom.
	 */
	@DatabaseField
	private boolean hdRoom;

	@DatabaseField
	private String name;

	@DatabaseField
	private String alias;

	//图标, "<n>.png"
	@DatabaseField
	private String icon;

	/**
	 * Only the AirCon's id is written here, so that AirCon must already have its generated id when
	 * the room is saved.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private AirCon airCon;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Geothermic geothermic;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Ventilation ventilation;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isHDRoom() {
		return hdRoom;
	}

	public void setHDRoom(boolean hdRoom) {
		this.hdRoom = hdRoom;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public AirCon getAirCon() {
		return airCon;
	}

	public void setAirCon(AirCon airCon) {
		this.airCon = airCon;
	}

	public Geothermic getGeothermic() {
		return geothermic;
	}

	public void setGeothermic(Geothermic geothermic) {
		this.geothermic = geothermic;
	}

	public Ventilation getVentilation() {
		return ventilation;
	}

	public void setVentilation(Ventilation ventilation) {
		this.ventilation = ventilation;
	}
}
