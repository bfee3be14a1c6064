/*
 * Gives ORMLite access to the ScheduleSetting table and adds nothing beyond the two constructors.
 */
package com.peldarel.dsair.db.dao;

import com.peldarel.dsair.db.DatabaseHelper;
import com.peldarel.dsair.db.data.ScheduleSetting;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class ScheduleSettingDao extends BaseDaoImpl<ScheduleSetting, Integer> {

	/**
	 * Uses the helper's connection source, so this DAO works on the same database as the other
	 * DAOs built from that helper.
	 */
	public ScheduleSettingDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), ScheduleSetting.class);
	}
	
	public ScheduleSettingDao(ConnectionSource connectionSource, Class<ScheduleSetting> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}
	
}
