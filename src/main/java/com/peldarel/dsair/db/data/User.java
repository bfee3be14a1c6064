package com.peldarel.dsair.db.data;

import com.peldarel.dsair.db.dao.UserDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No columns beyond the id are used; the table is the only one onOpen keeps.
 */
@DatabaseTable(tableName = "User", daoClass = UserDao.class)
public class User {
	/**
	 * The only column, assigned by the database on insert.
	 */
	@DatabaseField(generatedId = true)
	private int id;
}
