/*
 * Gives ORMLite access to the ScenarioSetting table, with a delete of all rows and a query of
 * every setting for one room.
 */
package com.peldarel.dsair.db.dao;

import com.peldarel.dsair.db.DatabaseHelper;
import com.peldarel.dsair.db.data.ScenarioSetting;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ScenarioSettingDao extends BaseDaoImpl<ScenarioSetting, Integer> {
	
	public ScenarioSettingDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), ScenarioSetting.class);
	}
	
	public ScenarioSettingDao(ConnectionSource connectionSource, Class<ScenarioSetting> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * With no where clause, every ScenarioSetting row is removed. DatabaseHelper.onOpen also
	 * clears this table and resets its id counter on each open.
	 */
	public void deleteAll() throws SQLException {
		DeleteBuilder<ScenarioSetting, Integer> builder = deleteBuilder();
		PreparedDelete<ScenarioSetting> preparedDelete = builder.prepare();
		delete(preparedDelete);
	}
	
	/**
	 * Returns every setting stored for this roomId, or an empty list when the room has none.
	 */
	public List<ScenarioSetting> getScenarioSetting(int roomId) throws SQLException {
		QueryBuilder<ScenarioSetting, Integer> builder = queryBuilder();
		builder.where().eq("roomId", roomId);
		PreparedQuery<ScenarioSetting> preparedQuery = builder.prepare();
		return query(preparedQuery);
	}
}
