/*
 * Stores one generated id and one PTLControl.Switch value in its own table. RoomSetting refers to
 * rows here, and ScheduleSetting.clone relies on the field copy that clone makes.
 */
package com.peldarel.dsair.db.data;

import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.db.dao.GeothermicSettingDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "GeothermicSetting", daoClass = GeothermicSettingDao.class)
public class GeothermicSetting implements Serializable, Cloneable {

	@DatabaseField(generatedId = true)
	private int id;
	
	@DatabaseField
	private PTLControl.Switch _switch;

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

	/**
	 * The copy keeps the same id.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	
}
