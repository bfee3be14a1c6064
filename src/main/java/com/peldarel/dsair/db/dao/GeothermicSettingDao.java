/*
 * Gives ORMLite access to the GeothermicSetting table and adds a delete of all rows, built from
 * either the helper or a ConnectionSource.
 */
package com.peldarel.dsair.db.dao;

import com.peldarel.dsair.db.DatabaseHelper;
import com.peldarel.dsair.db.data.GeothermicSetting;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class GeothermicSettingDao extends BaseDaoImpl<GeothermicSetting, Integer> {
	
	public GeothermicSettingDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), GeothermicSetting.class);
	}
	
	public GeothermicSettingDao(ConnectionSource connectionSource, Class<GeothermicSetting> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * With no where clause, this clears the whole table. DatabaseHelper.onOpen also clears it on
	 * every open.
	 */
	public void deleteAll() throws SQLException {
		DeleteBuilder<GeothermicSetting, Integer> builder = deleteBuilder();
		PreparedDelete<GeothermicSetting> preparedDelete = builder.prepare();
		delete(preparedDelete);
	}
}
