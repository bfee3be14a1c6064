/*
 * Gives ORMLite access to the Schedule table and adds a delete of all rows, built from either the
 * helper or a ConnectionSource.
 */
package com.peldarel.dsair.db.dao;

import com.peldarel.dsair.db.DatabaseHelper;
import com.peldarel.dsair.db.data.Schedule;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class ScheduleDao extends BaseDaoImpl<Schedule, Integer>  {

	public ScheduleDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), Schedule.class);
	}
	
	public ScheduleDao(ConnectionSource connectionSource, Class<Schedule> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * With no where clause, every Schedule row is deleted. The id counter is not reset, so later
	 * inserts continue numbering.
	 */
	public void deleteAll() throws SQLException {
		DeleteBuilder<Schedule, Integer> builder = deleteBuilder();
		PreparedDelete<Schedule> preparedDelete = builder.prepare();
		delete(preparedDelete);
	}
}
