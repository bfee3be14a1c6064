/*
 * Gives ORMLite access to the Ventilation table and adds a delete of all rows, built from either
 * the helper or a ConnectionSource.
 */
package com.peldarel.dsair.db.dao;

import com.peldarel.dsair.db.DatabaseHelper;
import com.peldarel.dsair.db.data.Ventilation;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class VentilationDao extends BaseDaoImpl<Ventilation, Integer> {
	
	public VentilationDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), Ventilation.class);
	}
	
	public VentilationDao(ConnectionSource connectionSource, Class<Ventilation> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * With no where clause, every Ventilation row is deleted. The AUTOINCREMENT counter stays in
	 * place until DatabaseHelper.onOpen resets it.
	 */
	public void deleteAll() throws SQLException {
		DeleteBuilder<Ventilation, Integer> builder = deleteBuilder();
		PreparedDelete<Ventilation> preparedDelete = builder.prepare();
		delete(preparedDelete);
	}
}
