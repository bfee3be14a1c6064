/*
 * Gives ORMLite access to the User table and adds a delete of all rows, built from either the
 * helper or a ConnectionSource.
 */
package com.peldarel.dsair.db.dao;

import com.peldarel.dsair.db.DatabaseHelper;
import com.peldarel.dsair.db.data.User;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class UserDao  extends BaseDaoImpl<User, Integer> {

	public UserDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), User.class);
	}
	
	public UserDao(ConnectionSource connectionSource, Class<User> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * DatabaseHelper.onOpen does not clear User, so in the code shown, this method and onUpgrade
	 * are the only ways to empty the table.
	 */
	public void deleteAll() throws SQLException {
		DeleteBuilder<User, Integer> builder = deleteBuilder();
		PreparedDelete<User> preparedDelete = builder.prepare();
		delete(preparedDelete);
	}
}
