/*
 * Maps one schedule to a row holding a name, an enable byte and the ScheduleSetting rows that
 * point back to it. Settings live in their own table and are reached through the foreign
 * collection. oprType travels with the object in memory only.
 */
package com.peldarel.dsair.db.data;

import com.peldarel.dsair.comm.PTLOprType;
import com.peldarel.dsair.db.dao.ScheduleDao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The id is the gateway's schedule id; oprType is runtime-only and not a column.
 */
@DatabaseTable(tableName = "Schedule", daoClass = ScheduleDao.class)
public class Schedule implements Serializable {
	@DatabaseField(id = true)
	private int id;

	@DatabaseField
	private String name;

	//1 开, 0 关
	@DatabaseField
	private byte enable;

	/**
	 * This is not a column: ORMLite fills it from ScheduleSetting rows whose foreign field
	 * references this schedule. Assigning a collection through setSettings writes no rows.
	 */
	@ForeignCollectionField
	private ForeignCollection<ScheduleSetting> settings;

	private PTLOprType oprType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getEnable() {
		return enable;
	}

	public void setEnable(byte enable) {
		this.enable = enable;
	}

	public ForeignCollection<ScheduleSetting> getSettings() {
		return settings;
	}

	public void setSettings(ForeignCollection<ScheduleSetting> settings) {
		this.settings = settings;
	}

	public PTLOprType getOprType() {
		return oprType;
	}

	public void setOprType(PTLOprType oprType) {
		this.oprType = oprType;
	}
}
