/*
 * Gives ORMLite access to the AirCon table, with a full delete, a lookup by room and a bulk
 * refresh from a capability query result. The refresh issues one UPDATE for each AirCon in the
 * result, matched by roomId. Which columns it sets depends on the global Configs.isNewVersion
 * flag, and in the new-version case it also needs a RoomDao to read the stored room.
 */
package com.peldarel.dsair.db.dao;

import com.peldarel.dsair.comm.bean.aircon.AirConCapabilityQueryResult;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.db.DatabaseHelper;
import com.peldarel.dsair.db.data.AirCon;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class AirConDao extends BaseDaoImpl<AirCon, Integer> {
	/**
	 * Set only by the helper constructor, and null when ORMLite builds the DAO from a
	 * ConnectionSource.
	 */
	private DatabaseHelper helper;
	
	public AirConDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), AirCon.class);
		this.helper = helper;
	}
	
	/**
	 * Has the (ConnectionSource, Class) shape that ORMLite's DaoManager looks for when it creates
	 * custom DAO classes.
	 */
	public AirConDao(ConnectionSource connectionSource, Class<AirCon> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * The delete builder has no where clause, so the statement removes every row.
	 */
	public void deleteAll() throws SQLException {
		DeleteBuilder<AirCon, Integer> builder = deleteBuilder();
		PreparedDelete<AirCon> preparedDelete = builder.prepare();
		delete(preparedDelete);
	}
	
	/**
	 * Returns the first row with this roomId, or null when there is none.
	 */
	public AirCon queryByRoomId(int roomId) throws SQLException {
        QueryBuilder<AirCon, Integer> builder = queryBuilder();
        builder.where().eq("roomId", roomId);
		return builder.queryForFirst();
	}

	/**
	 * No row is inserted: a result AirCon whose roomId has no stored row changes nothing.
	 */
	public void updateByCapabilityQueryResult(RoomDao roomDao, AirConCapabilityQueryResult result) throws SQLException {
		for (AirCon airCon : result.getAirCons()) {
			UpdateBuilder<AirCon, Integer> builder = updateBuilder();
			if(Configs.isNewVersion) {
				// newAirCon and bathRoom are copied from the stored Room's AirCon, not from the
				// result, so these local flags survive the refresh. This needs a Room with that
				// id, because a null from queryByRoomId would make getAirCon throw.
				builder.updateColumnValue("newAirCon", roomDao.queryByRoomId(airCon.getRoomId()).getAirCon().isNewAirCon());
				builder.updateColumnValue("bathRoom", roomDao.queryByRoomId(airCon.getRoomId()).getAirCon().isBathRoom());
				builder.updateColumnValue("fanDireAuto", airCon.getFanDireAuto());
				builder.updateColumnValue("fanVolumeAuto", airCon.getFanVolumeAuto());
				builder.updateColumnValue("fanVolume", airCon.getFanVolume());
				builder.updateColumnValue("dryMode", airCon.getDryMode());
				builder.updateColumnValue("autoMode", airCon.getAutoMode());
				builder.updateColumnValue("heatMode", airCon.getHeatMode());
				builder.updateColumnValue("coolMode", airCon.getCoolMode());
				builder.updateColumnValue("ventilationMode", airCon.getVentilationMode());
				builder.updateColumnValue("fanDirection1", airCon.getFanDirection1());
				builder.updateColumnValue("fanDirection2", airCon.getFanDirection2());
				builder.updateColumnValue("autoDryMode", airCon.getAutoDryMode());
				builder.updateColumnValue("relaxMode", airCon.getRelaxMode());
				builder.updateColumnValue("sleepMode", airCon.getSleepMode());
				builder.updateColumnValue("preHeatMode", airCon.getPreHeatMode());
				builder.updateColumnValue("moreDryMode", airCon.getMoreDryMode());
				builder.updateColumnValue("outDoorRunCond", airCon.getOutDoorRunCond());

			}
			else {
				// Without the new-version flag, only the fan volume and the five basic mode
				// columns are written.
				builder.updateColumnValue("fanVolume", airCon.getFanVolume());
				builder.updateColumnValue("dryMode", airCon.getDryMode());
				builder.updateColumnValue("autoMode", airCon.getAutoMode());
				builder.updateColumnValue("heatMode", airCon.getHeatMode());
				builder.updateColumnValue("coolMode", airCon.getCoolMode());
				builder.updateColumnValue("ventilationMode", airCon.getVentilationMode());
			}
			// Every AirCon row with this roomId gets the same values.
			builder.where().eq("roomId", airCon.getRoomId());
			PreparedUpdate<AirCon> preparedUpdate = builder.prepare();
			// The count of changed rows is dropped, so zero matches looks the same to the caller
			// as success.
			update(preparedUpdate);

		}
	}
}
