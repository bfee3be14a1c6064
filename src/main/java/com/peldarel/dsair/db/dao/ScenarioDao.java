/*
 * Gives ORMLite access to the Scenario table and adds a query by id that returns a list, built
 * from either the helper or a ConnectionSource.
 */
package com.peldarel.dsair.db.dao;

import com.peldarel.dsair.db.DatabaseHelper;
import com.peldarel.dsair.db.data.Scenario;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ScenarioDao extends BaseDaoImpl<Scenario, Integer> {
	
	public ScenarioDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), Scenario.class);
	}
	
	public ScenarioDao(ConnectionSource connectionSource, Class<Scenario> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * Filters on "id" and returns a list rather than one object. The list is empty when nothing
	 * matches.
	 */
	public List<Scenario> queryById(int id) throws SQLException {
		QueryBuilder<Scenario, Integer> builder = queryBuilder();
		builder.where().eq("id", id);
		PreparedQuery<Scenario> preparedQuery = builder.prepare();
		return query(preparedQuery);
	}
}
