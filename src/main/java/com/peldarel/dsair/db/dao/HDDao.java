/*
 * Gives ORMLite access to the HD table, with a full delete, a list query by room and an update of
 * the switch column from a status-change result. The update matches on both room and unit, so it
 * touches only that one unit's rows.
 */
package com.peldarel.dsair.db.dao;

import com.peldarel.dsair.comm.bean.hd.HDStatusChangedResult;
import com.peldarel.dsair.db.DatabaseHelper;
import com.peldarel.dsair.db.data.HD;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class HDDao extends BaseDaoImpl<HD, Integer> {

	public HDDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), HD.class);
	}
	
	public HDDao(ConnectionSource connectionSource, Class<HD> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public void deleteAll() throws SQLException {
		DeleteBuilder<HD, Integer> builder = deleteBuilder();
		PreparedDelete<HD> preparedDelete = builder.prepare();
		delete(preparedDelete);
	}
	
	/**
	 * A room can hold several HD rows, so this returns them all, or an empty list when there are
	 * none.
	 */
	public List<HD> queryByRoomId(int roomId) throws SQLException {
		QueryBuilder<HD, Integer> builder = queryBuilder();
		builder.where().eq("roomId", roomId);
		PreparedQuery<HD> preparedQuery = builder.prepare();
		return query(preparedQuery);
	}
	
	/**
	 * Returns the number of rows changed. That number is 0 when the result has no switch value or
	 * when no row matches the room and unit.
	 */
	public int updateByStatusChangedResult(HDStatusChangedResult result) throws SQLException {
		UpdateBuilder<HD, Integer> builder = updateBuilder();
		// A null switch leaves the stored value as it is: nothing to update.
		if (result.getSwitch() == null) {
			return 0;
		}
		// The column is named "_switch" because switch is a Java keyword.
		builder.updateColumnValue("_switch", result.getSwitch());

		// Both conditions are joined with AND. For example, room 3 with unit 2 updates only the
		// rows where roomId = 3 and unitId = 2.
		Where<HD, Integer> where = builder.where();
		where.eq("roomId", result.getRoom());
		where.and();
		where.eq("unitId", result.getUnit());
		PreparedUpdate<HD> preparedUpdate = builder.prepare();

		return update(preparedUpdate);
	}
}
