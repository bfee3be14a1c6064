/*
 * Edits one scene's settings for one room: the room's air conditioner (plain, new-type or bathroom
 * unit), its floor heating and its fresh-air ventilation, plus whether the scene is active there.
 * onCreate loads the room list from the local database and picks a layout by unit type. It then
 * either queries every room's settings for the scene over SocketClient, rebuilds the local scene
 * tables from the replies and redraws through mHandler, or redraws straight from the database. The
 * buttons edit the mSetted* fields, confirm writes them to the database only, and back() offers to
 * send every room's settings for the scene before closing.
 */
package com.peldarel.dsair.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.PTLCmdHandler;
import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.PTLFanDirection;
import com.peldarel.dsair.comm.PTLFanVolume;
import com.peldarel.dsair.comm.PTLOprType;
import com.peldarel.dsair.comm.SocketClient;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.comm.bean.aircon.AirConQueryScenarioSettingParam;
import com.peldarel.dsair.comm.bean.aircon.AirConQueryScenarioSettingResult;
import com.peldarel.dsair.comm.bean.aircon.AirConScenarioSettingParam;
import com.peldarel.dsair.comm.bean.geothermic.GeothermicQueryScenarioSettingParam;
import com.peldarel.dsair.comm.bean.geothermic.GeothermicQueryScenarioSettingResult;
import com.peldarel.dsair.comm.bean.geothermic.GeothermicScenarioSettingParam;
import com.peldarel.dsair.comm.bean.ventilation.VentilationQueryScenarioSettingParam;
import com.peldarel.dsair.comm.bean.ventilation.VentilationQueryScenarioSettingResult;
import com.peldarel.dsair.comm.bean.ventilation.VentilationScenarioSettingParam;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.db.dao.AirConSettingDao;
import com.peldarel.dsair.db.dao.GeothermicSettingDao;
import com.peldarel.dsair.db.dao.RoomDao;
import com.peldarel.dsair.db.dao.ScenarioDao;
import com.peldarel.dsair.db.dao.ScenarioSettingDao;
import com.peldarel.dsair.db.dao.VentilationSettingDao;
import com.peldarel.dsair.db.data.AirCon;
import com.peldarel.dsair.db.data.AirConSetting;
import com.peldarel.dsair.db.data.GeothermicSetting;
import com.peldarel.dsair.db.data.Room;
import com.peldarel.dsair.db.data.Scenario;
import com.peldarel.dsair.db.data.ScenarioSetting;
import com.peldarel.dsair.db.data.VentilationSetting;
import com.peldarel.dsair.view.DrawerFragment;
import com.peldarel.dsair.view.OnSingleClickListener;
import com.peldarel.dsair.view.Switch;
import com.j256.ormlite.misc.TransactionManager;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Most state lives in fields because the socket callbacks, the handler and the click listeners all
 * read and write it; nothing here resets it, and room navigation starts a fresh instance instead
 * of reusing this one.
 */
public class NewSceneRoomActivity extends BaseActivity {
    /**
     * Scenario id taken from the intent (default 0); it is the id of the Scenario row, the id
     * every ScenarioSetting lookup filters on, the id sent in each query, and updateDB picks its
     * toast label by whether it is 0.
     */
    private int sceneModel;

    /**
     * These DAOs are created lazily with getHelper(), and each method that uses one checks for
     * null first, so whichever method runs first builds it.
     */
    private AirConSettingDao mAirConSettingDao;
    private GeothermicSettingDao mGeothermicSettingDao;
    private VentilationSettingDao mVentilationSettingDao;
    private ScenarioSettingDao mScenarioSettingDao;
    private ScenarioDao mScenarioDao;
    /**
     * Built in onCreate and used in back() without a null check, so it has to exist before the
     * save dialog's positive button runs.
     */
    private RoomDao   roomDao;
    /**
     * The room's air-con record, copied in isEnable; it is null when the room has none, and the
     * wind-speed handlers return at once in that case before reading its fan volume.
     */
    private AirCon mAirCon;

    private TextView autoDryTextView;
    // 情景模式按钮
    private FrameLayout relaxLayout;
    private FrameLayout autoLayout;
    private FrameLayout sleepLayout;

    private LinearLayout windSpeedLayout;
    private Switch airConswitchButton;
    private Switch geothermicSwitchButton;
    private Switch ventilationSwitchButton;

    private PTLControl.AirFlow windSpeed;

    /**
     * Message codes for mHandler: GET_DATA_OK after saveData has rebuilt the scene tables from the
     * five replies, SEND_DATA_OK after all five save commands from back() were acknowledged.
     */
    private final int GET_DATA_OK = 0;
    private final int SEND_DATA_OK = 1;

    /**
     * Values currently chosen on screen, changed by the arrow handlers and by refreshView, and
     * copied into the AirConSetting by updateDB. Until a stored setting overrides them they start
     * at the lowest wind speed, fan position P0 and closed breathe; enableControl and refreshView
     * turn the value of a fixed or hidden fan into INVALID.
     */
    private PTLControl.AirFlow mSettedAirFlow = PTLControl.AirFlow.SUPER_WEAK;
    private PTLControl.FanDirection mSettedFanDirection1 = PTLControl.FanDirection.P0;
    private PTLControl.FanDirection mSettedFanDirection2 = PTLControl.FanDirection.P0;
    private PTLControl.Breathe mSettedBreathe = PTLControl.Breathe.CLOSE;

    private AnimationDrawable mAnim1;
    private AnimationDrawable mAnim2;
    private List<Room> mRoomList;

    private Button roomSelectLeft;
    private ImageView roomImg;
    private TextView roomName;
    private Button roomSelectRight;
    private ImageView temperatureDecade;
    private ImageView temperatureUnit;
    private Button windSpeedUp;
    private Button windSpeedDown;
    private ImageView windSpeedImg;
    private ImageView breatheImg;
    private Button breatheUp;
    private Button breatheDown;
    private LinearLayout fanDire1Layout;
    private ImageView fanDirection1Img;
    private TextView fanDirection1Text;
    private Button fanDirection1Up;
    private Button fanDirection1Down;
    private LinearLayout fanDire2Layout;
    private ImageView fanDirection2Img;
    private TextView fanDirection2Text;
    private Button fanDirection2Up;
    private Button fanDirection2Down;
    private ImageView mFloorHeatingImg;
    private ImageView mNewTrendImg;

    private TextView stateText;
    private Switch stateSwitch;
    private SeekBar temperature;
    private Button confirm;
    /**
     * Position of the shown room inside mRoomList, read from the ROOM_SET_ROOMID extra; it is a
     * list index, not a Room id, and the arrow buttons wrap it around the list.
     */
    private int mRoomIndex;
    private Room mRoom;
    private RelativeLayout humidityLayout;
    private Button button;
    public ListView leftList;
    public DrawerLayout drawerLayout;
    DrawerFragment drawerFragment;
    private PTLDevice mAirConType;
    private LinearLayout filling1;
    private LinearLayout filling2;

    /**
     * Replies to the five scene queries sent by getScenes; saveData reads all five, so it proceeds
     * only after every matching has*ACK flag is true.
     */
    private AirConQueryScenarioSettingResult mAirConQueryScenarioSettingResult;
    private AirConQueryScenarioSettingResult mNewAirConQueryScenarioSettingResult;
    private AirConQueryScenarioSettingResult mBathRoomQueryScenarioSettingResult;
    private GeothermicQueryScenarioSettingResult geothermicQueryScenarioSettingResult;
    private VentilationQueryScenarioSettingResult ventilationQueryScenarioSettingResult;

    /**
     * Which devices the room has, set in isEnable and checked by most methods before touching
     * views that may be null or disabled. Floor heating and ventilation stay false for a bathroom
     * unit, whose layout has no switches for them.
     */
    private boolean mHaveAirCon = false;
    private boolean mHaveGeothermic = false;
    private boolean mHaveVentilation = false;

    /**
     * True once confirm has stored a change in this instance or an earlier one, since it travels
     * in the intent; back() then asks whether to send the scene before closing.
     */
    private boolean mSceneChanged = false;
    /**
     * The stored setting of this room for sceneModel, or null when none exists; updateDB builds
     * one on the first save and keeps it here, so a second confirm updates the same row.
     */
    private ScenarioSetting mScenarioSetting = null;

    /**
     * Set by the getScenes reply handlers, one per query; saveData acts only when all five are
     * true. None of them is cleared anywhere in this class.
     */
    private boolean hasAirConACK = false;
    private boolean hasNewAirConACK = false;
    private boolean hasBathRoomACK = false;
    private boolean hasGeothermicACK = false;
    private boolean hasVentilationACK = false;

    /**
     * Set by the acknowledgements of the five save commands sent from back(); setToast posts
     * SEND_DATA_OK only when all five are true.
     */
    private boolean hasSetAirConACK = false;
    private boolean hasSetNewAirConACK = false;
    private boolean hasSetBathRoomACK = false;
    private boolean hasSetGeothermicACK = false;
    private boolean hasSetVentilationACK = false;

    /**
     * From the EXTRA_IS_NEED_GET_DATA extra; getData uses it to choose between a query round trip
     * and a read of the local database. Room navigation always passes false.
     */
    private boolean isNeedGetDataFromSer;

    /**
     * True while both fans are in the joint AUTO state entered through setFanDirection1 or
     * setFanDirection2. While it is set both setters return at once, so the up/down handlers clear
     * it first and move the other fan back to SWING, or INVALID when that fan is fixed.
     */
    private boolean mFanAutoFlag = false;

    /**
     * Which single fan-direction row a bathroom unit offers: FAN1 or FAN2 for the first fan that
     * is not FIX, NONE when both are fixed. It routes the fan listeners, refreshView and the
     * INVALID defaults in enableControl.
     */
    private enum BathRoomFanDire {
        FAN1,
        FAN2,
        NONE
    }

    /**
     * Stays NONE unless setViewInvisibleOrGone finds a movable fan on a bathroom unit; a room
     * without air-con never leaves NONE because that branch is skipped.
     */
    private BathRoomFanDire bathRoomFanDire = BathRoomFanDire.NONE;

    /**
     * Created in onCreate without a Looper argument, so it is bound to the thread that runs
     * onCreate; the socket callbacks post to it so that dismissing the progress, reloading and
     * redrawing happen there.
     */
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The step order matters: the room must be known before the layout is chosen, views are
        // looked up only after setContentView, isEnable sets the mHave* flags that the refresh and
        // setListeners read, and mHandler must exist before getData triggers replies that post to
        // it.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        sceneModel = intent.getIntExtra("com.peldarel.dsair.intent.extra.EXTRA_SCENE_MODE", 0);
        mRoomIndex = intent.getIntExtra("com.peldarel.dsair.intent.extra.ROOM_SET_ROOMID", 0);
        isNeedGetDataFromSer = intent.getBooleanExtra("com.peldarel.dsair.intent.extra.EXTRA_IS_NEED_GET_DATA", false);
        mSceneChanged = intent.getBooleanExtra("com.peldarel.dsair.intent.extra.EXTRA_SCENE_CHANGED", false);
        try {
            if (roomDao == null) {
                roomDao = new RoomDao(getHelper());
            }
            // mRoom is the entry at mRoomIndex; with a null or empty list it stays null, and
            // getAirConType below reads room.getAirCon() directly, so at least one room has to be
            // stored.
            mRoomList = roomDao.queryForAllWithoutHD();
            //进入情景界面，根据房间选择进入的不同
            if (mRoomList != null && mRoomList.size() > 0) {
                mRoom = mRoomList.get(mRoomIndex);
            }
        } catch (SQLException e) {
            Log.e("DS-AIR", e.getMessage());
        }
        // The unit type decides both the layout and which views findViewsById looks up, so it is
        // computed before either.
        mAirConType = getAirConType(mRoom);
        setViewByAirConType(mAirConType);
        findViewsById();
        // 消息处理
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    //获取数据成功
                    case GET_DATA_OK:
                        // Reached after saveData rebuilt the tables: the room's setting for this
                        // scene is read again from the database, so the redraw uses the stored
                        // rows rather than the raw replies. When no stored setting matches,
                        // mScenarioSetting keeps its previous value, which is null on this path.
                        dismissProgress();
                        try {
                            if (mScenarioSettingDao == null) {
                                mScenarioSettingDao = new ScenarioSettingDao(getHelper());
                            }
                            List<ScenarioSetting> list = mScenarioSettingDao.getScenarioSetting(mRoom.getId());
                            if (list != null) {
                                for (ScenarioSetting scenarioSetting : list) {
                                    if (scenarioSetting.getScenario().getId() == sceneModel) {
                                        mScenarioSetting = scenarioSetting;
                                        break;
                                    }
                                }
                            }
                        } catch (SQLException e) {
                            Log.e("DS-AIR", e.getMessage());
                        }
                        refreshView(mScenarioSetting);
                        break;
                    case SEND_DATA_OK:
                        // 提示情景设置成功
                        Toast.makeText(NewSceneRoomActivity.this, "保存情景模式成功!", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        isEnable();
        getData();
        setListeners();
    }

    private PTLDevice getAirConType(Room room) {
        // New-type is tested before bathroom, so a unit flagged as both counts as NEWAIRCON. A
        // room with no air-con maps to AIRCON, which means such a room always gets the
        // non-bathroom layout and its extra views. The room itself must not be null.
        PTLDevice device = PTLDevice.AIRCON;
        if (room.getAirCon() != null) {
            device = room.getAirCon().isNewAirCon() ? PTLDevice.NEWAIRCON : room.getAirCon().isBathRoom() ? PTLDevice.BATHROOM : PTLDevice.AIRCON;
        } else {
            device = PTLDevice.AIRCON;
        }
        return device;
    }

    private void setViewByAirConType(PTLDevice airConType) {
        // Bathroom units get a layout with breathe controls and no floor-heating or ventilation
        // switches; every other type, rooms without air-con included, shares the other layout, and
        // findViewsById mirrors this split.
        if (airConType.equals(PTLDevice.BATHROOM)) {
            setContentView(R.layout.scene_bathroom_layout);
        } else {
            setContentView(R.layout.scene_new_room_layout);
        }
    }

    @Override
    protected void back() {
        // Without unsaved changes the screen just closes. With them, the positive button sends
        // every room's stored settings for this scene, not only the current room's, and the
        // negative button closes with only the local database copy changed.
        if (mSceneChanged) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.prompt_scene_changed));
            builder.setTitle(getString(R.string.prompt));
            builder.setPositiveButton(getString(R.string.save), new DialogInterface
                    .OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // All scenario settings are loaded and filtered in memory by scene id; if the
                    // query fails the list stays empty and the five commands below are still sent,
                    // carrying no settings.
                    List<ScenarioSetting> currentList = new ArrayList<ScenarioSetting>();
                    try {
                        if (mScenarioSettingDao == null) {
                            mScenarioSettingDao = new ScenarioSettingDao(
                                    getHelper());
                        }
                        currentList = mScenarioSettingDao.queryForAll();
                    } catch (SQLException e) {
                        Log.e("DS-AIR", e.getMessage());
                    }
                    List<ScenarioSetting> list = new ArrayList<ScenarioSetting>();
                    for (ScenarioSetting scenarioSetting : currentList) {
                        if (scenarioSetting.getScenario().getId() == sceneModel) {
                            try {
                                // Each setting is tagged with its own room's unit type so that one
                                // list can be handed to all three air-con commands; if the room
                                // lookup fails the entry is still added, without a type set.
                                Room room = roomDao.queryByRoomId(scenarioSetting.getRoomId());
                                scenarioSetting.setAirConType(getAirConType(room));
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            list.add(scenarioSetting);
                        }
                    }
                    // A Scenario carrying only the id is shared by all five commands, and all five
                    // get the very same settings list object.
                    Scenario scenario = new Scenario();
                    scenario.setId(sceneModel);
                    AirConScenarioSettingParam airConParam = new AirConScenarioSettingParam(PTLDevice.AIRCON);
                    AirConScenarioSettingParam newAirConParam = new AirConScenarioSettingParam(PTLDevice.NEWAIRCON);
                    AirConScenarioSettingParam bathRoomParam = new AirConScenarioSettingParam(PTLDevice.BATHROOM);
                    VentilationScenarioSettingParam ventilationParam = new VentilationScenarioSettingParam();
                    GeothermicScenarioSettingParam geothermicParam = new GeothermicScenarioSettingParam();
                    airConParam.getScenarios().add(scenario);
                    airConParam.setScenarioSettings(list);

                    newAirConParam.getScenarios().add(scenario);
                    newAirConParam.setScenarioSettings(list);

                    bathRoomParam.getScenarios().add(scenario);
                    bathRoomParam.setScenarioSettings(list);

                    ventilationParam.getScenarios().add(scenario);
                    ventilationParam.setScenarioSettings(list);

                    geothermicParam.getScenarios().add(scenario);
                    geothermicParam.setScenarioSettings(list);

                    // The five commands go out one after another with 300 ms pauses between them,
                    // so sleep blocks the thread running this click handler for about 4 × 300 =
                    // 1200 ms. Each acknowledgement sets its own flag and calls setToast, which
                    // reports success only once all five have arrived.
                    SocketClient.getInstance().asyncSend(new PTLCmdHandler(airConParam) {
                        @Override
                        public void ackReceived() {
                            hasSetAirConACK = true;
                            setToast();
                        }
                    });
                    sleep(300);
                    SocketClient.getInstance().asyncSend(new PTLCmdHandler(newAirConParam) {
                        @Override
                        public void ackReceived() {
                            hasSetNewAirConACK = true;
                            setToast();
                        }
                    });
                    sleep(300);
                    SocketClient.getInstance().asyncSend(new PTLCmdHandler(bathRoomParam) {
                        @Override
                        public void ackReceived() {
                            hasSetBathRoomACK = true;
                            setToast();
                        }
                    });
                    sleep(300);
                    SocketClient.getInstance().asyncSend(new PTLCmdHandler(ventilationParam) {
                        @Override
                        public void ackReceived() {
                            hasSetVentilationACK = true;
                            setToast();
                        }
                    });
                    sleep(300);
                    SocketClient.getInstance().asyncSend(new PTLCmdHandler(geothermicParam) {
                        @Override
                        public void ackReceived() {
                            hasSetGeothermicACK = true;
                            setToast();
                        }
                    });
                    // The activity closes right after sending, without waiting for any
                    // acknowledgement; later acks still set their flags and may post to mHandler.
                    finish();
                }
            });

            builder.setNegativeButton(getString(R.string.not_save), new DialogInterface
                    .OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();
        } else {
            finish();
        }
    }

    /**
     * Synchronized on the activity, so two callers would wait one after the other. An interrupt
     * ends the pause early and is only printed.
     */
    public synchronized void sleep(int mSec) {
        try {
            Thread.sleep(mSec);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // 保存成功！
    private void setToast(){
        // The five flags start false and are never reset here, so the message is posted by
        // whichever acknowledgement arrives last; if any command is never acknowledged no toast
        // appears.
        if(hasSetAirConACK  && hasSetGeothermicACK
                && hasSetVentilationACK
                && hasSetNewAirConACK
                && hasSetBathRoomACK) {
            mHandler.sendMessage(mHandler.obtainMessage(SEND_DATA_OK));
        }
    }

    private void findViewsById() {
        // Views shared by both layouts are always looked up; ids that exist in only one layout are
        // looked up only for it, so the other layout's fields stay null and later code checks
        // mAirConType or the mHave* flags before using them.
        stateText = (TextView) findViewById(R.id.stateText);
        stateSwitch = (Switch) findViewById(R.id.stateButton);

        roomSelectLeft = (Button) findViewById(R.id.roomSelectLeft);
        roomImg = (ImageView) findViewById(R.id.roomImg);
        roomName = (TextView) findViewById(R.id.roomName);
        roomSelectRight = (Button) findViewById(R.id.roomSelectRight);
        temperatureDecade = (ImageView) findViewById(R.id.temperature_decade_text);
        temperatureUnit = (ImageView) findViewById(R.id.temperature_unit_text);
        airConswitchButton = (Switch) findViewById(R.id.switchBtn);
        temperature = (SeekBar) findViewById(R.id.temperature);
        windSpeedLayout = (LinearLayout) findViewById(R.id.windSpeedLayout);
        windSpeedImg = (ImageView) findViewById(R.id.windSpeedImg);
        windSpeedUp = (Button) findViewById(R.id.windSpeedUp);
        windSpeedDown = (Button) findViewById(R.id.windSpeedDown);
        // Floor-heating and ventilation switches and icons exist only in the non-bathroom layout.
        if (!mAirConType.equals(PTLDevice.BATHROOM)) {
            geothermicSwitchButton = (Switch) findViewById(R.id.floorHeatingSwitch);
            ventilationSwitchButton = (Switch) findViewById(R.id.newTrendSwitch);
            mFloorHeatingImg = (ImageView) findViewById(R.id.floorHeatingImg);
            mNewTrendImg = (ImageView) findViewById(R.id.newTrendImg);
        }
        fanDire1Layout = (LinearLayout) findViewById(R.id.fanDire1Layout);
        fanDirection1Img = (ImageView) findViewById(R.id.fanDirection1Img);
        fanDirection1Text = (TextView) findViewById(R.id.fanDirection1Text);
        fanDirection1Up = (Button) findViewById(R.id.fanDirection1Up);
        fanDirection1Down = (Button) findViewById(R.id.fanDirection1Down);
        fanDire2Layout = (LinearLayout) findViewById(R.id.fanDire2Layout);
        fanDirection2Img = (ImageView) findViewById(R.id.fanDirection2Img);
        fanDirection2Text = (TextView) findViewById(R.id.fanDirection2Text);
        fanDirection2Up = (Button) findViewById(R.id.fanDirection2Up);
        fanDirection2Down = (Button) findViewById(R.id.fanDirection2Down);

        // Breathe controls only in the bathroom layout; the mode buttons, dry label and the two
        // filler rows only in the other. humidityLayout is looked up later, in
        // setViewInvisibleOrGone, only when it is about to be hidden.
        if (mAirConType.equals(PTLDevice.BATHROOM)) {
            breatheImg = (ImageView) findViewById(R.id.breatheImg);
            breatheUp = (Button) findViewById(R.id.breatheUp);
            breatheDown = (Button) findViewById(R.id.breatheDown);
        } else {
            autoDryTextView = (TextView)findViewById(R.id.autoDryTextView);
            autoLayout = (FrameLayout) findViewById(R.id.autoLayout);
            relaxLayout = (FrameLayout) findViewById(R.id.relaxLayout);
            sleepLayout = (FrameLayout) findViewById(R.id.sleepLayout);
            filling1 = (LinearLayout) findViewById(R.id.filling1);
            filling2 = (LinearLayout) findViewById(R.id.filling2);
        }
        confirm = (Button) findViewById(R.id.confirm);
        // The drawer needs mRoomList and mRoomIndex from onCreate and the drawer views of the
        // layout just set, so it is built last.
        initDrawerView();
    }

    private void setViewInvisibleOrGone() {
        // Shapes the layout to the room's hardware before any data is shown. INVISIBLE keeps a
        // row's space while GONE removes it, and the filler views below take the place of removed
        // fan rows.
        if (mHaveAirCon) {
            // A unit whose fan-volume step count is below STEP_2, compared by protocol byte,
            // offers no choice, so the wind-speed row is hidden but keeps its space.
            if (mRoom.getAirCon().getFanVolume().getByte() < PTLFanVolume.STEP_2.getByte()) {
                windSpeedLayout.setVisibility(View.INVISIBLE);
            }
            if (mAirConType.equals(PTLDevice.BATHROOM)) {
                // A bathroom unit shows one fan row: the first fan that is not FIX wins, so when
                // both move only fan 1 is offered. When both are fixed, fan 1's row remains as
                // blank space, fan 2's is removed and bathRoomFanDire stays NONE.
                if (!mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX)) {
                    fanDire2Layout.setVisibility(View.GONE);
                    bathRoomFanDire = BathRoomFanDire.FAN1;
                } else if (!mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) {
                    fanDire1Layout.setVisibility(View.GONE);
                    bathRoomFanDire = BathRoomFanDire.FAN2;
                } else {
                    fanDire1Layout.setVisibility(View.INVISIBLE);
                    fanDire2Layout.setVisibility(View.GONE);
                }
            } else {
                // removedFanRows counts how many fan-direction rows were removed: 0 when both fans
                // move, 1 when one is fixed, 2 when both are fixed. The filler views below adjust
                // spacing to match.
                int removedFanRows = 0;
                if (!mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX) &&
                        mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) {
                    fanDire2Layout.setVisibility(View.GONE);
                    // With a single movable fan, that row's label switches to the generic
                    // fan-direction text.
                    fanDirection1Text.setText(R.string.fan_Direction);
                    removedFanRows = 1;
                } else if (!mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX) &&
                        !mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) {

                } else if (mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX) &&
                        !mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) {
                    fanDire1Layout.setVisibility(View.GONE);
                    fanDirection2Text.setText(R.string.fan_Direction);
                    removedFanRows = 1;
                } else if (mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX) &&
                        mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) {
                    fanDire1Layout.setVisibility(View.GONE);
                    fanDire2Layout.setVisibility(View.GONE);
                    removedFanRows = 2;
                }
                //修改旧、新AC
                if (removedFanRows == 1) {
                    // Worked through: one removed row drops filling1 and keeps filling2 as blank
                    // space; two removed rows keep both fillers as blank space; none removed drops
                    // both fillers.
                    filling1.setVisibility(View.GONE);
                    filling2.setVisibility(View.INVISIBLE);
                } else if(removedFanRows == 2){
                    filling1.setVisibility(View.INVISIBLE);
                    filling2.setVisibility(View.INVISIBLE);
                } else {
                    filling1.setVisibility(View.GONE);
                    filling2.setVisibility(View.GONE);
                }


                // A plain air-con, not new-type, keeps only the auto mode button, drawn with the
                // right-end background and a disabled foreground; relax and sleep are removed and
                // the humidity area is blanked but keeps its space.
                if (!mAirConType.equals(PTLDevice.NEWAIRCON)) {
                    autoLayout.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.setting_mode_bg_right_selector));
                    autoLayout.setForeground(getResources().getDrawable(R.drawable.setting_mode_bg_right_disable));
                    relaxLayout.setVisibility(View.GONE);
                    sleepLayout.setVisibility(View.GONE);
                    humidityLayout = (RelativeLayout) findViewById(R.id.humidityLayout);
                    humidityLayout.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // A room without air-con still has the non-bathroom layout (see getAirConType), so
            // these views exist; fan rows, mode buttons and humidity are hidden only when
            // Configs.isNewVersion is set.
            windSpeedLayout.setVisibility(View.INVISIBLE);
            if (Configs.isNewVersion) {
                fanDire1Layout.setVisibility(View.INVISIBLE);
                fanDire2Layout.setVisibility(View.INVISIBLE);
                relaxLayout.setVisibility(View.GONE);
                sleepLayout.setVisibility(View.GONE);
                humidityLayout = (RelativeLayout) findViewById(R.id.humidityLayout);
                humidityLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initDrawerView() {
        // The drawer gets the room list and current index for its own room navigation, plus the
        // scene id and the unsaved-change flag; confirm passes the flag to it again when it
        // becomes true.
        drawerLayout = (DrawerLayout) findViewById(R.id.main_layout);
        leftList = (ListView) findViewById(R.id.left_drawer);
        button = (Button) findViewById(R.id.drawer_button);
        drawerFragment = new DrawerFragment(this, mRoomList,
                DrawerFragment.RoomType.NEW_SCENE_ROOM, drawerLayout, leftList, button, mRoomIndex);
        drawerFragment.setSceneModel(sceneModel);
        drawerFragment.setSceneChanged(mSceneChanged);
    }

    /**
     * 根据数据库中数据显示设备信息，设备是否启用
     */
    private void isEnable() {
        // Fills the room header and device flags from the stored room. With a null room it skips
        // all of that, leaves every mHave* flag false, and still runs the layout pass and greys
        // the controls.
        if (mRoom != null) {
            if (!TextUtils.isEmpty(mRoom.getAlias())) {
                try {
                    // A long alias, over 8 bytes in GBK and over 4 characters, goes through
                    // getAlias before display. For example a 5-character alias of CJK characters
                    // is 10 GBK bytes and qualifies, while a 6-character ASCII alias is 6 bytes
                    // and is shown as is.
                    if (mRoom.getAlias().getBytes("gbk").length > 8 && mRoom.getAlias().length() > 4) {
                        roomName.setText(getAlias(mRoom.getAlias()));
                    } else {
                        roomName.setText(mRoom.getAlias());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                roomName.setText(mRoom.getName());
            }
            // The icon file name's part before ".png" is appended to setting_icon and resolved as
            // a drawable by name, so icon "3.png" gives setting_icon3; a name without ".png" falls
            // back to setting_icon0.
            String iconName = "setting_icon" + getIconName(mRoom.getIcon());
            int resId = getResources().getIdentifier(iconName, "drawable",
                    getPackageName());
            roomImg.setBackgroundResource(resId);
            mAirCon = mRoom.getAirCon();
            // No air-con: its switch and temperature bar are disabled here directly, because
            // enableControl skips both while mHaveAirCon is false.
            if (mAirCon == null) {
                mHaveAirCon = false;
                airConswitchButton.setEnabled(false);
                temperature.setEnabled(false);
            } else {
                mHaveAirCon = true;
            }
            // Only the non-bathroom layout has floor-heating and ventilation switches, so for a
            // bathroom unit both flags keep their false defaults and the null switch fields are
            // never touched.
            if (mAirConType.equals(PTLDevice.AIRCON) || mAirConType.equals(PTLDevice.NEWAIRCON)) {
                if (mRoom.getGeothermic() != null) {
                    mHaveGeothermic = true;
                } else {
                    mHaveGeothermic = false;
                    geothermicSwitchButton.setEnabled(false);
                }
                if (mRoom.getVentilation() != null) {
                    mHaveVentilation = true;
                } else {
                    mHaveVentilation = false;
                    ventilationSwitchButton.setEnabled(false);
                }
            }
        }

        // Runs for every room, even a null one; enableControl(false) starts the screen greyed, and
        // only an active stored setting or switching the state on enables the controls.
        setViewInvisibleOrGone();
        enableControl(false);
    }

    private void getData() {
        // From the remote side the redraw happens later, through saveData and GET_DATA_OK; until
        // then a progress indicator shows and the controls stay greyed. Locally, the first stored
        // setting of this room whose scenario id equals sceneModel is used, and none found means
        // refreshView(null).
        if (isNeedGetDataFromSer) {
            showProgress();
            getScenes();
        } else {
            try {
                if (mScenarioSettingDao == null) {
                    mScenarioSettingDao = new ScenarioSettingDao(getHelper());
                }
                // Unlike the handler path, this one reads list.size() without a null check, so the
                // DAO call has to return a list.
                List<ScenarioSetting> list = mScenarioSettingDao.getScenarioSetting(mRoom.getId());
                if (list.size() > 0) {
                    for (ScenarioSetting scenarioSetting : list) {
                        if (scenarioSetting.getScenario().getId() == sceneModel) {
                            mScenarioSetting = scenarioSetting;
                            break;
                        }
                    }
                }
            } catch (SQLException e) {
                Log.e("DS-AIR", e.getMessage());
            }
            refreshView(mScenarioSetting);
        }
    }

    /**
     * 查询情景模式
     *
     */
    private void getScenes() {
        // One query per device family: the three air-con kinds, floor heating and ventilation, all
        // for the same scenario id and with command index 255. They go out in a single asyncSend
        // call, and each reply handler stores its result, sets its flag and calls saveData, which
        // acts only after the fifth reply.
        AirConQueryScenarioSettingParam airConParam = new AirConQueryScenarioSettingParam(PTLDevice.AIRCON);
        airConParam.setCmdIdx(255);
        airConParam.setScenarioId(sceneModel);

        AirConQueryScenarioSettingParam newAirConParam = new AirConQueryScenarioSettingParam(PTLDevice.NEWAIRCON);
        newAirConParam.setCmdIdx(255);
        newAirConParam.setScenarioId(sceneModel);

        AirConQueryScenarioSettingParam bathRoomParam = new AirConQueryScenarioSettingParam(PTLDevice.BATHROOM);
        bathRoomParam.setCmdIdx(255);
        bathRoomParam.setScenarioId(sceneModel);

        GeothermicQueryScenarioSettingParam geothermicParam = new GeothermicQueryScenarioSettingParam();
        geothermicParam.setCmdIdx(255);
        geothermicParam.setScenarioId(sceneModel);
        VentilationQueryScenarioSettingParam ventilationParam = new VentilationQueryScenarioSettingParam();
        ventilationParam.setCmdIdx(255);
        ventilationParam.setScenarioId(sceneModel);
        SocketClient.getInstance().asyncSend(
                new PTLCmdHandler(airConParam) {

                    // A failure shows the socket-timeout toast and hides the progress; that
                    // query's flag stays false, so saveData never proceeds and the screen keeps
                    // the greyed state isEnable left.
                    public void onFail(int code) {
                        Toast.makeText(NewSceneRoomActivity.this,
                                R.string.err_socket_timeout, Toast.LENGTH_SHORT)
                                .show();
                        dismissProgress();
                    }

                    @Override
                    public void resultReceived(BaseResult result) {
                        hasAirConACK = true;
                        mAirConQueryScenarioSettingResult = (AirConQueryScenarioSettingResult) result;
                        saveData();
                    }

                },
                new PTLCmdHandler(newAirConParam) {
                    public void onFail(int code) {
                        Toast.makeText(NewSceneRoomActivity.this,
                                R.string.err_socket_timeout, Toast.LENGTH_SHORT)
                                .show();
                        dismissProgress();
                    }

                    @Override
                    public void resultReceived(BaseResult result) {
                        hasNewAirConACK = true;
                        mNewAirConQueryScenarioSettingResult = (AirConQueryScenarioSettingResult) result;
                        saveData();
                    }
                },
                new PTLCmdHandler(bathRoomParam) {
                    public void onFail(int code) {
                        Toast.makeText(NewSceneRoomActivity.this,
                                R.string.err_socket_timeout, Toast.LENGTH_SHORT)
                                .show();
                        dismissProgress();
                    }

                    @Override
                    public void resultReceived(BaseResult result) {
                        hasBathRoomACK = true;
                        mBathRoomQueryScenarioSettingResult = (AirConQueryScenarioSettingResult) result;
                        saveData();
                    }
                },
                new PTLCmdHandler(geothermicParam) {

                    public void onFail(int code) {
                        Toast.makeText(NewSceneRoomActivity.this,
                                R.string.err_socket_timeout, Toast.LENGTH_SHORT)
                                .show();
                        dismissProgress();
                    }

                    @Override
                    public void resultReceived(BaseResult result) {
                        hasGeothermicACK = true;
                        geothermicQueryScenarioSettingResult = (GeothermicQueryScenarioSettingResult) result;
                        saveData();
                    }

                },
                new PTLCmdHandler(ventilationParam) {

                    public void onFail(int code) {
                        Toast.makeText(NewSceneRoomActivity.this,
                                R.string.err_socket_timeout, Toast.LENGTH_SHORT)
                                .show();
                        dismissProgress();
                    }

                    @Override
                    public void resultReceived(BaseResult result) {
                        hasVentilationACK = true;
                        ventilationQueryScenarioSettingResult = (VentilationQueryScenarioSettingResult) result;
                        saveData();
                    }

                });
    }

    /**
     * 保存情景模式
     *
     */
    private void saveData() {
        // Called by each reply but proceeds only once all five query flags are set. Everything
        // below runs in one ORMLite transaction, so a thrown exception rolls back the deletions
        // and inserts together; the resulting SQLException is only logged and GET_DATA_OK is not
        // posted.
        if (hasAirConACK && hasGeothermicACK && hasVentilationACK && hasBathRoomACK && hasNewAirConACK) {
            try {
                TransactionManager.callInTransaction(getHelper().getConnectionSource(),
                        new Callable<Void>() {

                            @Override
                            public Void call() throws Exception {
                                if (mAirConSettingDao == null) {
                                    mAirConSettingDao = new AirConSettingDao(
                                            getHelper());
                                }
                                if (mGeothermicSettingDao == null) {
                                    mGeothermicSettingDao = new GeothermicSettingDao(
                                            getHelper());
                                }
                                if (mVentilationSettingDao == null) {
                                    mVentilationSettingDao = new VentilationSettingDao(
                                            getHelper());
                                }
                                if (mScenarioSettingDao == null) {
                                    mScenarioSettingDao = new ScenarioSettingDao(
                                            getHelper());
                                }
                                if (mScenarioDao == null) {
                                    mScenarioDao = new ScenarioDao(getHelper());
                                }
                                // 情景模式不存在时创建
                                if (mScenarioDao.queryById(sceneModel).size() == 0) {
                                    // The Scenario row is created when missing, since the settings
                                    // inserted below refer to a Scenario.
                                    Scenario sceneModeData = new Scenario();
                                    sceneModeData.setId(sceneModel);
                                    mScenarioDao.create(sceneModeData);
                                }
                                // 删除旧的情景模式数据
                                List<ScenarioSetting> currentList = mScenarioSettingDao
                                        .queryForAll();
                                // Every stored setting of this scene is removed, for all rooms,
                                // together with its air-con, floor-heating and ventilation rows;
                                // the replies then replace them as a whole.
                                if (currentList != null
                                        && currentList.size() != 0) {
                                    for (ScenarioSetting scenarioSetting : currentList) {
                                        if (scenarioSetting.getScenario()
                                                .getId() == sceneModel) {
                                            mScenarioSettingDao
                                                    .delete(scenarioSetting);
                                            mAirConSettingDao
                                                    .delete(scenarioSetting
                                                            .getAirConSetting());
                                            mGeothermicSettingDao
                                                    .delete(scenarioSetting
                                                            .getGeothermicSetting());
                                            mVentilationSettingDao
                                                    .delete(scenarioSetting
                                                            .getVentilationSetting());

                                        }
                                    }
                                }

                                // Each reply carries settings for many rooms; they are merged per
                                // room into array, keyed by room id minus 1, so room 3 lands at
                                // key 2.
                                List<ScenarioSetting> airConlist = mAirConQueryScenarioSettingResult
                                        .getScenarioSettings();
                                List<ScenarioSetting> newAirConlist = mNewAirConQueryScenarioSettingResult
                                        .getScenarioSettings();
                                List<ScenarioSetting> bathRoomlist = mBathRoomQueryScenarioSettingResult
                                        .getScenarioSettings();

                                List<ScenarioSetting> geothermiclist = geothermicQueryScenarioSettingResult
                                        .getScenarioSettings();
                                List<ScenarioSetting> ventilationlist = ventilationQueryScenarioSettingResult
                                        .getScenarioSettings();

                                SparseArray<ScenarioSetting> array = new SparseArray<ScenarioSetting>();

                                // Room ids from the local list; a reply entry for a room not in
                                // the list, or for a device the room lacks, is skipped and its
                                // child row is not inserted.
                                SparseArray<Room> roomArray = new SparseArray<Room>();
                                for (Room room : mRoomList) {
                                    roomArray.put(room.getId(), room);
                                }

                                Room room;
                                // The three air-con lists write the same keys; if a room appeared
                                // in more than one, the later list's entry replaces the earlier
                                // one in array, although both AirConSetting rows were inserted.
                                for (ScenarioSetting scenarioSetting : airConlist) {
                                    room = roomArray.get(scenarioSetting.getRoomId());
                                    if (room != null && room.getAirCon() != null) {
                                        mAirConSettingDao.create(scenarioSetting
                                                .getAirConSetting());
                                        // Marked MODIFY, as opposed to the ADD that updateDB gives
                                        // to settings created on this screen.
                                        scenarioSetting
                                                .setAirOprType(PTLOprType.MODIFY);
                                        array.put(
                                                scenarioSetting.getRoomId() - 1,
                                                scenarioSetting);
                                    }
                                }
                                for (ScenarioSetting scenarioSetting : newAirConlist) {
                                    room = roomArray.get(scenarioSetting.getRoomId());
                                    if (room != null && room.getAirCon() != null) {
                                        mAirConSettingDao.create(scenarioSetting
                                                .getAirConSetting());
                                        scenarioSetting
                                                .setAirOprType(PTLOprType.MODIFY);
                                        array.put(
                                                scenarioSetting.getRoomId() - 1,
                                                scenarioSetting);
                                    }
                                }
                                for (ScenarioSetting scenarioSetting : bathRoomlist) {
                                    room = roomArray.get(scenarioSetting.getRoomId());
                                    if (room != null && room.getAirCon() != null) {
                                        mAirConSettingDao.create(scenarioSetting
                                                .getAirConSetting());
                                        scenarioSetting
                                                .setAirOprType(PTLOprType.MODIFY);
                                        array.put(
                                                scenarioSetting.getRoomId() - 1,
                                                scenarioSetting);
                                    }
                                }
                                // A fresh-air setting is attached to the room's air-con entry, or
                                // becomes the room's entry when there is none.
                                for (ScenarioSetting scenarioSetting : ventilationlist) {
                                    room = roomArray.get(scenarioSetting.getRoomId());
                                    if (room != null && room.getVentilation() != null) {
                                        int index = scenarioSetting.getRoomId() - 1;
                                        VentilationSetting ventilationSetting = scenarioSetting
                                                .getVentilationSetting();
                                        mVentilationSettingDao
                                                .create(ventilationSetting);
                                        // When the room already has an air-con entry, that entry
                                        // takes the ventilation row, command id and operation
                                        // type, and the ventilation reply entry itself is dropped,
                                        // so one ScenarioSetting per room is stored.
                                        if (array.indexOfKey(index) >= 0) {
                                            array.get(index)
                                                    .setVentilationSetting(ventilationSetting);
                                            array.get(index)
                                                    .setVenCmdId(
                                                            scenarioSetting
                                                                    .getVenCmdId());
                                            array.get(index)
                                                    .setVenOprType(
                                                            PTLOprType.MODIFY);
                                        } else {
                                            scenarioSetting.setVenOprType(PTLOprType.MODIFY);
                                            array.put(index, scenarioSetting);
                                        }
                                    }
                                }
                                // Floor heating likewise creates the room's entry when none
                                // exists. The command id and operation type below
                                // are then set on whichever entry now sits at that key.
                                for (ScenarioSetting scenarioSetting : geothermiclist) {
                                    room = roomArray.get(scenarioSetting.getRoomId());
                                    if (room != null && room.getGeothermic() != null) {
                                        int index = scenarioSetting.getRoomId() - 1;
                                        GeothermicSetting geothermicSetting = scenarioSetting
                                                .getGeothermicSetting();
                                        mGeothermicSettingDao
                                                .create(geothermicSetting);
                                        if (array.indexOfKey(index) >= 0) {
                                            array.get(index)
                                                    .setGeothermicSetting(geothermicSetting);
                                        } else {
                                            array.put(scenarioSetting
                                                    .getRoomId() - 1, scenarioSetting);
                                        }
                                        array.get(index).setGeoCmdId(
                                                scenarioSetting.getGeoCmdId());
                                        array.get(index).setGeoOprType(
                                                PTLOprType.MODIFY);
                                    }
                                }
                                // SparseArray keeps its keys sorted, so the merged settings are
                                // inserted in ascending room order, one row for each room that had
                                // at least one matching device.
                                for (int i = 0; i < array.size(); i++) {
                                    mScenarioSettingDao.create(array.get(array.keyAt(i)));
                                }

                                // Posting moves the reload and redraw to mHandler's thread; the
                                // message is sent from inside the transaction callback, before it
                                // returns and commits.
                                mHandler.sendMessage(mHandler
                                        .obtainMessage(GET_DATA_OK));
                                return null;
                            }
                        });
            } catch (SQLException e) {
                Log.e("DS-AIR", e.getMessage());
            }
        }

    }

    /**
     * Pushes a stored setting into the views and the mSetted* fields. With null only a bathroom
     * unit's unused fan values become INVALID, following bathRoomFanDire; other types keep their
     * defaults and the greyed state from isEnable.
     */
    private void refreshView(ScenarioSetting scenarioSetting) {

        if (scenarioSetting == null) {
            if (mAirConType.equals(PTLDevice.BATHROOM)) {
                if (bathRoomFanDire.equals(BathRoomFanDire.FAN1)) {
                    mSettedFanDirection2 = PTLControl.FanDirection.INVALID;
                } else if (bathRoomFanDire.equals(BathRoomFanDire.FAN2)) {
                    mSettedFanDirection1 = PTLControl.FanDirection.INVALID;
                } else {
                    mSettedFanDirection1 = PTLControl.FanDirection.INVALID;
                    mSettedFanDirection2 = PTLControl.FanDirection.INVALID;
                }
            }
        } else {
            AirConSetting airConSetting = scenarioSetting.getAirConSetting();
            if (airConSetting != null && mHaveAirCon) {
                if (airConSetting.getSettedTemp() != null) {
                    // Temperatures are stored as ten times the shown degrees: 260 shows 26 and
                    // puts the bar at 26 − 16 = 10, the inverse of updateDB's (progress + 16) ×
                    // 10. Integer division drops the remainder, so 265 also shows 26.
                    setTemperature(airConSetting.getSettedTemp().shortValue() / 10);
                    temperature.setProgress(airConSetting.getSettedTemp()
                            .shortValue() / 10 - 16);
                }
                // A stored wind speed is applied only when the unit's fan volume is above FIX by
                // protocol byte; otherwise mSettedAirFlow keeps its default.
                if (airConSetting.getAirFlow() != null && (mRoom.getAirCon().getFanVolume().getByte() > PTLFanVolume.FIX.getByte())) {
                    setWindSpeed(airConSetting.getAirFlow());
                    enableButton(windSpeedUp, windSpeedDown, true);
                }
                if (!mAirConType.equals(PTLDevice.BATHROOM)) {
                    // A fixed fan's stored direction is ignored, since enableControl has already
                    // set its value to INVALID. If fan 1 comes back AUTO, setFanDirection1 sets
                    // mFanAutoFlag and puts fan 2 on AUTO too, and the setFanDirection2 call below
                    // then returns at the flag check, leaving fan 2 on AUTO.
                    if (airConSetting.getFanDirection1() != null && !mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX)) {
                        setFanDirection1(airConSetting.getFanDirection1());
                    }
                    if (airConSetting.getFanDirection2() != null && !mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) {
                        setFanDirection2(airConSetting.getFanDirection2());
                        enableButton(fanDirection2Up, fanDirection2Down, true);
                    }
                } else {
                    // Bathroom: missing breathe data greys its buttons. For FAN1 with data fan 2
                    // becomes INVALID, for FAN2 with data fan 1 does, and missing data greys that
                    // row's buttons; with NONE both values become INVALID so updateDB stores
                    // INVALID for them.
                    if (airConSetting.getBreathe() != null) {
                        setBreathe(airConSetting.getBreathe());
                        enableButton(breatheUp, breatheDown, true);
                    } else {
                        enableButton(breatheUp, breatheDown, false);
                    }
                    if (bathRoomFanDire.equals(BathRoomFanDire.FAN1)) {
                        if (airConSetting.getFanDirection1() != null) {
                            setFanDirection1(airConSetting.getFanDirection1());
                            mSettedFanDirection2 = PTLControl.FanDirection.INVALID;
                        } else {
                            enableButton(fanDirection1Up, fanDirection1Down, false);
                        }
                    } else if (bathRoomFanDire.equals(BathRoomFanDire.FAN2)) {
                        if (airConSetting.getFanDirection2() != null) {
                            mSettedFanDirection1 = PTLControl.FanDirection.INVALID;
                            setFanDirection2(airConSetting.getFanDirection2());
                            enableButton(fanDirection2Up, fanDirection2Down, true);
                        } else {
                            enableButton(fanDirection2Up, fanDirection2Down, false);
                        }
                    } else {
                        mSettedFanDirection1 = PTLControl.FanDirection.INVALID;
                        mSettedFanDirection2 = PTLControl.FanDirection.INVALID;
                    }
                }
            } else {
                // No air-con setting, or no air-con: blank temperature digits, grey arrows and
                // zero-level images for whichever rows this layout has.
                temperature.setEnabled(false);
                temperatureDecade.setImageResource(R.drawable.set_tem_null);
                temperatureUnit.setImageResource(R.drawable.set_tem_null);
                if (!mAirConType.equals(PTLDevice.BATHROOM)) {
                    enableButton(fanDirection1Up, fanDirection1Down, false);
                    fanDirection1Img.setImageResource(R.drawable.setting_icon_qianhou_fengxiang0);
                    enableButton(fanDirection2Up, fanDirection2Down, false);
                    fanDirection2Img.setImageResource(R.drawable.setting_icon_zuoyou_fengxiang0);
                } else {
                    enableButton(breatheUp, breatheDown, false);
                    breatheImg.setImageResource(R.drawable.setting_icon_huanqi0);
                    if (bathRoomFanDire.equals(BathRoomFanDire.FAN1) || bathRoomFanDire.equals(BathRoomFanDire.NONE)) {
                        enableButton(fanDirection1Up, fanDirection1Down, false);
                        fanDirection1Img.setImageResource(R.drawable.setting_icon_qianhou_fengxiang0);
                    } else if (bathRoomFanDire.equals(BathRoomFanDire.FAN2)) {
                        enableButton(fanDirection2Up, fanDirection2Down, false);
                        fanDirection2Img.setImageResource(R.drawable.setting_icon_zuoyou_fengxiang0);
                    }
                }
            }
            // Runs in both cases; with a null setting or no air-con it leaves the air-con switch
            // disabled.
            setAirConStatus(airConSetting);

            // Floor heating and ventilation are read only when the room has them, since their
            // switches are null or disabled otherwise.
            if (mHaveGeothermic) {
                setGeothermic(scenarioSetting.getGeothermicSetting());
            }
            if (mHaveVentilation) {
                setVentilation(scenarioSetting.getVentilationSetting());
            }
            // enableControl runs last, so for an inactive scene it greys again the switches that
            // setAirConStatus, setGeothermic and setVentilation just enabled, and it picks the
            // floor-heating and ventilation icons from the checked states those calls set. Only a
            // value of exactly 1 counts as active.
            byte active = scenarioSetting.getActive();
            if (active == 1) {
                stateText.setText(R.string.activate);
                stateSwitch.setChecked(true);
                enableControl(true);
            } else {
                stateText.setText(R.string.disable);
                stateSwitch.setChecked(false);
                enableControl(false);
            }
        }
    }

    /**
     * Sets both buttons' enabled state and swaps their backgrounds between the coloured and the
     * grey arrow images, so their look always matches their state.
     */
    private void enableButton(Button up, Button down, boolean enable) {
        up.setEnabled(enable);
        down.setEnabled(enable);
        if (enable) {
            up.setBackgroundResource(R.drawable.setting_fengsu_up);
            down.setBackgroundResource(R.drawable.setting_fengsu_down);
        } else {
            up.setBackgroundResource(R.drawable.setting_button_up_gray);
            down.setBackgroundResource(R.drawable.setting_button_down_gray);
        }
    }


    /**
     * This enables or greys every control the room actually has. Fixed fans are also set to
     * INVALID here, so a later save records INVALID for them whatever default they held.
     */
    private void enableControl(boolean enable) {
        // enableButton enables the wind-speed arrows first, and enableWindSpeed may grey them
        // again when the unit's fan volume is FIX or lower.
        if (mHaveAirCon) {
            airConswitchButton.setEnabled(enable);
            temperature.setEnabled(enable);
            enableButton(windSpeedUp, windSpeedDown, enable);
            enableWindSpeed(enable);
            if (!mAirConType.equals(PTLDevice.BATHROOM)) {
                if (!mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX)) {
                    enableButton(fanDirection1Up, fanDirection1Down, enable);
                    enableFanDirection1(enable);
                } else {
                    mSettedFanDirection1 = PTLControl.FanDirection.INVALID;
                }
                if (!mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) {
                    enableButton(fanDirection2Up, fanDirection2Down, enable);
                    enableFanDirection2(enable);
                } else {
                    mSettedFanDirection2 = PTLControl.FanDirection.INVALID;
                }
            } else {
                // Bathroom: the breathe row always follows enable; only the fan row picked in
                // setViewInvisibleOrGone is toggled, and with NONE both values become INVALID.
                enableButton(breatheUp, breatheDown, enable);
                enableBreathe(enable);
                if (bathRoomFanDire.equals(BathRoomFanDire.FAN1)) {
                    enableButton(fanDirection1Up, fanDirection1Down, enable);
                    enableFanDirection1(enable);
                } else if (bathRoomFanDire.equals(BathRoomFanDire.FAN2)) {
                    enableButton(fanDirection2Up, fanDirection2Down, enable);
                    enableFanDirection2(enable);
                } else {
                    mSettedFanDirection1 = PTLControl.FanDirection.INVALID;
                    mSettedFanDirection2 = PTLControl.FanDirection.INVALID;
                }
            }
        } else {
            // Without air-con the temperature shows blank digits, and for the non-bathroom layout
            // both fan values become INVALID.
            temperatureDecade.setImageResource(R.drawable.set_tem_null);
            temperatureUnit.setImageResource(R.drawable.set_tem_null);
            if (!mAirConType.equals(PTLDevice.BATHROOM)) {
                mSettedFanDirection1 = PTLControl.FanDirection.INVALID;
                mSettedFanDirection2 = PTLControl.FanDirection.INVALID;
            }
        }
        if (mHaveGeothermic) {
            // The coloured or disabled icon is chosen only while the switch is checked; an
            // unchecked switch keeps whatever icon it has, such as the grey one its listener sets.
            if (geothermicSwitchButton.isChecked()) {
                if (enable) {
                    mFloorHeatingImg.setBackgroundResource(R.drawable.setting_icon_dinuan);
                } else {
                    mFloorHeatingImg.setBackgroundResource(R.drawable.setting_icon_dinuan_disable);
                }
            }
            // Toggled last, so a device switch can be checked but disabled while the scene is
            // inactive.
            geothermicSwitchButton.setEnabled(enable);
        }
        if (mHaveVentilation) {
            if (ventilationSwitchButton.isChecked()) {
                if (enable) {
                    mNewTrendImg.setBackgroundResource(R.drawable.setting_icon_xinfeng);
                } else {
                    mNewTrendImg.setBackgroundResource(R.drawable.setting_icon_xinfeng_disable);
                }
            }
            ventilationSwitchButton.setEnabled(enable);
        }
    }

    private void enableWindSpeed(boolean enable) {
        // Redraws the wind-speed icon in enabled or disabled form. A unit whose fan volume is FIX
        // or lower, by protocol byte, always gets grey arrows: NO shows the zero-level icon, any
        // other such volume the level-5 icon, and only an AUTO value continues to the switch
        // below, which replaces that icon with the auto one.
        if (mRoom.getAirCon().getFanVolume().getByte() <= PTLFanVolume.FIX.getByte()) {
            enableButton(windSpeedUp, windSpeedDown, false);
            if (mRoom.getAirCon().getFanVolume().equals(PTLFanVolume.NO)) {
                windSpeedImg.setImageResource(R.drawable.setting_icon_fengsu0_disable);
            } else {
                windSpeedImg.setImageResource(enable ? R.drawable.setting_icon_fengsu5 : R.drawable.setting_icon_fengsu5_disable);
            }
            if (mSettedAirFlow != PTLControl.AirFlow.AUTO) {
                return;
            }
        }

        // Icons 1 to 5 stand for SUPER_WEAK up to SUPER_STRONG, and AUTO shares the auto
        // fan-direction image; a value with no case leaves the icon unchanged.
        switch (mSettedAirFlow) {
            case AUTO:
                windSpeedImg
                        .setImageResource(enable ? R.drawable.setting_icon_fengxiang_zidong : R.drawable.setting_icon_fengxiang_zidong_disable);
                break;
            case SUPER_WEAK:
                windSpeedImg
                        .setImageResource(enable ? R.drawable.setting_icon_fengsu1 : R.drawable.setting_icon_fengsu1_disable);
                break;
            case WEAK:
                windSpeedImg
                        .setImageResource(enable ? R.drawable.setting_icon_fengsu2 : R.drawable.setting_icon_fengsu2_disable);
                break;
            case MIDDLE:
                windSpeedImg
                        .setImageResource(enable ? R.drawable.setting_icon_fengsu3 : R.drawable.setting_icon_fengsu3_disable);
                break;
            case STRONG:
                windSpeedImg
                        .setImageResource(enable ? R.drawable.setting_icon_fengsu4 : R.drawable.setting_icon_fengsu4_disable);
                break;
            case SUPER_STRONG:
                windSpeedImg
                        .setImageResource(enable ? R.drawable.setting_icon_fengsu5 : R.drawable.setting_icon_fengsu5_disable);
                break;
            default:
                break;
        }
    }

    private void enableFanDirection1(boolean enable) {
        // Redraws fan 1's icon for its current value: P0 to P4 map to images 1 to 5 of the
        // front-back set, AUTO and SWING have their own, and INVALID shows image 0 whether enabled
        // or not.
        switch (mSettedFanDirection1) {
            case INVALID:
                fanDirection1Img.setImageResource(R.drawable.setting_icon_qianhou_fengxiang0);
                break;
            case P0:
                fanDirection1Img
                        .setImageResource(enable ? R.drawable.setting_icon_qianhou_fengxiang1
                                : R.drawable.setting_icon_qianhou_fengxiang1_disable);

                break;
            case P1:
                fanDirection1Img
                        .setImageResource(enable ? R.drawable.setting_icon_qianhou_fengxiang2
                                : R.drawable.setting_icon_qianhou_fengxiang2_disable);

                break;
            case P2:
                fanDirection1Img
                        .setImageResource(enable ? R.drawable.setting_icon_qianhou_fengxiang3
                                : R.drawable.setting_icon_qianhou_fengxiang3_disable);
                break;
            case P3:
                fanDirection1Img
                        .setImageResource(enable ? R.drawable.setting_icon_qianhou_fengxiang4
                                : R.drawable.setting_icon_qianhou_fengxiang4_disable);
                break;
            case P4:
                fanDirection1Img
                        .setImageResource(enable ? R.drawable.setting_icon_qianhou_fengxiang5
                                : R.drawable.setting_icon_qianhou_fengxiang5_disable);
                break;
            case AUTO:
                fanDirection1Img
                        .setImageResource(enable ? R.drawable.setting_icon_fengxiang_zidong
                                : R.drawable.setting_icon_fengxiang_zidong_disable);
                break;
            case SWING:
                fanDirection1Img
                        .setImageResource(enable ? R.drawable.setting_icon_qianhou_fengxiang_yaobai
                                : R.drawable.setting_icon_qianhou_fengxiang_yaobai_disable);
                break;
            default:
                break;
        }
    }

    private void enableFanDirection2(boolean enable) {
        // Same mapping as enableFanDirection1, using the left-right image set.
        switch (mSettedFanDirection2) {
            case INVALID:
                fanDirection2Img.setImageResource(R.drawable.setting_icon_zuoyou_fengxiang0);
                break;
            case P0:
                fanDirection2Img.setImageResource(enable ? R.drawable.setting_icon_zuoyou_fengxiang1
                        : R.drawable.setting_icon_zuoyou_fengxiang1_disable);
                break;
            case P1:
                fanDirection2Img.setImageResource(enable ? R.drawable.setting_icon_zuoyou_fengxiang2
                        : R.drawable.setting_icon_zuoyou_fengxiang2_disable);
                break;
            case P2:
                fanDirection2Img.setImageResource(enable ? R.drawable.setting_icon_zuoyou_fengxiang3
                        : R.drawable.setting_icon_zuoyou_fengxiang3_disable);
                break;
            case P3:
                fanDirection2Img.setImageResource(enable ? R.drawable.setting_icon_zuoyou_fengxiang4
                        : R.drawable.setting_icon_zuoyou_fengxiang4_disable);
                break;
            case P4:
                fanDirection2Img.setImageResource(enable ? R.drawable.setting_icon_zuoyou_fengxiang5
                        : R.drawable.setting_icon_zuoyou_fengxiang5_disable);
                break;
            case AUTO:
                fanDirection2Img.setImageResource(enable ? R.drawable.setting_icon_fengxiang_zidong
                        : R.drawable.setting_icon_fengxiang_zidong_disable);
                break;
            case SWING:
                fanDirection2Img
                        .setImageResource(enable ? R.drawable.setting_icon_zuoyou_fengxiang_yaobai
                                : R.drawable.setting_icon_zuoyou_fengxiang_yaobai_disable);
                break;
            default:
                break;
        }
    }

    private void enableBreathe(boolean enable) {
        // CLOSE, WEAK and STRONG map to breathe images 0, 1 and 2, in enabled or disabled form.
        switch (mSettedBreathe) {
            case CLOSE:
                breatheImg.setImageResource(enable ? R.drawable.setting_icon_huanqi0 : R.drawable.setting_icon_huanqi0_disable);
                break;
            case WEAK:
                breatheImg.setImageResource(enable ? R.drawable.setting_icon_huanqi1 : R.drawable.setting_icon_huanqi1_disable);
                break;
            case STRONG:
                breatheImg.setImageResource(enable ? R.drawable.setting_icon_huanqi2 : R.drawable.setting_icon_huanqi2_disable);
                break;
            default:
                break;
        }
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // Air-con, floor-heating and ventilation listeners are attached only for devices isEnable
        // found, so this has to run after isEnable. The state switch only greys or enables the
        // controls; nothing is stored until confirm.
        stateSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            stateText.setText(R.string.activate);
                            enableControl(true);
                        } else {
                            stateText.setText(R.string.disable);
                            enableControl(false);
                        }
                    }
                });
        roomSelectLeft.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // Wraps around: with 4 rooms, left from index 0 goes to 3. The same activity is
                // started for the new room, reading only the local database and carrying the scene
                // id and the unsaved flag, and this instance finishes so the back stack does not
                // grow.
                if (mRoomIndex == 0) {
                    mRoomIndex = mRoomList.size() - 1;
                } else {
                    mRoomIndex--;
                }
                Intent intent = new Intent(NewSceneRoomActivity.this,
                        NewSceneRoomActivity.class);
                intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_SCENE_MODE", sceneModel);
                intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_IS_NEED_GET_DATA", false);
                intent.putExtra("com.peldarel.dsair.intent.extra.ROOM_SET_ROOMID", mRoomIndex);
                intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_SCENE_CHANGED", mSceneChanged);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                finish();
            }
        });
        roomSelectRight.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // Right from the last index wraps to 0; otherwise it works like the left arrow,
                // with the opposite slide animation.
                if (mRoomIndex == mRoomList.size() - 1) {
                    mRoomIndex = 0;
                } else {
                    mRoomIndex++;
                }
                Intent intent = new Intent(NewSceneRoomActivity.this,
                        NewSceneRoomActivity.class);
                intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_SCENE_MODE", sceneModel);
                intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_IS_NEED_GET_DATA", false);
                intent.putExtra("com.peldarel.dsair.intent.extra.ROOM_SET_ROOMID", mRoomIndex);
                intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_SCENE_CHANGED", mSceneChanged);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();
            }
        });
        if (mHaveAirCon) {
            temperature
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Bar progress counts degrees above 16, so progress 10 shows 26.
                            // setTemperature ignores values outside 16 to 32, so progress above 16
                            // leaves the digits unchanged.
                            setTemperature(progress + 16);
                        }
                    });
            windSpeedUp.setOnClickListener(new OnSingleClickListener() {

                @Override
                public void doOnClick(View v) {
                    setWindSpeedUp();
                }
            });
            windSpeedDown.setOnClickListener(new OnSingleClickListener() {

                @Override
                public void doOnClick(View v) {
                    setWindSpeedDown();
                }
            });
            // Bathroom units wire breathe plus one fan row; other units wire both fan rows, and
            // setFanDirection1/2 themselves refuse a fixed fan.
            if (mAirConType.equals(PTLDevice.BATHROOM)) {
                breatheUp.setOnClickListener(new OnSingleClickListener() {

                    @Override
                    public void doOnClick(View v) {
                        setBreatheUp();
                    }
                });
                breatheDown.setOnClickListener(new OnSingleClickListener() {

                    @Override
                    public void doOnClick(View v) {
                        setBreatheDown();
                    }
                });
                // Only one bathroom fan row is wired: fan 1 for FAN1 and also for NONE, where its
                // row is only blank space, and fan 2 for FAN2.
                if (bathRoomFanDire.equals(BathRoomFanDire.FAN1) || bathRoomFanDire.equals(BathRoomFanDire.NONE)) {
                    fanDirection1Up.setOnClickListener(new OnSingleClickListener() {

                        @Override
                        public void doOnClick(View v) {
                            setFanDirection1Up();
                        }
                    });
                    fanDirection1Down.setOnClickListener(new OnSingleClickListener() {

                        @Override
                        public void doOnClick(View v) {
                            setFanDirection1Down();
                        }
                    });
                } else {
                    fanDirection2Up.setOnClickListener(new OnSingleClickListener() {

                        @Override
                        public void doOnClick(View v) {
                            setFanDirection2Up();
                        }
                    });
                    fanDirection2Down.setOnClickListener(new OnSingleClickListener() {

                        @Override
                        public void doOnClick(View v) {
                            setFanDirection2Down();
                        }
                    });
                }
            } else {
                fanDirection1Up.setOnClickListener(new OnSingleClickListener() {

                    @Override
                    public void doOnClick(View v) {
                        setFanDirection1Up();
                    }
                });
                fanDirection1Down.setOnClickListener(new OnSingleClickListener() {

                    @Override
                    public void doOnClick(View v) {
                        setFanDirection1Down();
                    }
                });
                fanDirection2Up.setOnClickListener(new OnSingleClickListener() {

                    @Override
                    public void doOnClick(View v) {
                        setFanDirection2Up();
                    }
                });
                fanDirection2Down.setOnClickListener(new OnSingleClickListener() {

                    @Override
                    public void doOnClick(View v) {
                        setFanDirection2Down();
                    }
                });
            }

        }
        if (mHaveGeothermic) {
            geothermicSwitchButton
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked) {
                                // Checked shows the coloured floor-heating icon, unchecked the
                                // grey one; enableControl may later swap the coloured icon for its
                                // disabled form.
                                mFloorHeatingImg.setBackgroundResource(R.drawable.setting_icon_dinuan);
                            } else {
                                mFloorHeatingImg.setBackgroundResource(R.drawable.setting_icon_dinuan_gray);
                            }
                        }
                    });
        }
        if (mHaveVentilation) {
            ventilationSwitchButton
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked) {
                                mNewTrendImg.setBackgroundResource(R.drawable.setting_icon_xinfeng);
                            } else {
                                mNewTrendImg.setBackgroundResource(R.drawable.setting_icon_xinfeng_gray);
                            }
                        }
                    });
        }

        confirm.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // Confirm stores to the local database only and marks the scene as changed here
                // and on the drawer, so leaving through back() then offers to send it.
                mSceneChanged = true;
                drawerFragment.setSceneChanged(mSceneChanged);
                updateDB();
            }
        });
    }

    private void setBreatheUp() {
        // Cycles CLOSE → WEAK → STRONG → CLOSE; setBreatheDown walks the same ring the other way.
        // Both do nothing when the room or its air-con is missing.
        if (mRoom == null || mRoom.getAirCon() == null) {
            return;
        }
        switch (mSettedBreathe) {
            case CLOSE:
                setBreathe(PTLControl.Breathe.WEAK);
                break;
            case WEAK:
                setBreathe(PTLControl.Breathe.STRONG);
                break;
            case STRONG:
                setBreathe(PTLControl.Breathe.CLOSE);
                break;
            default:
                break;
        }
    }

    private void setBreatheDown() {
        if (mRoom == null || mRoom.getAirCon() == null) {
            return;
        }
        switch (mSettedBreathe) {
            case CLOSE:
                setBreathe(PTLControl.Breathe.STRONG);
                break;
            case WEAK:
                setBreathe(PTLControl.Breathe.CLOSE);
                break;
            case STRONG:
                setBreathe(PTLControl.Breathe.WEAK);
                break;
            default:
                break;
        }
    }

    private void setBreathe(PTLControl.Breathe settedBreathe) {
        // Sets the enabled breathe icon together with mSettedBreathe. The argument must not be
        // null, because a switch on a null enum throws NullPointerException.
        switch (settedBreathe) {
            case CLOSE:
                breatheImg.setImageResource(R.drawable.setting_icon_huanqi0);
                mSettedBreathe = PTLControl.Breathe.CLOSE;
                break;
            case WEAK:
                breatheImg.setImageResource(R.drawable.setting_icon_huanqi1);
                mSettedBreathe = PTLControl.Breathe.WEAK;
                break;
            case STRONG:
                breatheImg.setImageResource(R.drawable.setting_icon_huanqi2);
                mSettedBreathe = PTLControl.Breathe.STRONG;
                break;
        }
    }

    /**
     * Same digit rendering as setTemperature(int), but drawing into the two image views passed in.
     */
    private void setTemperature(ImageView temperatureDecade,
                                ImageView temperatureUnit, int setTemperature) {
        if (setTemperature < 16 || setTemperature > 32) {
            return;
        }
        int decade = setTemperature / 10;
        int unit = setTemperature % 10;
        switch (decade) {
            case 1:
                temperatureDecade.setImageResource(R.drawable.setting_no1);
                break;
            case 2:
                temperatureDecade.setImageResource(R.drawable.setting_no2);
                break;
            case 3:
                temperatureDecade.setImageResource(R.drawable.setting_no3);
                break;
        }
        switch (unit) {
            case 0:
                temperatureUnit.setImageResource(R.drawable.setting_no0);
                break;
            case 1:
                temperatureUnit.setImageResource(R.drawable.setting_no1);

                break;
            case 2:
                temperatureUnit.setImageResource(R.drawable.setting_no2);
                break;
            case 3:
                temperatureUnit.setImageResource(R.drawable.setting_no3);
                break;
            case 4:
                temperatureUnit.setImageResource(R.drawable.setting_no4);
                break;
            case 5:
                temperatureUnit.setImageResource(R.drawable.setting_no5);

                break;
            case 6:
                temperatureUnit.setImageResource(R.drawable.setting_no6);

                break;
            case 7:
                temperatureUnit.setImageResource(R.drawable.setting_no7);

                break;
            case 8:
                temperatureUnit.setImageResource(R.drawable.setting_no8);

                break;
            case 9:
                temperatureUnit.setImageResource(R.drawable.setting_no9);

                break;
        }
    }

    /**
     * Draws a temperature from 16 to 32 as two digit images and ignores anything else, leaving the
     * previous digits. For 26: decade 26 / 10 = 2 and unit 26 % 10 = 6, so images 2 and 6; the
     * range keeps the decade between 1 and 3.
     */
    private void setTemperature(int setTemperature) {
        if (setTemperature < 16 || setTemperature > 32) {
            return;
        }
        int decade = setTemperature / 10;
        int unit = setTemperature % 10;
        switch (decade) {
            case 1:
                temperatureDecade.setImageResource(R.drawable.setting_no1);
                break;
            case 2:
                temperatureDecade.setImageResource(R.drawable.setting_no2);
                break;
            case 3:
                temperatureDecade.setImageResource(R.drawable.setting_no3);
                break;
        }
        switch (unit) {
            case 0:
                temperatureUnit.setImageResource(R.drawable.setting_no0);
                break;
            case 1:
                temperatureUnit.setImageResource(R.drawable.setting_no1);

                break;
            case 2:
                temperatureUnit.setImageResource(R.drawable.setting_no2);
                break;
            case 3:
                temperatureUnit.setImageResource(R.drawable.setting_no3);
                break;
            case 4:
                temperatureUnit.setImageResource(R.drawable.setting_no4);
                break;
            case 5:
                temperatureUnit.setImageResource(R.drawable.setting_no5);

                break;
            case 6:
                temperatureUnit.setImageResource(R.drawable.setting_no6);

                break;
            case 7:
                temperatureUnit.setImageResource(R.drawable.setting_no7);

                break;
            case 8:
                temperatureUnit.setImageResource(R.drawable.setting_no8);

                break;
            case 9:
                temperatureUnit.setImageResource(R.drawable.setting_no9);

                break;
        }
    }

    /**
     * Steps the wind speed up through the levels the unit supports, chosen by its fan-volume step
     * count: 5 steps use all five levels, 4 skip MIDDLE, 3 use SUPER_WEAK, MIDDLE and
     * SUPER_STRONG, 2 only SUPER_WEAK and SUPER_STRONG. After the top it goes to AUTO when the
     * unit allows automatic volume, else to SUPER_WEAK, and AUTO continues at SUPER_WEAK.
     */
    private void setWindSpeedUp() {
        if (mAirCon == null) {
            return;
        }
        if (mAirCon.getFanVolume() == PTLFanVolume.STEP_5) {
            switch (mSettedAirFlow) {
                case AUTO:
                    setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    break;
                case SUPER_WEAK:
                    setWindSpeed(PTLControl.AirFlow.WEAK);
                    break;
                case WEAK:
                    setWindSpeed(PTLControl.AirFlow.MIDDLE);
                    break;
                case MIDDLE:
                    setWindSpeed(PTLControl.AirFlow.STRONG);
                    break;
                case STRONG:
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;
                case SUPER_STRONG:
                    if (mRoom.getAirCon().getFanVolumeAuto()) {
                        setWindSpeed(PTLControl.AirFlow.AUTO);
                    } else {
                        setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    }
                    break;
                default:
                    break;
            }
        } else if (mAirCon.getFanVolume() == PTLFanVolume.STEP_4) {
            // Example for 4 steps: SUPER_WEAK → WEAK → STRONG → SUPER_STRONG. A level outside the
            // unit's ring, such as MIDDLE here, matches no case and is left unchanged, as is every
            // level for any other fan-volume value.
            switch (mSettedAirFlow) {
                case AUTO:
                    setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    break;
                case SUPER_WEAK:
                    setWindSpeed(PTLControl.AirFlow.WEAK);
                    break;
                case WEAK:
                    setWindSpeed(PTLControl.AirFlow.STRONG);
                    break;
                case STRONG:
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;
                case SUPER_STRONG:
                    if (mRoom.getAirCon().getFanVolumeAuto()) {
                        setWindSpeed(PTLControl.AirFlow.AUTO);
                    } else {
                        setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    }
                    break;
                default:
                    break;
            }
        } else if (mAirCon.getFanVolume() == PTLFanVolume.STEP_3) {
            switch (mSettedAirFlow) {
                case AUTO:
                    setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    break;
                case SUPER_WEAK:
                    setWindSpeed(PTLControl.AirFlow.MIDDLE);
                    break;
                case MIDDLE:
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;
                case SUPER_STRONG:
                    if (mRoom.getAirCon().getFanVolumeAuto()) {
                        setWindSpeed(PTLControl.AirFlow.AUTO);
                    } else {
                        setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    }
                    break;
                default:
                    break;
            }
        } else if (mAirCon.getFanVolume() == PTLFanVolume.STEP_2) {
            switch (mSettedAirFlow) {
                case AUTO:
                    setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    break;
                case SUPER_WEAK:
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;
                case SUPER_STRONG:
                    if (mRoom.getAirCon().getFanVolumeAuto()) {
                        setWindSpeed(PTLControl.AirFlow.AUTO);
                    } else {
                        setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Walks the same rings as setWindSpeedUp the other way: below SUPER_WEAK comes AUTO when
     * allowed, else SUPER_STRONG, and AUTO goes to SUPER_STRONG.
     */
    private void setWindSpeedDown() {
        if (mAirCon == null) {
            return;
        }
        if (mAirCon.getFanVolume() == PTLFanVolume.STEP_5) {
            switch (mSettedAirFlow) {
                case AUTO:
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;
                case SUPER_WEAK:
                    if (mRoom.getAirCon().getFanVolumeAuto()) {
                        setWindSpeed(PTLControl.AirFlow.AUTO);
                    } else {
                        setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    }
                    break;
                case WEAK:
                    setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    break;
                case MIDDLE:
                    setWindSpeed(PTLControl.AirFlow.WEAK);
                    break;
                case STRONG:
                    setWindSpeed(PTLControl.AirFlow.MIDDLE);
                    break;
                case SUPER_STRONG:
                    setWindSpeed(PTLControl.AirFlow.STRONG);
                    break;
                default:
                    break;
            }
        } else if (mAirCon.getFanVolume() == PTLFanVolume.STEP_4) {
            switch (mSettedAirFlow) {
                case AUTO:
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;
                case SUPER_WEAK:
                    if (mRoom.getAirCon().getFanVolumeAuto()) {
                        setWindSpeed(PTLControl.AirFlow.AUTO);
                    } else {
                        setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    }
                    break;
                case WEAK:
                    setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    break;
                case STRONG:
                    setWindSpeed(PTLControl.AirFlow.WEAK);
                    break;
                case SUPER_STRONG:
                    setWindSpeed(PTLControl.AirFlow.STRONG);
                    break;
                default:
                    break;
            }
        } else if (mAirCon.getFanVolume() == PTLFanVolume.STEP_3) {
            switch (mSettedAirFlow) {
                case AUTO:
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;
                case SUPER_WEAK:
                    if (mRoom.getAirCon().getFanVolumeAuto()) {
                        setWindSpeed(PTLControl.AirFlow.AUTO);
                    } else {
                        setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    }
                    break;
                case MIDDLE:
                    setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    break;
                case SUPER_STRONG:
                    setWindSpeed(PTLControl.AirFlow.MIDDLE);
                    break;
                default:
                    break;
            }
        } else if (mAirCon.getFanVolume() == PTLFanVolume.STEP_2) {
            switch (mSettedAirFlow) {
                case AUTO:
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;
                case SUPER_WEAK:
                    if (mRoom.getAirCon().getFanVolumeAuto()) {
                        setWindSpeed(PTLControl.AirFlow.AUTO);
                    } else {
                        setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    }
                    break;
                case SUPER_STRONG:
                    setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    break;
                default:
                    break;
            }
        }
    }

    private void setAirConStatus(AirConSetting airConSetting) {
        // Enables the air-con switch and shows the stored on/off only when a setting exists and
        // the room has an air-con; a null setting or a switch value other than ON or OFF leaves
        // the switch disabled.
        if (airConSetting != null && PTLControl.Switch.ON == airConSetting.getSwitch() && mHaveAirCon) {
            airConswitchButton.setEnabled(true);
            airConswitchButton.setChecked(true);
        } else if (airConSetting != null && PTLControl.Switch.OFF == airConSetting.getSwitch() && mHaveAirCon) {
            airConswitchButton.setEnabled(true);
            airConswitchButton.setChecked(false);
        } else {
            airConswitchButton.setEnabled(false);
        }
    }

    private void setGeothermic(GeothermicSetting geothermicSetting) {

        // ON enables and checks the switch and shows the coloured icon; OFF enables and unchecks
        // it without touching the icon; a null setting or any other value changes nothing.
        if (geothermicSetting != null
                && PTLControl.Switch.ON == geothermicSetting
                .getSwitch()) {
            geothermicSwitchButton.setEnabled(true);
            geothermicSwitchButton.setChecked(true);
            mFloorHeatingImg.setBackgroundResource(R.drawable.setting_icon_dinuan);
        } else if (geothermicSetting != null
                && PTLControl.Switch.OFF == geothermicSetting
                .getSwitch()) {
            geothermicSwitchButton.setEnabled(true);
            geothermicSwitchButton.setChecked(false);
        }
    }

    private void setVentilation(VentilationSetting ventilationSetting) {

        // Same rules as setGeothermic, for the ventilation switch and icon.
        if (ventilationSetting != null
                && PTLControl.Switch.ON == ventilationSetting
                .getSwitch()) {
            ventilationSwitchButton.setEnabled(true);
            ventilationSwitchButton.setChecked(true);
            mNewTrendImg.setBackgroundResource(R.drawable.setting_icon_xinfeng);
        } else if (ventilationSetting != null
                && PTLControl.Switch.OFF == ventilationSetting
                .getSwitch()) {
            ventilationSwitchButton.setEnabled(true);
            ventilationSwitchButton.setChecked(false);
        }
    }

    private String getIconName(String iconName) {
        // Returns the text before the first ".png": "12.png" gives "12", and a name without ".png"
        // gives "0". The name must not be null.
        int index = iconName.indexOf(".png");
        return index != -1 ? iconName.substring(0, index) : "0";
    }

    private void setWindSpeed(PTLControl.AirFlow airflow) {
        // Sets mSettedAirFlow and its enabled icon; enableWindSpeed later swaps in the disabled
        // form when needed. AUTO reuses the auto fan-direction image.
        switch (airflow) {
            case AUTO:
                windSpeedImg
                        .setImageResource(R.drawable.setting_icon_fengxiang_zidong);
                mSettedAirFlow = PTLControl.AirFlow.AUTO;
                break;
            case SUPER_WEAK:
                windSpeedImg.setImageResource(R.drawable.setting_icon_fengsu1);
                mSettedAirFlow = PTLControl.AirFlow.SUPER_WEAK;
                break;
            case WEAK:
                windSpeedImg.setImageResource(R.drawable.setting_icon_fengsu2);
                mSettedAirFlow = PTLControl.AirFlow.WEAK;
                break;
            case MIDDLE:
                windSpeedImg.setImageResource(R.drawable.setting_icon_fengsu3);
                mSettedAirFlow = PTLControl.AirFlow.MIDDLE;
                break;
            case STRONG:
                windSpeedImg.setImageResource(R.drawable.setting_icon_fengsu4);
                mSettedAirFlow = PTLControl.AirFlow.STRONG;
                break;
            case SUPER_STRONG:
                windSpeedImg.setImageResource(R.drawable.setting_icon_fengsu5);
                mSettedAirFlow = PTLControl.AirFlow.SUPER_STRONG;
                break;
            default:
                break;
        }
    }

    private void setFanDirection1Up() {
        // Leaving the joint AUTO state first clears mFanAutoFlag, which has to happen before any
        // setter call because the setters return while it is set, then puts fan 2 on SWING, or
        // INVALID when fan 2 is fixed.
        if (mRoom != null && mRoom.getAirCon() != null) {
            if (mFanAutoFlag) {
                mFanAutoFlag = false;
                if (!mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) {
                    setFanDirection2(PTLControl.FanDirection.SWING);
                } else {
                    setFanDirection2(PTLControl.FanDirection.INVALID);
                }
            }
            // The ring depends on fan 1's step count. With 5 steps, up runs SWING → P4 → P3 → P2 →
            // P1 → P0 → AUTO (or SWING if the unit has no automatic direction) and AUTO → SWING.
            // Fewer steps drop positions: 4 skip P2, 3 keep P0, P2 and P4, 2 keep P0 and P4. A
            // value outside the ring is left unchanged.
            if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_5) {
                switch (mSettedFanDirection1) {
                    case P0:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection1(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection1(PTLControl.FanDirection.SWING);
                        }
                        break;
                    case P1:
                        setFanDirection1(PTLControl.FanDirection.P0);
                        break;
                    case P2:
                        setFanDirection1(PTLControl.FanDirection.P1);
                        break;
                    case P3:
                        setFanDirection1(PTLControl.FanDirection.P2);
                        break;
                    case P4:
                        setFanDirection1(PTLControl.FanDirection.P3);
                        break;
                    case AUTO:
                        setFanDirection1(PTLControl.FanDirection.SWING);
                        break;
                    case SWING:
                        setFanDirection1(PTLControl.FanDirection.P4);
                        break;
                    default:
                        break;
                }
            } else if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_4) {
                switch (mSettedFanDirection1) {
                    case P0:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection1(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection1(PTLControl.FanDirection.SWING);
                        }
                        break;
                    case P1:
                        setFanDirection1(PTLControl.FanDirection.P0);
                        break;
                    case P3:
                        setFanDirection1(PTLControl.FanDirection.P1);
                        break;
                    case P4:
                        setFanDirection1(PTLControl.FanDirection.P3);
                        break;
                    case AUTO:
                        setFanDirection1(PTLControl.FanDirection.SWING);
                        break;
                    case SWING:
                        setFanDirection1(PTLControl.FanDirection.P4);
                        break;
                    default:
                        break;
                }
            } else if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_3) {
                switch (mSettedFanDirection1) {
                    case P0:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection1(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection1(PTLControl.FanDirection.SWING);
                        }
                        break;
                    case P2:
                        setFanDirection1(PTLControl.FanDirection.P0);
                        break;
                    case P4:
                        setFanDirection1(PTLControl.FanDirection.P2);
                        break;
                    case AUTO:
                        setFanDirection1(PTLControl.FanDirection.SWING);
                        break;
                    case SWING:
                        setFanDirection1(PTLControl.FanDirection.P4);
                        break;
                    default:
                        break;
                }
            } else if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_2) {
                switch (mSettedFanDirection1) {
                    case P0:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection1(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection1(PTLControl.FanDirection.SWING);
                        }
                        break;
                    case P4:
                        setFanDirection1(PTLControl.FanDirection.P0);
                        break;
                    case AUTO:
                        setFanDirection1(PTLControl.FanDirection.SWING);
                        break;
                    case SWING:
                        setFanDirection1(PTLControl.FanDirection.P4);
                        break;
                    default:
                        break;
                }
            } else if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_1) {
                // With one step the ring is SWING → P0 → AUTO or SWING, and AUTO → SWING.
                switch (mSettedFanDirection1) {
                    case P0:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection1(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection1(PTLControl.FanDirection.SWING);
                        }
                        break;
                    case SWING:
                        setFanDirection1(PTLControl.FanDirection.P0);
                        break;
                    case AUTO:
                        setFanDirection1(PTLControl.FanDirection.SWING);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Walks the same rings as setFanDirection1Up the other way: P0 → P1 … → P4 → SWING → AUTO (or
     * P0) and AUTO → P0, after leaving the joint AUTO state the same way.
     */
    private void setFanDirection1Down() {
        if (mRoom != null && mRoom.getAirCon() != null) {
            if (mFanAutoFlag) {
                mFanAutoFlag = false;
                if (!mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) {
                    setFanDirection2(PTLControl.FanDirection.SWING);
                } else {
                    setFanDirection2(PTLControl.FanDirection.INVALID);
                }
            }
            if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_5) {
                switch (mSettedFanDirection1) {
                    case P0:
                        setFanDirection1(PTLControl.FanDirection.P1);
                        break;
                    case P1:
                        setFanDirection1(PTLControl.FanDirection.P2);
                        break;
                    case P2:
                        setFanDirection1(PTLControl.FanDirection.P3);
                        break;
                    case P3:
                        setFanDirection1(PTLControl.FanDirection.P4);
                        break;
                    case P4:
                        setFanDirection1(PTLControl.FanDirection.SWING);
                        break;
                    case AUTO:
                        setFanDirection1(PTLControl.FanDirection.P0);
                        break;
                    case SWING:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection1(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection1(PTLControl.FanDirection.P0);
                        }
                        break;
                    default:
                        break;
                }
            } else if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_4) {
                switch (mSettedFanDirection1) {
                    case P0:
                        setFanDirection1(PTLControl.FanDirection.P1);
                        break;
                    case P1:
                        setFanDirection1(PTLControl.FanDirection.P3);
                        break;
                    case P3:
                        setFanDirection1(PTLControl.FanDirection.P4);
                        break;
                    case P4:
                        setFanDirection1(PTLControl.FanDirection.SWING);
                        break;
                    case AUTO:
                        setFanDirection1(PTLControl.FanDirection.P0);
                        break;
                    case SWING:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection1(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection1(PTLControl.FanDirection.P0);
                        }
                        break;
                    default:
                        break;
                }
            } else if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_3) {
                switch (mSettedFanDirection1) {
                    case P0:
                        setFanDirection1(PTLControl.FanDirection.P2);
                        break;
                    case P2:
                        setFanDirection1(PTLControl.FanDirection.P4);
                        break;
                    case P4:
                        setFanDirection1(PTLControl.FanDirection.SWING);
                        break;
                    case AUTO:
                        setFanDirection1(PTLControl.FanDirection.P0);
                        break;
                    case SWING:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection1(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection1(PTLControl.FanDirection.P0);
                        }
                        break;
                    default:
                        break;
                }
            } else if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_2) {
                switch (mSettedFanDirection1) {
                    case P0:
                        setFanDirection1(PTLControl.FanDirection.P4);
                        break;
                    case P4:
                        setFanDirection1(PTLControl.FanDirection.SWING);
                        break;
                    case AUTO:
                        setFanDirection1(PTLControl.FanDirection.P0);
                        break;
                    case SWING:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection1(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection1(PTLControl.FanDirection.P0);
                        }
                        break;
                    default:
                        break;
                }
            } else if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_1) {
                switch (mSettedFanDirection1) {
                    case P0:
                        setFanDirection1(PTLControl.FanDirection.SWING);
                        break;
                    case AUTO:
                        setFanDirection1(PTLControl.FanDirection.P0);
                        break;
                    case SWING:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection1(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection1(PTLControl.FanDirection.P0);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void setFanDirection1(PTLControl.FanDirection fanDirection1) {
        // Applies a fan 1 value with its enabled icon. It does nothing for null, while
        // mFanAutoFlag is set, or when the fan-1 image is absent. For a fixed fan 1 it shows image
        // 0, greys the arrows and leaves mSettedFanDirection1 as is; otherwise it enables the
        // arrows, which enableControl may grey again afterwards.
        if (fanDirection1 == null) {
            return;
        }
        if (mFanAutoFlag) {
            return;
        }
        if (fanDirection1Img == null) {
            return;
        }
        if (mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX)) {
            fanDirection1Img.setImageResource(R.drawable.setting_icon_qianhou_fengxiang0);
            enableButton(fanDirection1Up, fanDirection1Down, false);
            return;
        } else {
            enableButton(fanDirection1Up, fanDirection1Down, true);
        }
        switch (fanDirection1) {
            case INVALID:
                fanDirection1Img
                        .setImageResource(R.drawable.setting_icon_qianhou_fengxiang0);
                mSettedFanDirection1 = PTLControl.FanDirection.INVALID;
                break;
            case P0:
                fanDirection1Img
                        .setImageResource(R.drawable.setting_icon_qianhou_fengxiang1);
                mSettedFanDirection1 = PTLControl.FanDirection.P0;
                break;
            case P1:
                fanDirection1Img
                        .setImageResource(R.drawable.setting_icon_qianhou_fengxiang2);
                mSettedFanDirection1 = PTLControl.FanDirection.P1;

                break;
            case P2:
                fanDirection1Img
                        .setImageResource(R.drawable.setting_icon_qianhou_fengxiang3);
                mSettedFanDirection1 = PTLControl.FanDirection.P2;

                break;
            case P3:
                fanDirection1Img
                        .setImageResource(R.drawable.setting_icon_qianhou_fengxiang4);
                mSettedFanDirection1 = PTLControl.FanDirection.P3;

                break;
            case P4:
                fanDirection1Img
                        .setImageResource(R.drawable.setting_icon_qianhou_fengxiang5);
                mSettedFanDirection1 = PTLControl.FanDirection.P4;

                break;
            case AUTO:
                // AUTO is joint: the flag is set and fan 2 follows to AUTO unless fan 2 is fixed
                // or the unit is a bathroom one, where the two fans stay independent.
                mFanAutoFlag = true;
                fanDirection1Img
                        .setImageResource(R.drawable.setting_icon_fengxiang_zidong);
                mSettedFanDirection1 = PTLControl.FanDirection.AUTO;
                if(!mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX) && !mAirConType.equals(PTLDevice.BATHROOM)) {
                    fanDirection2Img
                            .setImageResource(R.drawable.setting_icon_fengxiang_zidong);
                    mSettedFanDirection2 = PTLControl.FanDirection.AUTO;
                }
                break;
            case SWING:
                fanDirection1Img
                        .setImageResource(R.drawable.setting_icon_qianhou_fengxiang_yaobai);
                mSettedFanDirection1 = PTLControl.FanDirection.SWING;
                break;
            default:
                break;
        }
    }

    /**
     * Mirror of setFanDirection1Up for fan 2: leaving joint AUTO moves fan 1 to SWING or INVALID,
     * and fan 2's step count chooses the ring.
     */
    private void setFanDirection2Up() {
        if (mRoom != null && mRoom.getAirCon() != null) {
            if (mFanAutoFlag) {
                mFanAutoFlag = false;
                if (!mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX)) {
                    setFanDirection1(PTLControl.FanDirection.SWING);
                } else {
                    setFanDirection1(PTLControl.FanDirection.INVALID);
                }
            }
            if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_5) {
                switch (mSettedFanDirection2) {
                    case P0:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection2(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection2(PTLControl.FanDirection.SWING);
                        }
                        break;
                    case P1:
                        setFanDirection2(PTLControl.FanDirection.P0);
                        break;
                    case P2:
                        setFanDirection2(PTLControl.FanDirection.P1);
                        break;
                    case P3:
                        setFanDirection2(PTLControl.FanDirection.P2);
                        break;
                    case P4:
                        setFanDirection2(PTLControl.FanDirection.P3);
                        break;
                    case AUTO:
                        setFanDirection2(PTLControl.FanDirection.SWING);
                        break;
                    case SWING:
                        setFanDirection2(PTLControl.FanDirection.P4);
                        break;
                    default:
                        break;
                }
            } else if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_4) {
                switch (mSettedFanDirection2) {
                    case P0:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection2(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection2(PTLControl.FanDirection.SWING);
                        }
                        break;
                    case P1:
                        setFanDirection2(PTLControl.FanDirection.P0);
                        break;
                    case P3:
                        setFanDirection2(PTLControl.FanDirection.P1);
                        break;
                    case P4:
                        setFanDirection2(PTLControl.FanDirection.P3);
                        break;
                    case AUTO:
                        setFanDirection2(PTLControl.FanDirection.SWING);
                        break;
                    case SWING:
                        setFanDirection2(PTLControl.FanDirection.P4);
                        break;
                    default:
                        break;
                }
            } else if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_3) {
                switch (mSettedFanDirection2) {
                    case P0:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection2(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection2(PTLControl.FanDirection.SWING);
                        }
                        break;
                    case P2:
                        setFanDirection2(PTLControl.FanDirection.P0);
                        break;
                    case P4:
                        setFanDirection2(PTLControl.FanDirection.P2);
                        break;
                    case AUTO:
                        setFanDirection2(PTLControl.FanDirection.SWING);
                        break;
                    case SWING:
                        setFanDirection2(PTLControl.FanDirection.P4);
                        break;
                    default:
                        break;
                }
            } else if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_2) {
                switch (mSettedFanDirection2) {
                    case P0:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection2(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection2(PTLControl.FanDirection.SWING);
                        }
                        break;
                    case P4:
                        setFanDirection2(PTLControl.FanDirection.P0);
                        break;
                    case AUTO:
                        setFanDirection2(PTLControl.FanDirection.SWING);
                        break;
                    case SWING:
                        setFanDirection2(PTLControl.FanDirection.P4);
                        break;
                    default:
                        break;
                }
            }else if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_1) {
                switch (mSettedFanDirection2) {
                    case P0:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection2(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection2(PTLControl.FanDirection.SWING);
                        }
                        break;
                    case SWING:
                        setFanDirection2(PTLControl.FanDirection.P0);
                        break;
                    case AUTO:
                        setFanDirection2(PTLControl.FanDirection.SWING);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Mirror of setFanDirection1Down for fan 2.
     */
    private void setFanDirection2Down() {
        if (mRoom != null && mRoom.getAirCon() != null) {
            if (mFanAutoFlag) {
                mFanAutoFlag = false;
                if (!mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX)) {
                    setFanDirection1(PTLControl.FanDirection.SWING);
                } else {
                    setFanDirection1(PTLControl.FanDirection.INVALID);
                }
            }
            if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_5) {
                switch (mSettedFanDirection2) {
                    case P0:
                        setFanDirection2(PTLControl.FanDirection.P1);
                        break;
                    case P1:
                        setFanDirection2(PTLControl.FanDirection.P2);
                        break;
                    case P2:
                        setFanDirection2(PTLControl.FanDirection.P3);
                        break;
                    case P3:
                        setFanDirection2(PTLControl.FanDirection.P4);
                        break;
                    case P4:
                        setFanDirection2(PTLControl.FanDirection.SWING);
                        break;
                    case AUTO:
                        setFanDirection2(PTLControl.FanDirection.P0);
                        break;
                    case SWING:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection2(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection2(PTLControl.FanDirection.P0);
                        }
                        break;
                    default:
                        break;
                }
            } else if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_4) {
                switch (mSettedFanDirection2) {
                    case P0:
                        setFanDirection2(PTLControl.FanDirection.P1);
                        break;
                    case P1:
                        setFanDirection2(PTLControl.FanDirection.P3);
                        break;
                    case P3:
                        setFanDirection2(PTLControl.FanDirection.P4);
                        break;
                    case P4:
                        setFanDirection2(PTLControl.FanDirection.SWING);
                        break;
                    case AUTO:
                        setFanDirection2(PTLControl.FanDirection.P0);
                        break;
                    case SWING:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection2(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection2(PTLControl.FanDirection.P0);
                        }
                        break;
                    default:
                        break;
                }
            } else if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_3) {
                switch (mSettedFanDirection2) {
                    case P0:
                        setFanDirection2(PTLControl.FanDirection.P2);
                        break;
                    case P2:
                        setFanDirection2(PTLControl.FanDirection.P4);
                        break;
                    case P4:
                        setFanDirection2(PTLControl.FanDirection.SWING);
                        break;
                    case AUTO:
                        setFanDirection2(PTLControl.FanDirection.P0);
                        break;
                    case SWING:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection2(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection2(PTLControl.FanDirection.P0);
                        }
                        break;
                    default:
                        break;
                }
            } else if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_2) {
                switch (mSettedFanDirection2) {
                    case P0:
                        setFanDirection2(PTLControl.FanDirection.P4);
                        break;
                    case P4:
                        setFanDirection2(PTLControl.FanDirection.SWING);
                        break;
                    case AUTO:
                        setFanDirection2(PTLControl.FanDirection.P0);
                        break;
                    case SWING:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection2(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection2(PTLControl.FanDirection.P0);
                        }
                        break;
                    default:
                        break;
                }
            } else if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_1) {
                switch (mSettedFanDirection2) {
                    case P0:
                        setFanDirection2(PTLControl.FanDirection.SWING);
                        break;
                    case AUTO:
                        setFanDirection2(PTLControl.FanDirection.P0);
                        break;
                    case SWING:
                        if (mRoom.getAirCon().getFanDireAuto()) {
                            setFanDirection2(PTLControl.FanDirection.AUTO);
                        } else {
                            setFanDirection2(PTLControl.FanDirection.P0);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Mirror of setFanDirection1 with the left-right images; AUTO likewise sets the flag and pulls
     * fan 1 to AUTO unless fan 1 is fixed or the unit is a bathroom one.
     */
    private void setFanDirection2(PTLControl.FanDirection fanDirection2) {
        if (fanDirection2 == null) {
            return;
        }
        if (mFanAutoFlag) {
            return;
        }
        if (fanDirection2Img == null) {
            return;
        }

        if (mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) {
            fanDirection2Img.setImageResource(R.drawable.setting_icon_zuoyou_fengxiang0);
            enableButton(fanDirection2Up, fanDirection2Down, false);
            return;
        } else {
            enableButton(fanDirection2Up, fanDirection2Down, true);
        }

        switch (fanDirection2) {
            case INVALID:
                fanDirection2Img
                        .setImageResource(R.drawable.setting_icon_zuoyou_fengxiang0);
                mSettedFanDirection2 = PTLControl.FanDirection.INVALID;
                break;
            case P0:
                fanDirection2Img
                        .setImageResource(R.drawable.setting_icon_zuoyou_fengxiang1);
                mSettedFanDirection2 = PTLControl.FanDirection.P0;
                break;
            case P1:
                fanDirection2Img
                        .setImageResource(R.drawable.setting_icon_zuoyou_fengxiang2);
                mSettedFanDirection2 = PTLControl.FanDirection.P1;
                break;
            case P2:
                fanDirection2Img
                        .setImageResource(R.drawable.setting_icon_zuoyou_fengxiang3);
                mSettedFanDirection2 = PTLControl.FanDirection.P2;
                break;
            case P3:
                fanDirection2Img
                        .setImageResource(R.drawable.setting_icon_zuoyou_fengxiang4);
                mSettedFanDirection2 = PTLControl.FanDirection.P3;
                break;
            case P4:
                fanDirection2Img
                        .setImageResource(R.drawable.setting_icon_zuoyou_fengxiang5);
                mSettedFanDirection2 = PTLControl.FanDirection.P4;
                break;
            case AUTO:
                mFanAutoFlag = true;
                fanDirection2Img
                        .setImageResource(R.drawable.setting_icon_fengxiang_zidong);
                mSettedFanDirection2 = PTLControl.FanDirection.AUTO;
                if(!mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX) && !mAirConType.equals(PTLDevice.BATHROOM)) {
                    fanDirection1Img
                            .setImageResource(R.drawable.setting_icon_fengxiang_zidong);
                    mSettedFanDirection1 = PTLControl.FanDirection.AUTO;
                }
                break;
            case SWING:
                fanDirection2Img
                        .setImageResource(R.drawable.setting_icon_zuoyou_fengxiang_yaobai);
                mSettedFanDirection2 = PTLControl.FanDirection.SWING;
                break;
            default:
                break;
        }
    }

    /**
     * Writes what the screen shows into the local database for this room and scene; nothing is
     * sent here. With no stored setting a new one is built with ADD entries and inserted,
     * otherwise the existing one is updated with MODIFY entries. A device's child setting exists
     * only when the room has that device.
     */
    private void updateDB() {
        AirConSetting airConSetting = null;
        GeothermicSetting geothermicSetting = null;
        VentilationSetting ventilationSetting = null;
        boolean updateFlag = true;
        if (mScenarioSetting == null) {
            mScenarioSetting = new ScenarioSetting();
            Scenario scenario = null;
            try {
                if (mScenarioDao == null) {
                    mScenarioDao = new ScenarioDao(getHelper());
                }
                // The Scenario row is looked up by id and created when missing; if the lookup
                // throws, scenario stays null and is attached as null.
                if (mScenarioDao.queryById(sceneModel).size() == 0) {
                    scenario = new Scenario();
                    scenario.setId(sceneModel);
                    mScenarioDao.create(scenario);
                } else {
                    scenario = mScenarioDao.queryById(sceneModel).get(0);
                }
            } catch (SQLException e) {
                Log.e("DS-AIR", e.getMessage());
            }
            mScenarioSetting.setScenario(scenario);
            if (mHaveAirCon) {
                airConSetting = new AirConSetting();
                // Command ids come from static counters on ScenarioSetting, pre-incremented, so a
                // counter at 4 hands out 5; the counters are shared by every setting in the
                // process, not kept per room.
                mScenarioSetting
                        .setAirCmdId(++ScenarioSetting.airCmdCounter);
                mScenarioSetting.setAirOprType(PTLOprType.ADD);
            }
            if (mHaveGeothermic) {
                geothermicSetting = new GeothermicSetting();
                mScenarioSetting
                        .setGeoCmdId(++ScenarioSetting.geoCmdCounter);
                mScenarioSetting.setGeoOprType(PTLOprType.ADD);
            }
            if (mHaveVentilation) {
                ventilationSetting = new VentilationSetting();
                mScenarioSetting
                        .setVenCmdId(++ScenarioSetting.venCmdCounter);
                mScenarioSetting.setVenOprType(PTLOprType.ADD);
            }
            updateFlag = false;
        } else {
            // For an existing setting, a device added since it was stored gets a fresh child and
            // command id, yet the operation type is MODIFY in every case.
            if (mHaveAirCon) {
                if (mScenarioSetting.getAirConSetting() == null) {
                    airConSetting = new AirConSetting();
                    mScenarioSetting.setAirCmdId(++ScenarioSetting.airCmdCounter);
                } else {
                    airConSetting = mScenarioSetting.getAirConSetting();
                }
                mScenarioSetting.setAirOprType(PTLOprType.MODIFY);
            }
            if (mHaveGeothermic) {
                if (mScenarioSetting.getGeothermicSetting() == null) {
                    geothermicSetting = new GeothermicSetting();
                    mScenarioSetting.setGeoCmdId(++ScenarioSetting.geoCmdCounter);
                } else {
                    geothermicSetting = mScenarioSetting
                            .getGeothermicSetting();
                }
                mScenarioSetting.setGeoOprType(PTLOprType.MODIFY);
            }
            if (mHaveVentilation) {
                if (mScenarioSetting.getVentilationSetting() == null) {
                    ventilationSetting = new VentilationSetting();
                    mScenarioSetting.setVenCmdId(++ScenarioSetting.venCmdCounter);
                } else {
                    ventilationSetting = mScenarioSetting
                            .getVentilationSetting();
                }
                mScenarioSetting.setVenOprType(PTLOprType.MODIFY);
            }
        }
        if (mHaveAirCon) {
            airConSetting.setSwitch(airConswitchButton.isChecked() ? PTLControl.Switch.ON
                    : PTLControl.Switch.OFF);
            airConSetting.setAirFlow(mSettedAirFlow);
            // Stored as ten times the degrees: progress 10 → 26 → 260, matching refreshView's
            // division by 10.
            airConSetting.setSettedTemp((short) ((temperature.getProgress() + 16) * 10));
            // Both fan values are stored for every unit type and the bathroom also stores breathe;
            // values set to INVALID by enableControl or refreshView are stored as INVALID.
            if (!mAirConType.equals(PTLDevice.BATHROOM)) {
                airConSetting.setFanDirection1(mSettedFanDirection1);
                airConSetting.setFanDirection2(mSettedFanDirection2);
            } else {
                airConSetting.setBreathe(mSettedBreathe);
                airConSetting.setFanDirection1(mSettedFanDirection1);
                airConSetting.setFanDirection2(mSettedFanDirection2);
            }
            mScenarioSetting.setAirConSetting(airConSetting);
        }
        if (mHaveGeothermic) {
            geothermicSetting
                    .setSwitch(geothermicSwitchButton.isChecked() ? PTLControl.Switch.ON
                            : PTLControl.Switch.OFF);
            mScenarioSetting.setGeothermicSetting(geothermicSetting);
        }
        if (mHaveVentilation) {
            ventilationSetting
                    .setSwitch(ventilationSwitchButton.isChecked() ? PTLControl.Switch.ON
                            : PTLControl.Switch.OFF);
            mScenarioSetting.setVentilationSetting(ventilationSetting);
        }
        // Active is stored as byte 1 or 0 from the state switch, and refreshView treats only 1 as
        // active.
        mScenarioSetting
                .setActive(stateSwitch.isChecked() ? (byte) 1
                        : (byte) 0);
        mScenarioSetting.setRoomId(mRoom.getId());
        try {
            if (mAirConSettingDao == null) {
                mAirConSettingDao = new AirConSettingDao(getHelper());
            }
            if (mGeothermicSettingDao == null) {
                mGeothermicSettingDao = new GeothermicSettingDao(getHelper());
            }
            if (mVentilationSettingDao == null) {
                mVentilationSettingDao = new VentilationSettingDao(getHelper());
            }

            if (mScenarioSettingDao == null) {
                mScenarioSettingDao = new ScenarioSettingDao(getHelper());
            }
            // On update the children use createOrUpdate because some may be newly built, then the
            // parent row is updated; on first save everything is inserted. In both paths the
            // children are written before the ScenarioSetting.
            if (updateFlag) {
                if (mHaveAirCon) {
                    mAirConSettingDao.createOrUpdate(airConSetting);
                }
                if (mHaveGeothermic) {
                    mGeothermicSettingDao.createOrUpdate(geothermicSetting);
                }
                if (mHaveVentilation) {
                    mVentilationSettingDao.createOrUpdate(ventilationSetting);
                }
                mScenarioSettingDao.update(mScenarioSetting);
            } else {
                if (mHaveAirCon) {
                    mAirConSettingDao.create(airConSetting);
                }
                if (mHaveGeothermic) {
                    mGeothermicSettingDao.create(geothermicSetting);
                }
                if (mHaveVentilation) {
                    mVentilationSettingDao.create(ventilationSetting);
                }
                mScenarioSettingDao.create(mScenarioSetting);
            }

        } catch (SQLException e) {
            Log.e("DS-AIR", e.getMessage());
        }
        // The toast appears even when a database call above failed, since that exception is only
        // logged. It names the room by alias, else by name, and the scene by one of two labels
        // chosen by whether sceneModel is 0.
        String toastStr = mRoom.getAlias() != null
                && mRoom.getAlias().length() > 0 ? mRoom.getAlias() : mRoom
                .getName();
        toastStr += getString(R.string.add);
        toastStr += sceneModel == 0 ? getString(R.string.leave_home_mode):getString(R.string.home_mode);
        Toast.makeText(this, toastStr + "成功!", Toast.LENGTH_SHORT).show();
    }

}
