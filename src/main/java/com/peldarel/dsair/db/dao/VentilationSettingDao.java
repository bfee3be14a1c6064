/*
 * Gives ORMLite access to the VentilationSetting table and adds a delete of all rows, built from
 * either the helper or a ConnectionSource.
 */
package com.peldarel.dsair.db.dao;

import com.peldarel.dsair.db.DatabaseHelper;
import com.peldarel.dsair.db.data.VentilationSetting;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class VentilationSettingDao extends BaseDaoImpl<VentilationSetting, Integer>  {
	
	public VentilationSettingDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), VentilationSetting.class);
	}
	
	public VentilationSettingDao(ConnectionSource connectionSource, Class<VentilationSetting> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * With no where clause, the whole table is cleared. Unlike AirConSettingDao, this DAO has no
	 * per-room delete, so removing one room's rows needs the inherited builder methods.
	 */
	public void deleteAll() throws SQLException {
		DeleteBuilder<VentilationSetting, Integer> builder = deleteBuilder();
		PreparedDelete<VentilationSetting> preparedDelete = builder.prepare();
		delete(preparedDelete);
	}
}
