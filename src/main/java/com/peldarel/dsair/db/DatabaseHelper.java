/*
 * Creates, resets and rebuilds the SQLite file "DS-AIR.db" through ORMLite for the device,
 * setting, scenario, schedule, user and HD tables. onCreate builds every table once, and onUpgrade
 * drops and rebuilds them all when the stored schema is older than DB_VERSION. onOpen runs on
 * every open and wipes the device and setting tables inside one transaction, so each session
 * starts from empty tables that later code refills. User is the only table here that onOpen leaves
 * alone.
 */
package com.peldarel.dsair.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.peldarel.dsair.db.data.AirCon;
import com.peldarel.dsair.db.data.AirConSetting;
import com.peldarel.dsair.db.data.Geothermic;
import com.peldarel.dsair.db.data.GeothermicSetting;
import com.peldarel.dsair.db.data.HD;
import com.peldarel.dsair.db.data.Room;
import com.peldarel.dsair.db.data.RoomSetting;
import com.peldarel.dsair.db.data.Scenario;
import com.peldarel.dsair.db.data.ScenarioSetting;
import com.peldarel.dsair.db.data.Schedule;
import com.peldarel.dsair.db.data.ScheduleSetting;
import com.peldarel.dsair.db.data.User;
import com.peldarel.dsair.db.data.Ventilation;
import com.peldarel.dsair.db.data.VentilationSetting;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Raising this number makes Android call onUpgrade on the next open, and with the logic there
     * that drops every table, user rows included.
     */
    private static final int DB_VERSION = 2;

    public DatabaseHelper(Context context) {
        // Passing a null cursor factory makes SQLite use its default cursors.
        super(context, "DS-AIR.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, AirCon.class);
            TableUtils.createTableIfNotExists(connectionSource, AirConSetting.class);
            TableUtils.createTableIfNotExists(connectionSource, Geothermic.class);
            TableUtils.createTableIfNotExists(connectionSource, GeothermicSetting.class);
            TableUtils.createTableIfNotExists(connectionSource, Ventilation.class);
            TableUtils.createTableIfNotExists(connectionSource, VentilationSetting.class);
            TableUtils.createTableIfNotExists(connectionSource, Room.class);
            TableUtils.createTableIfNotExists(connectionSource, RoomSetting.class);
            TableUtils.createTableIfNotExists(connectionSource, Scenario.class);
            TableUtils.createTableIfNotExists(connectionSource, ScenarioSetting.class);
            TableUtils.createTableIfNotExists(connectionSource, Schedule.class);
            TableUtils.createTableIfNotExists(connectionSource, ScheduleSetting.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTableIfNotExists(connectionSource, HD.class);
        } catch (SQLException e) {
            // The error is only logged, so a failed create does not stop the helper from opening
            // the database.
            Log.e("DS-AIR", e.getMessage());
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Each delete below runs in one transaction. If any statement throws,
        // setTransactionSuccessful is skipped and endTransaction rolls all of them back, leaving
        // every table as it was.
        db.beginTransaction();
        try {
            //清空设备表
            db.delete(Room.class.getSimpleName(), null, null);
            // Room was cleared just above without touching sqlite_sequence. From here on, each
            // table's AUTOINCREMENT counter is removed after its rows, so new rows are numbered
            // from 1 again; for example, after rows 1 to 5, the next insert gets id 1, not 6.
            db.delete(AirCon.class.getSimpleName(), null, null);
            db.execSQL("DELETE FROM sqlite_sequence WHERE name = ?", new String[]{AirCon.class.getSimpleName()});
            db.delete(Geothermic.class.getSimpleName(), null, null);
            db.execSQL("DELETE FROM sqlite_sequence WHERE name = ?", new String[]{Geothermic.class.getSimpleName()});
            db.delete(Ventilation.class.getSimpleName(), null, null);
            db.execSQL("DELETE FROM sqlite_sequence WHERE name = ?", new String[]{Ventilation.class.getSimpleName()});
            db.delete(HD.class.getSimpleName(), null, null);
            db.execSQL("DELETE FROM sqlite_sequence WHERE name = ?", new String[]{HD.class.getSimpleName()});

            db.delete(RoomSetting.class.getSimpleName(), null, null);
            db.execSQL("DELETE FROM sqlite_sequence WHERE name = ?", new String[]{RoomSetting.class.getSimpleName()});
            // Scenario and Schedule are cleared without a sqlite_sequence reset, so their id
            // counters keep running across opens.
            db.delete(Scenario.class.getSimpleName(), null, null);
            db.delete(ScenarioSetting.class.getSimpleName(), null, null);
            db.execSQL("DELETE FROM sqlite_sequence WHERE name = ?", new String[]{ScenarioSetting.class.getSimpleName()});
            db.delete(Schedule.class.getSimpleName(), null, null);
            db.delete(ScheduleSetting.class.getSimpleName(), null, null);
            db.execSQL("DELETE FROM sqlite_sequence WHERE name = ?", new String[]{ScheduleSetting.class.getSimpleName()});
            db.delete(AirConSetting.class.getSimpleName(), null, null);
            db.execSQL("DELETE FROM sqlite_sequence WHERE name = ?", new String[]{AirConSetting.class.getSimpleName()});
            db.delete(GeothermicSetting.class.getSimpleName(), null, null);
            db.execSQL("DELETE FROM sqlite_sequence WHERE name = ?", new String[]{GeothermicSetting.class.getSimpleName()});
            db.delete(VentilationSetting.class.getSimpleName(), null, null);
            db.execSQL("DELETE FROM sqlite_sequence WHERE name = ?", new String[]{VentilationSetting.class.getSimpleName()});

            // This has to be the last statement in the try block, so that the commit covers every
            // delete above.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("DS-AIR", e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Android calls onUpgrade only when the stored version is lower than the new one, so this
        // test holds on every upgrade and every table is rebuilt, whatever the old version was.
        if (DB_VERSION > oldVersion) {
            try {
                // Each table is dropped and then recreated from the current class mapping, which
                // discards all of its rows. The true flag ignores errors, so a table that is
                // missing does not stop the rebuild.
                TableUtils.dropTable(getConnectionSource(), AirCon.class, true);
                TableUtils.createTableIfNotExists(connectionSource, AirCon.class);
                TableUtils.dropTable(getConnectionSource(), AirConSetting.class, true);
                TableUtils.createTableIfNotExists(connectionSource, AirConSetting.class);
                TableUtils.dropTable(getConnectionSource(), Geothermic.class, true);
                TableUtils.createTableIfNotExists(connectionSource, Geothermic.class);
                TableUtils.dropTable(getConnectionSource(), GeothermicSetting.class, true);
                TableUtils.createTableIfNotExists(connectionSource, GeothermicSetting.class);
                TableUtils.dropTable(getConnectionSource(), Ventilation.class, true);
                TableUtils.createTableIfNotExists(connectionSource, Ventilation.class);
                TableUtils.dropTable(getConnectionSource(), VentilationSetting.class, true);
                TableUtils.createTableIfNotExists(connectionSource, VentilationSetting.class);
                TableUtils.dropTable(getConnectionSource(), Room.class, true);
                TableUtils.createTableIfNotExists(connectionSource, Room.class);
                TableUtils.dropTable(getConnectionSource(), RoomSetting.class, true);
                TableUtils.createTableIfNotExists(connectionSource, RoomSetting.class);
                TableUtils.dropTable(getConnectionSource(), Scenario.class, true);
                TableUtils.createTableIfNotExists(connectionSource, Scenario.class);
                TableUtils.dropTable(getConnectionSource(), ScenarioSetting.class, true);
                TableUtils.createTableIfNotExists(connectionSource, ScenarioSetting.class);
                TableUtils.dropTable(getConnectionSource(), Schedule.class, true);
                TableUtils.createTableIfNotExists(connectionSource, Schedule.class);
                TableUtils.dropTable(getConnectionSource(), ScheduleSetting.class, true);
                TableUtils.createTableIfNotExists(connectionSource, ScheduleSetting.class);
                TableUtils.dropTable(getConnectionSource(), User.class, true);
                TableUtils.createTableIfNotExists(connectionSource, User.class);
                TableUtils.dropTable(getConnectionSource(), HD.class, true);
                TableUtils.createTableIfNotExists(connectionSource, HD.class);
            } catch (SQLException e) {
                // If one step throws, the tables after it are neither dropped nor recreated, and
                // the error is only logged.
                Log.e("DS-AIR", e.getMessage());
            }
        }
    }
}
