/*
 * Gives ORMLite access to the AirConSetting table, with a delete of all rows and a delete of every
 * setting for one room.
 */
package com.peldarel.dsair.db.dao;

import com.peldarel.dsair.db.DatabaseHelper;
import com.peldarel.dsair.db.data.AirConSetting;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class AirConSettingDao  extends BaseDaoImpl<AirConSetting, Integer> {
	
	public AirConSettingDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), AirConSetting.class);
	}
	
	public AirConSettingDao(ConnectionSource connectionSource, Class<AirConSetting> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * With no where clause, every AirConSetting row is deleted.
	 */
	public void deleteAll() throws SQLException {
		DeleteBuilder<AirConSetting, Integer> builder = deleteBuilder();
		PreparedDelete<AirConSetting> preparedDelete = builder.prepare();
		delete(preparedDelete);
	}
	
	/**
	 * Deletes by roomId, so every setting of that room goes, not one row by id.
	 */
	public void deleteAirConSettingByRoomId(int roomId) throws SQLException {
		DeleteBuilder<AirConSetting, Integer> builder = deleteBuilder();
		builder.where().eq("roomId", roomId);
		PreparedDelete<AirConSetting> preparedDelete = builder.prepare();
		delete(preparedDelete);
	}
}
