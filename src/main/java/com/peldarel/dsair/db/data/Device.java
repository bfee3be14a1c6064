/*
 * Holds the values every device row shares: a database-generated id, the room and unit numbers
 * that locate the unit, a name and an alias. The class has no @DatabaseTable of its own, so these
 * annotated fields become columns only through a subclass that declares one.
 */
package com.peldarel.dsair.db.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Columns shared by AirCon, Geothermic, Ventilation and HD; each subclass maps to its own table.
 */
public class Device implements Serializable {
	/**
	 * With generatedId, ORMLite assigns the id on create and writes it back into this field.
	 * Callers leave it unset on new rows.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private int roomId;

	@DatabaseField
	private int unitId;

	@DatabaseField
	private String name;

	@DatabaseField
	private String alias;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getUnitId() {
		return unitId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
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
}
