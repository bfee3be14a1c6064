/*
 * Gives ORMLite access to the Geothermic table and adds a delete of all rows. Besides the
 * helper-based constructor, it has the constructor form that ORMLite needs.
 */
package com.peldarel.dsair.db.dao;

import com.peldarel.dsair.db.DatabaseHelper;
import com.peldarel.dsair.db.data.Geothermic;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class GeothermicDao extends BaseDaoImpl<Geothermic, Integer> {
	
	public GeothermicDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), Geothermic.class);
	}
	
	public GeothermicDao(ConnectionSource connectionSource, Class<Geothermic> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * With no where clause, the prepared delete removes every Geothermic row. The count that
	 * ORMLite returns is ignored.
	 */
	public void deleteAll() throws SQLException {
		DeleteBuilder<Geothermic, Integer> builder = deleteBuilder();
		PreparedDelete<Geothermic> preparedDelete = builder.prepare();
		delete(preparedDelete);
	}
}
