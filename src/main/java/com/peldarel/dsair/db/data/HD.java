/*
 * Maps a Device subtype with one stored switch column and one operation type that is held only in
 * memory.
 */
package com.peldarel.dsair.db.data;

import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.comm.PTLOprType;
import com.peldarel.dsair.db.dao.HDDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "HD", daoClass = HDDao.class)
public class HD extends Device{

	@DatabaseField
    private PTLControl.Switch _switch;
    private PTLOprType oprType;
	public PTLControl.Switch getSwitch() {
		return _switch;
	}
	public void setSwitch(PTLControl.Switch _switch) {
		this._switch = _switch;
	}
	public PTLOprType getOprType() {
		return oprType;
	}
	public void setOprType(PTLOprType oprType) {
		this.oprType = oprType;
	}
}
