/*
 * Gives ORMLite access to the Room table, with a full delete, a lookup by room id, a list of
 * non-HD rooms and a check for whether any HD room exists.
 */
package com.peldarel.dsair.db.dao;

import com.peldarel.dsair.db.DatabaseHelper;
import com.peldarel.dsair.db.data.Room;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class RoomDao extends BaseDaoImpl<Room, Integer> {

	public RoomDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), Room.class);
	}
	
	public RoomDao(ConnectionSource connectionSource, Class<Room> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public void deleteAll() throws SQLException {
		DeleteBuilder<Room, Integer> builder = deleteBuilder();
		PreparedDelete<Room> preparedDelete = builder.prepare();
		delete(preparedDelete);
	}
	
	/**
	 * Unlike the other DAOs, which filter on "roomId", this filters on the Room table's own "id"
	 * column. It returns null when no room has that id.
	 */
	public Room queryByRoomId(int roomId) throws SQLException {
		QueryBuilder<Room, Integer> builder = queryBuilder();
		builder.where().eq("id", roomId);
		PreparedQuery<Room> preparedQuery = builder.prepare();
		return queryForFirst(preparedQuery);
	}

	/**
	 * Only rows whose hdRoom flag is false are returned, so HD rooms are left out of this list.
	 */
	public List<Room> queryForAllWithoutHD() throws SQLException {
		QueryBuilder<Room, Integer> builder = queryBuilder();
		builder.where().eq("hdRoom", false);
		PreparedQuery<Room> preparedQuery = builder.prepare();
		return query(preparedQuery);
	}

	public boolean hasHDControl() throws SQLException {
		QueryBuilder<Room, Integer> builder = queryBuilder();
		// setCountOf makes the query run SELECT COUNT(*), so the rooms are counted without loading
		// them.
		builder.setCountOf(true);
		builder.where().eq("hdRoom", true);
		PreparedQuery<Room> preparedQuery = builder.prepare();
		long count = countOf(preparedQuery);
		// True as soon as one room has hdRoom set; for example, a count of 1 gives true and a
		// count of 0 gives false.
		return count > 0;
	}
}
