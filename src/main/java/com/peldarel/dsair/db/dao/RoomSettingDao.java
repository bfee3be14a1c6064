/*
 * Gives ORMLite access to the RoomSetting table, with a full delete, a lookup of one room's
 * setting and a delete of one room's settings.
 */
package com.peldarel.dsair.db.dao;

import com.peldarel.dsair.db.DatabaseHelper;
import com.peldarel.dsair.db.data.RoomSetting;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class RoomSettingDao extends BaseDaoImpl<RoomSetting, Integer> {

	public RoomSettingDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), RoomSetting.class);
	}
	
	public RoomSettingDao(ConnectionSource connectionSource, Class<RoomSetting> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public void deleteAll() throws SQLException {
		DeleteBuilder<RoomSetting, Integer> builder = deleteBuilder();
		PreparedDelete<RoomSetting> preparedDelete = builder.prepare();
		delete(preparedDelete);
	}
	
	/**
	 * Only the first matching row is returned, or null when there is none. If a room has several
	 * settings, which one comes back depends on the query's default order.
	 */
	public RoomSetting queryByRoomId(int roomId) throws SQLException {
		QueryBuilder<RoomSetting, Integer> builder = queryBuilder();
		builder.where().eq("roomId", roomId);
		PreparedQuery<RoomSetting> preparedQuery = builder.prepare();
		return queryForFirst(preparedQuery);
	}

	/**
	 * Every row with this roomId is removed, not just the row that queryByRoomId would return.
	 */
	public void deleteRoomSetting(int roomId) throws SQLException {
		DeleteBuilder<RoomSetting, Integer> builder = deleteBuilder();
		builder.where().eq("roomId", roomId);
		PreparedDelete<RoomSetting> preparedDelete = builder.prepare();
		delete(preparedDelete);
	}
}
