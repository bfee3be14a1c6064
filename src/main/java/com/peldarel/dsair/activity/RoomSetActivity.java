/*
 * Controls one room's air-con, floor-heating and ventilation units live. onCreate finds the room
 * by the intent's id and makes sure a RoomSetting row exists with a sub-setting for each unit. It
 * then picks one of three layouts by air-con type, wires the controls and queries each unit.
 * StatusHandler writes query replies to the database, and status pushes arrive through a listener
 * held between onResume and onPause. Both only trigger refreshView, which reloads the row and
 * redraws. Controls never change the screen themselves: they send a command and wait for the
 * stored state to change.
 */
package com.peldarel.dsair.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.PTLCmdHandler;
import com.peldarel.dsair.comm.PTLCmdListener;
import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.PTLFanDirection;
import com.peldarel.dsair.comm.PTLFanVolume;
import com.peldarel.dsair.comm.SocketClient;
import com.peldarel.dsair.comm.bean.BaseParam;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.comm.bean.aircon.AirConControlParam;
import com.peldarel.dsair.comm.bean.aircon.AirConQueryStatusParam;
import com.peldarel.dsair.comm.bean.aircon.AirConQueryStatusResult;
import com.peldarel.dsair.comm.bean.aircon.AirConStatusChangedResult;
import com.peldarel.dsair.comm.bean.geothermic.GeothermicControlParam;
import com.peldarel.dsair.comm.bean.geothermic.GeothermicQueryStatusParam;
import com.peldarel.dsair.comm.bean.geothermic.GeothermicQueryStatusResult;
import com.peldarel.dsair.comm.bean.geothermic.GeothermicStatusChangedResult;
import com.peldarel.dsair.comm.bean.ventilation.VentilationControlParam;
import com.peldarel.dsair.comm.bean.ventilation.VentilationQueryStatusParam;
import com.peldarel.dsair.comm.bean.ventilation.VentilationQueryStatusResult;
import com.peldarel.dsair.comm.bean.ventilation.VentilationStatusChangedResult;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.db.dao.AirConSettingDao;
import com.peldarel.dsair.db.dao.GeothermicSettingDao;
import com.peldarel.dsair.db.dao.RoomDao;
import com.peldarel.dsair.db.dao.RoomSettingDao;
import com.peldarel.dsair.db.dao.VentilationSettingDao;
import com.peldarel.dsair.db.data.AirCon;
import com.peldarel.dsair.db.data.AirConSetting;
import com.peldarel.dsair.db.data.GeothermicSetting;
import com.peldarel.dsair.db.data.Room;
import com.peldarel.dsair.db.data.RoomSetting;
import com.peldarel.dsair.db.data.VentilationSetting;
import com.peldarel.dsair.view.DrawerFragment;
import com.peldarel.dsair.view.OnSingleClickListener;
import com.peldarel.dsair.view.Switch;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Live control screen of one room (room id in ROOM_SET_ROOMID): shows the room's RoomSetting, which
 * the status replies and pushes keep, and sends each change to the units.
 */
public class RoomSetActivity extends BaseActivity {
    /** Names and icons (on / switched off) of the modes, in PTLControl.Mode order. */
    private static final int[] MODE_NAMES = {R.string.model_refrigeration, R.string.model_dehumidification,
            R.string.model_air, R.string.model_auto, R.string.model_heat, R.string.model_autoDry,
            R.string.model_relax, R.string.model_sleep, R.string.model_perHeat, R.string.model_moreDry};
    /**
     * Indexed by mode ordinal like MODE_NAMES; dehumidification and auto-dry share one icon.
     */
    private static final int[] MODE_ICONS = {R.drawable.setting_icon_zhileng, R.drawable.setting_icon_chushi,
            R.drawable.setting_icon_tongfeng, R.drawable.setting_icon_zidong, R.drawable.setting_icon_zhire,
            R.drawable.setting_icon_chushi, R.drawable.setting_icon_qingshuang, R.drawable.setting_icon_shuimian,
            R.drawable.setting_icon_yure, R.drawable.setting_icon_ganzao};
    /**
     * Picked by refreshView instead of MODE_ICONS whenever the air-con switch is not ON.
     */
    private static final int[] MODE_ICONS_OFF = {R.drawable.setting_icon_zhileng_gray,
            R.drawable.setting_icon_chushi_gray, R.drawable.setting_icon_tongfeng_gray,
            R.drawable.setting_icon_zidong_gray, R.drawable.setting_icon_zhire_gray,
            R.drawable.setting_icon_chushi_gray, R.drawable.setting_icon_qingshuang_gray,
            R.drawable.setting_icon_shuimian_gray, R.drawable.setting_icon_yure, R.drawable.setting_icon_ganzao};
    /**
     * Fan speeds SUPER_WEAK..SUPER_STRONG (bits 0-4) by PTLFanVolume byte: STEP_2..STEP_5 as the plan
     * and scene screens step them (0,4 / 0,2,4 / 0,1,3,4 / 0-4), STEPLESS every one.
     */
    private static final int[] AIR_FLOWS = {0, 0, 0x11, 0x15, 0x1B, 0x1F, 0, 0x1F};

    /**
     * The room whose id matched the intent extra; it stays null if none matched.
     */
    private Room mRoom;
    private List<Room> mRoomList;
    /**
     * Position of mRoom in mRoomList, handed to the drawer; 0 when no room matched.
     */
    private int mIndex;
    /**
     * Chooses the layout and goes into every air-con control and query param.
     */
    private PTLDevice mAirConType;
    /**
     * Replaced by each refreshView with a fresh query, so the listeners always compare against the
     * last loaded state.
     */
    private RoomSetting mRoomSetting;
    private RoomSettingDao mRoomSettingDao;

    private Switch switchButton;
    private ImageView modelImg;
    private TextView modelText;
    private ImageView temperatureDecade;
    private ImageView temperatureUnit;
    private SeekBar temperature;
    private ImageView windSpeedImg;
    private ImageView fanDirection1Img;
    private ImageView fanDirection2Img;
    /**
     * Null when the chosen layout lacks the view; the listener setup and refreshView test for
     * that.
     */
    private ImageView humidityImg;
    private ImageView breatheImg;
    /**
     * Only the floor-heating switch is null-checked in findViews, so the fresh-air switch is
     * assumed to be present exactly when this one is.
     */
    private Switch floorHeatingButton;
    private ImageView mFloorHeatingImg;
    private Switch newTrendButton;
    private ImageView mNewTrendImg;

    /**
     * One shared Runnable, so socket callbacks can redraw on the UI thread.
     */
    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            refreshView();
        }
    };

    /** The pushes are already stored by SocketClient; the screen only reloads. */
    private PTLCmdListener mStatusListener = new PTLCmdListener() {
        @Override
        public void resultReceived(BaseResult result) {
            runOnUiThread(mRefresh);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the intent carries no room id.
        int roomId = getIntent().getIntExtra("com.peldarel.dsair.intent.extra.ROOM_SET_ROOMID", 0);
        try {
            // The full list also feeds the drawer, which lets the user move to another room.
            mRoomList = new RoomDao(getHelper()).queryForAllWithoutHD();
            // No break: with duplicate ids the last match wins.
            for (int i = 0; i < mRoomList.size(); i++) {
                if (mRoomList.get(i).getId() == roomId) {
                    mIndex = i;
                    mRoom = mRoomList.get(i);
                }
            }
            mRoomSettingDao = new RoomSettingDao(getHelper());
            createRoomSetting();
        } catch (SQLException e) {
            Log.e("DS-AIR", e.getMessage());
        }
        AirCon airCon = mRoom.getAirCon();
        // as the plan and scene screens: no air-con counts as a plain one
        mAirConType = airCon == null ? PTLDevice.AIRCON : airCon.isNewAirCon() ? PTLDevice.NEWAIRCON
                : airCon.isBathRoom() ? PTLDevice.BATHROOM : PTLDevice.AIRCON;
        if (mAirConType.equals(PTLDevice.BATHROOM)) {
            setContentView(R.layout.bathroom_set_layout);
        } else if (mAirConType.equals(PTLDevice.NEWAIRCON)) {
            setContentView(R.layout.new_room_set_layout);
        } else {
            setContentView(R.layout.room_set_layout);
        }
        // Views must be found before listeners are set, and both before queryStatus so its replies
        // have views to redraw.
        findViews();
        setListeners();
        queryStatus();
    }

    /** The room's state row, with a setting for each unit the room has. */
    private void createRoomSetting() throws SQLException {
        // An existing row is reused; otherwise a new one is tied to the room id.
        mRoomSetting = mRoomSettingDao.queryByRoomId(mRoom.getId());
        if (mRoomSetting == null) {
            mRoomSetting = new RoomSetting();
            mRoomSetting.setRoomId(mRoom.getId());
        }
        // Each missing sub-setting is created in its own table first, so it is stored before the
        // room row that holds it is written.
        if (mRoom.getAirCon() != null && mRoomSetting.getAirConSetting() == null) {
            mRoomSetting.setAirConSetting(new AirConSetting());
            new AirConSettingDao(getHelper()).create(mRoomSetting.getAirConSetting());
        }
        if (mRoom.getGeothermic() != null && mRoomSetting.getGeothermicSetting() == null) {
            mRoomSetting.setGeothermicSetting(new GeothermicSetting());
            new GeothermicSettingDao(getHelper()).create(mRoomSetting.getGeothermicSetting());
        }
        if (mRoom.getVentilation() != null && mRoomSetting.getVentilationSetting() == null) {
            mRoomSetting.setVentilationSetting(new VentilationSetting());
            new VentilationSettingDao(getHelper()).create(mRoomSetting.getVentilationSetting());
        }
        // Inserts the row when new, or updates the loaded one with any added sub-settings.
        mRoomSettingDao.createOrUpdate(mRoomSetting);
    }

    private void findViews() {
        ImageView roomImg = (ImageView) findViewById(R.id.roomImg);
        // The room icon name loses ".png" and gets the "setting_icon" prefix, so "1.png" becomes
        // "setting_icon1".
        roomImg.setImageResource(drawable("setting_icon" + mRoom.getIcon().replace(".png", "")));
        ((TextView) findViewById(R.id.roomName)).setText(TextUtils.isEmpty(mRoom.getAlias())
                ? mRoom.getName() : getAlias(mRoom.getAlias()));
        switchButton = (Switch) findViewById(R.id.switchBtn);
        modelImg = (ImageView) findViewById(R.id.modelImg);
        modelText = (TextView) findViewById(R.id.modelText);
        temperatureDecade = (ImageView) findViewById(R.id.temperature_decade_text);
        temperatureUnit = (ImageView) findViewById(R.id.temperature_unit_text);
        temperature = (SeekBar) findViewById(R.id.temperature);
        windSpeedImg = (ImageView) findViewById(R.id.windSpeedImg);
        fanDirection1Img = (ImageView) findViewById(R.id.fanDirection1Img);
        fanDirection2Img = (ImageView) findViewById(R.id.fanDirection2Img);
        // only the new air-con layout has humidity, only the bathroom one breathe and no
        // floor-heating or fresh-air switch
        humidityImg = (ImageView) findViewById(R.id.humidityImg);
        breatheImg = (ImageView) findViewById(R.id.breatheImg);
        floorHeatingButton = (Switch) findViewById(R.id.floorHeatingSwitch);
        mFloorHeatingImg = (ImageView) findViewById(R.id.floorHeatingImg);
        newTrendButton = (Switch) findViewById(R.id.newTrendSwitch);
        mNewTrendImg = (ImageView) findViewById(R.id.newTrendImg);

        AirCon airCon = mRoom.getAirCon();
        // Louvre 1 counts as adjustable when its direction is known and not FIX.
        boolean fan1 = airCon != null && adjustable(airCon.getFanDirection1());
        // Fan speed shows only for fan volume STEP_2 or above; INVISIBLE keeps the row's space in
        // the layout.
        findViewById(R.id.windSpeedLayout).setVisibility(airCon != null && airCon.getFanVolume() != null
                && airCon.getFanVolume().getByte() >= PTLFanVolume.STEP_2.getByte() ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.fanDire1Layout).setVisibility(fan1 ? View.VISIBLE : View.GONE);
        // a bathroom unit takes one louvre: louvre 2 only when louvre 1 is fixed
        findViewById(R.id.fanDire2Layout).setVisibility(airCon != null && adjustable(airCon.getFanDirection2())
                && !(fan1 && mAirConType.equals(PTLDevice.BATHROOM)) ? View.VISIBLE : View.GONE);
        // Without an air-con the power switch and the temperature slider cannot be used.
        switchButton.setEnabled(airCon != null);
        temperature.setEnabled(airCon != null);
        // The floor-heating and fresh-air switches exist only in the layouts that have both; each
        // is enabled only when the room has that unit.
        if (floorHeatingButton != null) {
            floorHeatingButton.setEnabled(mRoom.getGeothermic() != null);
            newTrendButton.setEnabled(mRoom.getVentilation() != null);
        }

        // The drawer lists rooms for switching; a null Configs.isNewVersion counts as the old room
        // type.
        new DrawerFragment(this, mRoomList, Boolean.TRUE.equals(Configs.isNewVersion)
                ? DrawerFragment.RoomType.NEW_ROOM : DrawerFragment.RoomType.OLD_ROOM,
                (DrawerLayout) findViewById(R.id.main_layout), (ListView) findViewById(R.id.left_drawer),
                (Button) findViewById(R.id.drawer_button), mIndex);
    }

    private void setListeners() {
        if (mRoom.getAirCon() != null) {
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // refreshView sets the stored state, which sends nothing
                    if (isChecked != (PTLControl.Switch.ON == mRoomSetting.getAirConSetting().getSwitch())) {
                        AirConControlParam param = newAirConParam();
                        param.setSwitch(isChecked ? PTLControl.Switch.ON : PTLControl.Switch.OFF);
                        send(param);
                    }
                }
            });
            findViewById(R.id.modelLayout).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    selectMode();
                }
            });
            // onProgressChanged fires for drags and for setProgress alike, and only redraws the
            // digits; a command goes out only on release.
            temperature.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // progress 0..16 is 16..32 °C
                    setTemperature((short) ((progress + 16) * 10));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The released position is sent in tenths of °C, so progress 8 sends 240,
                    // which is 24.0 °C.
                    AirConControlParam param = newAirConParam();
                    param.setSettedTemp((short) ((seekBar.getProgress() + 16) * 10));
                    send(param);
                }
            });
            // The second argument picks the control and the third the direction of the step.
            setStepListener(R.id.windSpeedUp, 0, 1);
            setStepListener(R.id.windSpeedDown, 0, -1);
            // as on the plan and scene screens the up button steps back through the louvre cycle
            setStepListener(R.id.fanDirection1Up, 1, -1);
            setStepListener(R.id.fanDirection1Down, 1, 1);
            setStepListener(R.id.fanDirection2Up, 2, -1);
            setStepListener(R.id.fanDirection2Down, 2, 1);
            // Humidity and breathe buttons are wired only when the layout has their views.
            if (humidityImg != null) {
                setStepListener(R.id.humidityUp, 3, 1);
                setStepListener(R.id.humidityDown, 3, -1);
            }
            if (breatheImg != null) {
                setStepListener(R.id.breatheUp, 4, 1);
                setStepListener(R.id.breatheDown, 4, -1);
            }
        }
        if (mRoom.getGeothermic() != null && floorHeatingButton != null) {
            floorHeatingButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if (isChecked != (PTLControl.Switch.ON == mRoomSetting.getGeothermicSetting().getSwitch())) {
                        GeothermicControlParam param = new GeothermicControlParam();
                        param.setRoom(mRoom.getId());
                        param.setUnit(mRoom.getGeothermic().getUnitId());
                        param.setSwitch(isChecked ? PTLControl.Switch.ON : PTLControl.Switch.OFF);
                        send(param);
                    }
                }
            });
        }
        if (mRoom.getVentilation() != null && newTrendButton != null) {
            newTrendButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if (isChecked != (PTLControl.Switch.ON == mRoomSetting.getVentilationSetting().getSwitch())) {
                        VentilationControlParam param = new VentilationControlParam();
                        param.setRoom(mRoom.getId());
                        param.setUnit(mRoom.getVentilation().getUnitId());
                        param.setSwitch(isChecked ? PTLControl.Switch.ON : PTLControl.Switch.OFF);
                        send(param);
                    }
                }
            });
        }
    }

    /**
     * An up or down button: sends the value step places from the stored one in what the unit
     * offers (0 fan speed, 1 and 2 louvres, 3 humidity, 4 breathe).
     */
    private void setStepListener(int id, final int control, final int step) {
        // The next value is stepped from the stored setting, not from what the screen shows, so a
        // stale screen still steps from the unit's last reported state.
        findViewById(id).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                AirCon airCon = mRoom.getAirCon();
                AirConSetting setting = mRoomSetting.getAirConSetting();
                AirConControlParam param = newAirConParam();
                if (control == 0) {
                    param.setAirFlow(next(getAirFlows(airCon), setting.getAirFlow(), step));
                } else if (control == 1) {
                    param.setFanDirection1(next(getFanDirections(airCon), setting.getFanDirection1(), step));
                } else if (control == 2) {
                    param.setFanDirection2(next(getFanDirections(airCon), setting.getFanDirection2(), step));
                } else if (control == 3) {
                    // Humidity and breathe cycle through every enum value, with no filtering by
                    // the unit's capabilities.
                    param.setHumidity(next(Arrays.asList(PTLControl.Humidity.values()), setting.getHumidity(), step));
                } else {
                    param.setBreathe(next(Arrays.asList(PTLControl.Breathe.values()), setting.getBreathe(), step));
                }
                send(param);
            }
        });
    }

    /** The value one step (1 or -1) from current in the cycle list; a value not in it starts from an end. */
    private static <T> T next(List<T> list, T current, int step) {
        // With list [A, B, C]: from B, step 1 gives (1+1+3)%3=2, so C; from C, step 1 gives 6%3=0
        // and wraps to A; a value not found (i=-1) gives A for step 1 and (3-1+3)%3=2, so C, for
        // step -1. An empty list gives null.
        int n = list.size();
        int i = list.indexOf(current);
        return n == 0 ? null : list.get(((i < 0 && step < 0 ? n : i) + step + n) % n);
    }

    /** Fan speeds the unit offers, then AUTO if it has automatic fan speed. */
    private static List<PTLControl.AirFlow> getAirFlows(AirCon airCon) {
        List<PTLControl.AirFlow> list = new ArrayList<PTLControl.AirFlow>();
        // The fan volume byte indexes AIR_FLOWS, and bit k of the mask offers the speed with
        // ordinal k. A byte of 3 picks 0x15, bits 0, 2 and 4, so three speeds. A null volume uses
        // entry 0, which offers none.
        int steps = airCon.getFanVolume() == null ? 0 : airCon.getFanVolume().getByte();
        for (PTLControl.AirFlow airFlow : PTLControl.AirFlow.values()) {
            // AUTO is tested against its own capability flag, not the mask.
            if (airFlow == PTLControl.AirFlow.AUTO ? airCon.getFanVolumeAuto()
                    : (AIR_FLOWS[steps] >> airFlow.ordinal() & 1) == 1) {
                list.add(airFlow);
            }
        }
        return list;
    }

    /** Louvre positions P0..P4 and swing, then AUTO if the unit has automatic direction. */
    private static List<PTLControl.FanDirection> getFanDirections(AirCon airCon) {
        // The order sets the cycle that the louvre buttons step through.
        List<PTLControl.FanDirection> list = new ArrayList<PTLControl.FanDirection>(Arrays.asList(
                PTLControl.FanDirection.P0, PTLControl.FanDirection.P1, PTLControl.FanDirection.P2,
                PTLControl.FanDirection.P3, PTLControl.FanDirection.P4, PTLControl.FanDirection.SWING));
        if (airCon.getFanDireAuto()) {
            list.add(PTLControl.FanDirection.AUTO);
        }
        return list;
    }

    /** Modes whose capability flag the unit reported. */
    private static List<PTLControl.Mode> getModes(AirCon airCon) {
        // Kept in PTLControl.Mode declaration order with one entry per mode, so
        // flags[mode.ordinal()] lines up.
        byte[] flags = {airCon.getCoolMode(), airCon.getDryMode(), airCon.getVentilationMode(),
                airCon.getAutoMode(), airCon.getHeatMode(), airCon.getAutoDryMode(), airCon.getRelaxMode(),
                airCon.getSleepMode(), airCon.getPreHeatMode(), airCon.getMoreDryMode()};
        List<PTLControl.Mode> list = new ArrayList<PTLControl.Mode>();
        for (PTLControl.Mode mode : PTLControl.Mode.values()) {
            // Only a flag of exactly 1 offers the mode.
            if (flags[mode.ordinal()] == 1) {
                list.add(mode);
            }
        }
        return list;
    }

    private static boolean adjustable(PTLFanDirection direction) {
        return direction != null && direction != PTLFanDirection.FIX;
    }

    /**
     * The dialog lists only the modes the unit offers, and which indexes modes in the same order
     * as names.
     */
    private void selectMode() {
        final List<PTLControl.Mode> modes = getModes(mRoom.getAirCon());
        String[] names = new String[modes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(MODE_NAMES[modes.get(i).ordinal()]);
        }
        new AlertDialog.Builder(this).setTitle(R.string.model_set)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AirConControlParam param = newAirConParam();
                        param.setMode(modes.get(which));
                        send(param);
                    }
                }).show();
    }

    private AirConControlParam newAirConParam() {
        // Every air-con command carries the type, the room id and the unit id.
        AirConControlParam param = new AirConControlParam(mAirConType);
        param.setRoom(mRoom.getId());
        param.setUnit(mRoom.getAirCon().getUnitId());
        return param;
    }

    /** The screen changes when the unit's push comes back; a failure shows the stored state again. */
    private void send(BaseParam param) {
        // While no command can get through, refreshView puts the stored state back, for example
        // undoing a switch that was flipped but sent nothing.
        if (!checkFSMStatus()) {
            refreshView();
            return;
        }
        // The reply goes to StatusHandler; a control reply is not a query result, so nothing is
        // stored and the screen only reloads.
        SocketClient.getInstance().asyncSend(new StatusHandler(param));
    }

    /** Asks each unit of the room for its state; the replies are stored in the room's settings. */
    private void queryStatus() {
        List<PTLCmdHandler> handlers = new ArrayList<PTLCmdHandler>();
        if (mRoom.getAirCon() != null) {
            AirConQueryStatusParam param = new AirConQueryStatusParam(mAirConType);
            param.setRoom(mRoom.getId());
            param.setUnit(mRoom.getAirCon().getUnitId());
            param.setType((byte) 0xFF);
            // Each unit gets its own handler, so each reply updates only its own sub-setting.
            handlers.add(new StatusHandler(param));
        }
        if (mRoom.getGeothermic() != null) {
            GeothermicQueryStatusParam param = new GeothermicQueryStatusParam();
            param.setRoom(mRoom.getId());
            param.setUnit(mRoom.getGeothermic().getUnitId());
            // Floor heating and fresh air are asked only for their switch, which is all the screen
            // shows of them.
            param.setType(PTLControl.Type.SWITCH.getByte());
            handlers.add(new StatusHandler(param));
        }
        if (mRoom.getVentilation() != null) {
            VentilationQueryStatusParam param = new VentilationQueryStatusParam();
            param.setRoom(mRoom.getId());
            param.setUnit(mRoom.getVentilation().getUnitId());
            param.setType(PTLControl.Type.SWITCH.getByte());
            handlers.add(new StatusHandler(param));
        }
        // All queries for the room go out in one asyncSend call.
        SocketClient.getInstance().asyncSend(handlers.toArray(new PTLCmdHandler[handlers.size()]));
    }

    /**
     * Handles the replies to both queries and commands: query results are stored, then the screen
     * reloads either way.
     */
    private class StatusHandler extends PTLCmdHandler {

        StatusHandler(BaseParam param) {
            super(param);
        }

        @Override
        public void resultReceived(BaseResult result) {
            try {
                if (result instanceof AirConQueryStatusResult) {
                    AirConQueryStatusResult status = (AirConQueryStatusResult) result;
                    // A fresh setting carries the stored id and every field from the reply, so the
                    // update overwrites the whole row with the reported state.
                    AirConSetting setting = new AirConSetting();
                    setting.setId(mRoomSetting.getAirConSetting().getId());
                    setting.setSwitch(status.getSwitch());
                    setting.setMode(status.getMode());
                    setting.setAirFlow(status.getAirFlow());
                    setting.setCurrentTemp(status.getCurrentTemp());
                    setting.setSettedTemp(status.getSettedTemp());
                    setting.setFanDirection1(status.getFanDirection1());
                    setting.setFanDirection2(status.getFanDirection2());
                    setting.setHumidity(status.getHumidity());
                    setting.setBreathe(status.getBreathe());
                    new AirConSettingDao(getHelper()).update(setting);
                } else if (result instanceof GeothermicQueryStatusResult) {
                    GeothermicSetting setting = new GeothermicSetting();
                    setting.setId(mRoomSetting.getGeothermicSetting().getId());
                    setting.setSwitch(((GeothermicQueryStatusResult) result).getSwitch());
                    new GeothermicSettingDao(getHelper()).update(setting);
                } else if (result instanceof VentilationQueryStatusResult) {
                    VentilationSetting setting = new VentilationSetting();
                    setting.setId(mRoomSetting.getVentilationSetting().getId());
                    setting.setSwitch(((VentilationQueryStatusResult) result).getSwitch());
                    new VentilationSettingDao(getHelper()).update(setting);
                }
            } catch (SQLException e) {
                Log.e("DS-AIR", e.getMessage());
            }
            // The reply may arrive off the UI thread, so redrawing is posted there.
            runOnUiThread(mRefresh);
        }

        @Override
        public void onFail(int code) {
            // Code 1 gets the timeout message; other codes only put the stored state back.
            if (code == 1) {
                Toast.makeText(RoomSetActivity.this, R.string.err_socket_timeout, Toast.LENGTH_SHORT).show();
            }
            refreshView();
        }
    }

    /** Shows the stored state of the room's units. */
    private void refreshView() {
        try {
            // Each redraw reloads the row; on error the previous mRoomSetting stays.
            mRoomSetting = mRoomSettingDao.queryByRoomId(mRoom.getId());
        } catch (SQLException e) {
            Log.e("DS-AIR", e.getMessage());
        }
        AirConSetting airConSetting = mRoomSetting.getAirConSetting();
        if (airConSetting != null) {
            boolean on = PTLControl.Switch.ON == airConSetting.getSwitch();
            // setChecked fires the switch listener, which sees the stored state and sends nothing.
            switchButton.setChecked(on);
            if (airConSetting.getMode() != null) {
                int mode = airConSetting.getMode().ordinal();
                // The mode ordinal indexes the icon and name arrays.
                modelImg.setImageResource(on ? MODE_ICONS[mode] : MODE_ICONS_OFF[mode]);
                modelText.setText(MODE_NAMES[mode]);
            }
            setTemperature(airConSetting.getSettedTemp());
            if (airConSetting.getAirFlow() == PTLControl.AirFlow.AUTO) {
                windSpeedImg.setImageResource(R.drawable.setting_icon_fengxiang_zidong);
            } else {
                // The speed icon number is the byte plus 1, so byte 2 gives
                // "setting_icon_fengsu3"; a null speed gives icon 0.
                windSpeedImg.setImageResource(drawable("setting_icon_fengsu"
                        + (airConSetting.getAirFlow() == null ? 0 : airConSetting.getAirFlow().getByte() + 1)));
            }
            // Louvre 1 and louvre 2 draw from separate icon sets.
            fanDirection1Img.setImageResource(getFanDirectionIcon("qianhou", airConSetting.getFanDirection1()));
            fanDirection2Img.setImageResource(getFanDirectionIcon("zuoyou", airConSetting.getFanDirection2()));
            if (humidityImg != null && airConSetting.getHumidity() != null) {
                humidityImg.setImageResource(drawable("setting_icon_shidu" + airConSetting.getHumidity().getByte()));
            }
            if (breatheImg != null && airConSetting.getBreathe() != null) {
                breatheImg.setImageResource(drawable("setting_icon_huanqi" + airConSetting.getBreathe().getByte()));
            }
        }
        if (floorHeatingButton != null && mRoomSetting.getGeothermicSetting() != null) {
            boolean on = PTLControl.Switch.ON == mRoomSetting.getGeothermicSetting().getSwitch();
            floorHeatingButton.setChecked(on);
            mFloorHeatingImg.setImageResource(on ? R.drawable.setting_icon_dinuan : R.drawable.setting_icon_dinuan_gray);
        }
        if (newTrendButton != null && mRoomSetting.getVentilationSetting() != null) {
            boolean on = PTLControl.Switch.ON == mRoomSetting.getVentilationSetting().getSwitch();
            newTrendButton.setChecked(on);
            mNewTrendImg.setImageResource(on ? R.drawable.setting_icon_xinfeng : R.drawable.setting_icon_xinfeng_gray);
        }
    }

    /** Digits of a set temperature in tenths of °C; none outside 16..32 °C. */
    private void setTemperature(Short settedTemp) {
        // Tenths are truncated: 245 gives 24, drawn as digits 2 and 4 with progress 8. A null
        // value counts as 0 and blanks both digits.
        int value = settedTemp == null ? 0 : settedTemp / 10;
        if (value < 16 || value > 32) {
            temperatureDecade.setImageResource(R.drawable.set_tem_null);
            temperatureUnit.setImageResource(R.drawable.set_tem_null);
            return;
        }
        temperatureDecade.setImageResource(drawable("setting_no" + value / 10));
        temperatureUnit.setImageResource(drawable("setting_no" + value % 10));
        // setProgress fires onProgressChanged, which redraws the same digits but sends nothing.
        temperature.setProgress(value - 16);
    }

    private int getFanDirectionIcon(String louvre, PTLControl.FanDirection direction) {
        // AUTO has its own icon. A null direction gives "...fengxiang0" and SWING gives
        // "..._yaobai"; any other direction uses its byte, so byte 3 on louvre 1 gives
        // "setting_icon_qianhou_fengxiang3".
        if (direction == PTLControl.FanDirection.AUTO) {
            return R.drawable.setting_icon_fengxiang_zidong;
        }
        return drawable("setting_icon_" + louvre + "_fengxiang" + (direction == null ? "0"
                : direction == PTLControl.FanDirection.SWING ? "_yaobai" : direction.getByte()));
    }

    private int drawable(String name) {
        // getIdentifier returns 0 when no drawable has that name.
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing on resume shows changes stored while the screen was away; pushes are listened
        // to only while it is visible.
        refreshView();
        SocketClient.getInstance().registerCmdListener(AirConStatusChangedResult.class, mStatusListener);
        SocketClient.getInstance().registerCmdListener(GeothermicStatusChangedResult.class, mStatusListener);
        SocketClient.getInstance().registerCmdListener(VentilationStatusChangedResult.class, mStatusListener);
    }

    @Override
    protected void onPause() {
        // The same listener instance must be removed for each type it was registered for in
        // onResume.
        SocketClient.getInstance().unregisterCmdListener(AirConStatusChangedResult.class, mStatusListener);
        SocketClient.getInstance().unregisterCmdListener(GeothermicStatusChangedResult.class, mStatusListener);
        SocketClient.getInstance().unregisterCmdListener(VentilationStatusChangedResult.class, mStatusListener);
        super.onPause();
    }
}
