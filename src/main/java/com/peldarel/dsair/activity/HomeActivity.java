/*
 * Runs the home screen: a clock and date redrawn every second, indoor and outdoor temperature
 * digits, a paged gallery of rooms with eight rooms per page and a dot indicator, a rotating error
 * banner, and buttons for the home, leave-home, schedule and settings modes. On each resume it
 * first draws the rooms, HD units and schedules cached in the local database. It then asks the
 * device through SocketClient for room info, temperatures and enabled schedule ids, and writes the
 * replies back to the database inside transactions. Socket callbacks never touch views directly;
 * they post message codes to mHandler, which does the drawing. Listeners for error codes and HD
 * status changes are registered in onResume and removed in onPause.
 */
package com.peldarel.dsair.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.AppUpdateManager;
import com.peldarel.dsair.comm.PTLCmdHandler;
import com.peldarel.dsair.comm.PTLCmdListener;
import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.PTLScenario;
import com.peldarel.dsair.comm.SocketClient;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.comm.bean.aircon.AirConCapabilityQueryParam;
import com.peldarel.dsair.comm.bean.aircon.AirConRecommendedIndoorTempParam;
import com.peldarel.dsair.comm.bean.aircon.AirConRecommendedIndoorTempResult;
import com.peldarel.dsair.comm.bean.hd.HDQueryStatusParam;
import com.peldarel.dsair.comm.bean.hd.HDQueryStatusResult;
import com.peldarel.dsair.comm.bean.hd.HDStatusChangedResult;
import com.peldarel.dsair.comm.bean.system.ErrCodeResult;
import com.peldarel.dsair.comm.bean.system.GetRoomInfoParam;
import com.peldarel.dsair.comm.bean.system.GetRoomInfoResult;
import com.peldarel.dsair.comm.bean.system.QueryScheduleIDParam;
import com.peldarel.dsair.comm.bean.system.QueryScheduleIDResult;
import com.peldarel.dsair.comm.bean.system.ScenarioControlParam;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.db.dao.AirConDao;
import com.peldarel.dsair.db.dao.GeothermicDao;
import com.peldarel.dsair.db.dao.HDDao;
import com.peldarel.dsair.db.dao.RoomDao;
import com.peldarel.dsair.db.dao.ScheduleDao;
import com.peldarel.dsair.db.dao.VentilationDao;
import com.peldarel.dsair.db.data.AirCon;
import com.peldarel.dsair.db.data.ErrorInfo;
import com.peldarel.dsair.db.data.HD;
import com.peldarel.dsair.db.data.Room;
import com.peldarel.dsair.db.data.Schedule;
import com.peldarel.dsair.util.DensityUtils;
import com.peldarel.dsair.view.OnSingleClickListener;
import com.j256.ormlite.misc.TransactionManager;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class HomeActivity extends BaseActivity {

    /**
     * What codes mHandler dispatches on. Socket callbacks post them so that view work happens in
     * handleMessage instead of in the callback.
     */
    private static final int MSG_TIME = 1;

    private static final int MSG_ROOM = 2;

    private static final int MSG_BACK_HOME = 3;

    private static final int MSG_LEAVE_HOME = 4;

    private static final int MSG_TEMP = 5;

    private static final int MSG_SHOW_ERROR = 6;

    private static final int MSG_UPDATE_HD = 7;

    private static final int MSG_SHOW_CLOCK = 8;

    /**
     * Filled by acquisitiontime from Calendar.DAY_OF_WEEK on every clock tick and appended to the
     * week label.
     */
    private static String weekDayName;

    private static int mDayOfWeek;

    private LinearLayout homeMenuLayout;

    private ImageView hours_ten;

    private ImageView hours;

    private ImageView minute_ten;

    private ImageView minute;

    private TextView date;

    private TextView week;

    private TextView room;

    private TextView time;

    private Button leave_home_mode;

    private Button home_mode;

    private Button schedule_mode;

    private Button setting_mode;

    private Gallery roomSelect;

    private GridView mDotGrid;

    /**
     * Room list the gallery and dot grid page through. It starts as the database copy and is
     * replaced by the device's list once the room-info reply arrives.
     */
    private List<Room> rooms;

    /**
     * HD units used to pick each HD room's on or off icon. initViews rebuilds the list from the
     * database and the room-info reply, and the status-changed listener refreshes its entries in
     * place.
     */
    private List<HD> mHDs;

    private RoomGalleryAdapter roomGalleryAdapter;

    private DotGridAdapter mDotGridAdapter;

    /**
     * Horizontal padding, in pixels, applied to both sides of every room slot so that four 75dp
     * slots spread evenly across the display width.
     */
    private int padding;

    private ImageView temperature_fuhao;

    private ImageView recommend_temperature_fuhao;

    private ImageView temperature_ten;

    private ImageView temperature_bits;

    private ImageView recommend_temperature_ten;

    private ImageView recommend_temperature;

    private ImageView mClockIcon;

    private RoomDao mRoomDao;

    private HDDao mHDDao;

    private ScheduleDao mScheduleDao;

    private AirConDao mAirConDao;

    /**
     * Schedules last loaded by controlClockIcon. The schedule-id reply in initViews walks this
     * list to mark which schedules are enabled.
     */
    private List<Schedule> mSchedules;

    private LinearLayout temperature;

    private LinearLayout outdoortemp;

    private LinearLayout ventilationlayout;

    /**
     * Indoor and outdoor temperatures in whole degrees, already divided by ten. The temperature
     * reply writes them and MSG_TEMP draws them; acquisitiontemp overwrites each with its absolute
     * value while drawing.
     */
    private short mtemp;

    private short moutdoorTemp;

    private LinearLayout error;

    private TextView error_text;

    private ImageView newImage;

    // 是否隐藏新版本提示图片

    private boolean removeMenuImage = true;

    /**
     * Single Toast that showToast reuses, so a new message replaces the visible text instead of
     * stacking another toast.
     */
    private Toast mToast;

    // set on the main thread, read on the socket thread
    private volatile boolean showErrorFlag = true;

    /**
     * Queue of pending error banners. The error listener appends to it from SocketClient callbacks
     * and showError removes its head on the handler, so access is wrapped in a synchronized list.
     */
    private List<ErrorInfo> mErrorInfoList = Collections.synchronizedList(new ArrayList<ErrorInfo>());

    /**
     * Reset to true at the start of initViews and set to false by any failed capability query.
     * While false, tapping a non-HD room opens a dialog instead of the room settings.
     */
    private boolean haveCapaReceived = true;

    /**
     * Created on the main thread when the activity is built, so every message is handled there.
     * This is the only place these callbacks update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIME:
                    acquisitiontime();
                    break;

                // Both the full room-info reply and each HD switch-status reply post this. Every
                // reply redraws the gallery, and each one dismisses the progress dialog.
                case MSG_ROOM:
                    room();
                    dismissProgress();
                    break;

                case MSG_BACK_HOME:
                    showToast(R.string.home_mode_activation);
                    break;

                case MSG_LEAVE_HOME:
                    showToast(R.string.leave_home_mode_activation);
                    break;

                case MSG_TEMP:
                    // Hides the whole temperature block when either reading reaches 90 or more in
                    // size. For example, a raw 900 becomes 90 and is hidden, while a raw 255
                    // becomes 25 and is shown. This also keeps the tens digit drawn later to a
                    // single digit.
                    if (mtemp >= 90 || mtemp <= -90 || moutdoorTemp >= 90 || moutdoorTemp <= -90) {
                        temperature.setVisibility(View.GONE);
                    } else {
                        temperature.setVisibility(View.VISIBLE);
                        acquisitiontemp();
                    }
                    break;

                case MSG_SHOW_ERROR:
                    showError();
                    break;
                case MSG_UPDATE_HD:
                    roomGalleryAdapter.notifyDataSetChanged();
                    break;
                case MSG_SHOW_CLOCK:
                    controlClockIcon();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns each error-code push into an ErrorInfo and queues it. Only the first error of a burst
     * starts the banner rotation; later errors wait in the list until showError reaches them.
     */
    private PTLCmdListener mErrCodeListener = new PTLCmdListener() {

        @Override
        public void resultReceived(BaseResult result) {
            ErrCodeResult errResult = (ErrCodeResult) (result);
            ErrorInfo info = new ErrorInfo();
            info.setErrorCode(errResult.getCode());
            info.setRoomId(errResult.getRoom());
            mErrorInfoList.add(info);
            // showErrorFlag is true only while no rotation is running. Clearing it right after the
            // first post means the next errors do not schedule a second, parallel chain of
            // MSG_SHOW_ERROR messages.
            if (showErrorFlag) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_ERROR));
            }
            showErrorFlag = false;
        }
    };

    /**
     * Re-reads every cached HD whose unit id matches the pushed change, so the HD objects held in
     * mHDs carry the new switch state. It then asks the handler to redraw the gallery icons.
     */
    private PTLCmdListener mHDStatusChangedListener = new PTLCmdListener() {

        @Override
        public void resultReceived(BaseResult result) {
            HDStatusChangedResult statusChangedResult = (HDStatusChangedResult) result;
            // The lookup matches by unit id only and does not stop at the first match, so every
            // cached entry with that unit is refreshed.
            for (HD hd : mHDs) {
                if (statusChangedResult.getUnit() == hd.getUnitId()) {
                    try {
                        mHDDao.refresh(hd);
                    } catch (SQLException e) {
                        Log.e("DS-AIR", e.getMessage());
                    }
                }
            }
            // Posted even when no unit matched; the gallery redraw is then simply a no-op change.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_UPDATE_HD));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);

        // All four DAOs share the helper's connection. If one constructor throws, the error is
        // only logged and the DAOs not yet created stay null.
        try {
            mRoomDao = new RoomDao(getHelper());
            mHDDao = new HDDao(getHelper());
            mScheduleDao = new ScheduleDao(getHelper());
            mAirConDao = new AirConDao(getHelper());
        } catch (SQLException e) {
            Log.e("DS-AIR", e.getMessage());
        }

        findViews();

        // Example: a 1080px display at density 3 gives 75dp as 225px. Four slots take 900px, the
        // 180px left over becomes 45px per slot, and integer division gives 22px on each side.
        int width = DensityUtils.dp2px(this, 75.0F);
        padding = ((Configs.DISPLAY_WIDTH - width * 4) / 4) / 2;

        setListeners();

        roomGalleryAdapter = new RoomGalleryAdapter();
        roomSelect.setAdapter(roomGalleryAdapter);
        mDotGridAdapter = new DotGridAdapter();
        mDotGrid.setAdapter(mDotGridAdapter);

        // Called once when the screen is created. The mode buttons below call it again and proceed
        // only when it returns true.
        checkFSMStatus();
    }

    private void findViews() {
        homeMenuLayout = (LinearLayout) findViewById(R.id.homeMenuLayout);
        hours_ten = (ImageView) findViewById(R.id.hours_ten);
        hours = (ImageView) findViewById(R.id.hours);
        minute_ten = (ImageView) findViewById(R.id.minute_ten);
        minute = (ImageView) findViewById(R.id.minute);
        temperature_ten = (ImageView) findViewById(R.id.temperature_ten);
        temperature_bits = (ImageView) findViewById(R.id.temperature_bits);
        recommend_temperature_ten = (ImageView) findViewById(R.id.recommend_temperature_ten);
        recommend_temperature = (ImageView) findViewById(R.id.recommend_temperature);
        date = (TextView) findViewById(R.id.date);
        week = (TextView) findViewById(R.id.week);
        time = (TextView) findViewById(R.id.time);
        room = (TextView) findViewById(R.id.room);
        error_text = (TextView) findViewById(R.id.error_text);
        leave_home_mode = (Button) findViewById(R.id.leave_home_mode);
        home_mode = (Button) findViewById(R.id.home_mode);
        schedule_mode = (Button) findViewById(R.id.schedule_mode);
        setting_mode = (Button) findViewById(R.id.setting_mode);
        roomSelect = (Gallery) findViewById(R.id.room_select);
        temperature = (LinearLayout) findViewById(R.id.temperature);
        outdoortemp = (LinearLayout) findViewById(R.id.outdoortemp);
        ventilationlayout = (LinearLayout) findViewById(R.id.ventilationlayout);
        error = (LinearLayout) findViewById(R.id.error);
        mDotGrid = (GridView) findViewById(R.id.dot_grid);
        temperature_fuhao = (ImageView) findViewById(R.id.temperature_fuhao);
        recommend_temperature_fuhao = (ImageView) findViewById(R.id.recommend_temperature_fuhao);
        mClockIcon = (ImageView) findViewById(R.id.clock_icon);
        newImage = (ImageView) findViewById(R.id.newImage);
        //检查App版本
        showNewVerImage();
    }
    
    private void checkAppVersion() {
        AppUpdateManager checker = new AppUpdateManager(this);
        checker.checkAppVersion();
    }
    
    /**
     * Configs.isNeedUpdate is a tri-state Boolean. Null means no version check has been done yet,
     * so the badge stays hidden and AppUpdateManager is started. False hides the badge and true
     * shows it, with removeMenuImage recording the choice.
     */
    public void showNewVerImage() {
        if(Configs.isNeedUpdate == null) {
            newImage.setVisibility(View.INVISIBLE);
            checkAppVersion();
        } else {
            if(!Configs.isNeedUpdate) {
                removeMenuImage = true;
                newImage.setVisibility(View.INVISIBLE);
            } else{
                removeMenuImage = false;
                newImage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setListeners() {
        
        homeMenuLayout.setOnClickListener(new OnSingleClickListener() {  
            
            @Override
            public void doOnClick(View v) {
                // Opening the version screen counts as having seen the update notice, so the badge
                // is hidden before the screen starts.
                if (newImage.getVisibility() == View.VISIBLE) {
                    newImage.setVisibility(View.INVISIBLE);
                }
                Intent showAppVersionIntent = new Intent(HomeActivity.this, APPVersionInfoActivity.class);
                startActivity(showAppVersionIntent);
            }
        });
        
        leave_home_mode.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // Sends a single leave-home scenario command. The toast appears only once the
                // device acknowledges it, and nothing is shown on failure.
                if (checkFSMStatus()) {
                    ScenarioControlParam param = new ScenarioControlParam();
                    param.getScenarios().add(PTLScenario.LEAVE_HOME);
                    // ackReceived runs in the socket callback, so it posts MSG_LEAVE_HOME and the
                    // toast is shown from the handler.
                    SocketClient.getInstance().asyncSend(new PTLCmdHandler(param) {

                        @Override
                        public void ackReceived() {
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_LEAVE_HOME));
                        }
                    });
                }
            }
        });

        home_mode.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                if (checkFSMStatus()) {
                    ScenarioControlParam param = new ScenarioControlParam();
                    param.getScenarios().add(PTLScenario.BACK_HOME);
                    SocketClient.getInstance().asyncSend(new PTLCmdHandler(param) {

                        @Override
                        public void ackReceived() {
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_BACK_HOME));
                        }
                    });
                }
            }
        });
        schedule_mode.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                if (checkFSMStatus()) {
                    Intent schedule_intent = null;
                    // Configs.isNewVersion selects between the two schedule screens. The same flag
                    // decides in initViews whether new and bathroom air-con capabilities are
                    // queried.
                    if(Configs.isNewVersion) {
                        schedule_intent = new Intent(HomeActivity.this, NewScheduleActivity.class);
                    } else {
                        schedule_intent = new Intent(HomeActivity.this, ScheduleActivity.class);
                    }
                    startActivity(schedule_intent);
                }
            }
        });

        roomSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The dots compare their position with the gallery's selected item id, so they are
                // redrawn whenever the page changes to move the white dot.
                mDotGridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        setting_mode.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(HomeActivity.this, ModeSetActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initViews() {

        try {
            // Draws the cached rooms, HD units and clock icon straight away, so the screen is
            // filled in before the device answers. If the query fails, the previous lists are
            // kept.
            rooms = mRoomDao.queryForAll();
            mHDs = mHDDao.queryForAll();
            room();
            controlClockIcon();
        } catch (SQLException e) {
            Log.e("DS-AIR", e.getMessage());
        }

        // The progress dialog stays up until a MSG_ROOM message is handled or a room or capability
        // query fails.
        showProgress();
        // Reset before each round of capability queries, so one failure from an earlier resume
        // does not keep blocking the room screens.
        haveCapaReceived = true;

        GetRoomInfoParam roomParam = new GetRoomInfoParam();
        roomParam.setSubbodyVersion((byte) 1);
        // The request carries the single id 0xffff, and the reply is processed as the full list of
        // rooms and HD units.
        roomParam.getRoomIds().add(0xffff);
        final AirConRecommendedIndoorTempParam tempParam = new AirConRecommendedIndoorTempParam();
        SocketClient.getInstance().asyncSend(new PTLCmdHandler(roomParam) {

            // Code 1 is the timeout case and the only one that shows a toast. Every failure
            // dismisses the progress dialog.
            @Override
            public void onFail(int code) {
                // 1: 超时
                if (code == 1) {
                    showToast(R.string.err_socket_timeout);
                }
                dismissProgress();
            }

            @Override
            public void resultReceived(BaseResult result) {
                final GetRoomInfoResult roomResult = (GetRoomInfoResult) (result);
                // Replaced here from the socket callback, but the gallery redraws only when
                // MSG_ROOM is handled.
                rooms = roomResult.getRooms();
                try {
                    // The deletes, inserts and room updates below run in one database transaction.
                    // The callable also queues the capability and HD status requests, and it ends
                    // by posting MSG_ROOM.
                    TransactionManager.callInTransaction(getHelper().getConnectionSource(), new Callable<Void>() {
                        public Void call() throws Exception {
                            List<AirCon> acs = new ArrayList<AirCon>();
                            List<AirCon> new_acs = new ArrayList<AirCon>();
                            List<AirCon> bacs = new ArrayList<AirCon>();
                            GeothermicDao geothermicDao = new GeothermicDao(getHelper());
                            VentilationDao ventilationDao = new VentilationDao(getHelper());
                            // 全量刷新
                            mAirConDao.deleteAll();
                            geothermicDao.deleteAll();
                            ventilationDao.deleteAll();

                            // Each air con is stored and then sorted into one of three lists:
                            // new-type, bathroom or standard. The three lists feed separate
                            // capability queries, because each type is queried with its own
                            // PTLDevice kind.
                            for (Room room : roomResult.getRooms()) {
                                if (room.getAirCon() != null) {
                                    mAirConDao.create(room.getAirCon());
                                    if(room.getAirCon().isNewAirCon()){
                                        new_acs.add(room.getAirCon());
                                    } else if(room.getAirCon().isBathRoom()){
                                        bacs.add(room.getAirCon());
                                    } else{
                                        acs.add(room.getAirCon());
                                    }
                                }
                                if (room.getGeothermic() != null) {
                                    geothermicDao.create(room.getGeothermic());
                                }
                                if (room.getVentilation() != null) {
                                    ventilationDao.create(room.getVentilation());
                                }
                                // Rooms are matched by room id. A known room keeps its database
                                // row and gets the reply's name, alias, icon, device links and HD
                                // flag copied onto it; an unknown room is inserted as a new row.
                                Room dbRoom = mRoomDao.queryByRoomId(room.getId());
                                if (dbRoom == null) {
                                    mRoomDao.create(room);
                                } else {
                                    dbRoom.setName(room.getName());
                                    dbRoom.setAlias(room.getAlias());
                                    dbRoom.setIcon(room.getIcon());
                                    dbRoom.setGeothermic(room.getGeothermic());
                                    dbRoom.setVentilation(room.getVentilation());
                                    dbRoom.setHDRoom(room.isHDRoom());

                                    dbRoom.setAirCon(room.getAirCon());
                                    mRoomDao.update(dbRoom);
                                }
                            }

                            // The standard capability query is always sent, even when the list is
                            // empty. Only its failure is handled here, by clearing
                            // haveCapaReceived.
                            AirConCapabilityQueryParam capaParam = new AirConCapabilityQueryParam();
                            capaParam.getAirCons().addAll(acs);
                            SocketClient.getInstance().asyncSend(new PTLCmdHandler(capaParam) {

                                // Besides the toast and dismissing the dialog, a failure marks
                                // capabilities as missing. This switches room taps to the error
                                // dialog in the gallery adapter.
                                public void onFail(int code) {
                                    if (code == 1) {
                                        showToast(R.string.err_socket_timeout);
                                    }
                                    dismissProgress();
                                    haveCapaReceived = false;
                                }
                            });
                            // New-type and bathroom air cons are queried only in new-version mode.
                            // Otherwise the devices in those lists are stored without a capability
                            // request.
                            if (Configs.isNewVersion) {
                                AirConCapabilityQueryParam capaNewParam = new AirConCapabilityQueryParam(
                                        PTLDevice.NEWAIRCON);
                                capaNewParam.getAirCons().addAll(new_acs);
                                SocketClient.getInstance().asyncSend(new PTLCmdHandler(capaNewParam) {

                                    public void onFail(int code) {
                                        if (code == 1) {
                                            showToast(R.string.err_socket_timeout);
                                        }
                                        dismissProgress();
                                        haveCapaReceived = false;
                                    }
                                });
                                
                                AirConCapabilityQueryParam capaBathParam = new AirConCapabilityQueryParam(
                                        PTLDevice.BATHROOM);
                                capaBathParam.getAirCons().addAll(bacs);
                                SocketClient.getInstance().asyncSend(new PTLCmdHandler(capaBathParam) {

                                    public void onFail(int code) {
                                        if (code == 1) {
                                            showToast(R.string.err_socket_timeout);
                                        }
                                        dismissProgress();
                                        haveCapaReceived = false;
                                    }
                                });

                            }

                            // Merges the cached HD units with the reply. Example: cached units 1
                            // and 2 with reply units 2 and 3 leave unit 1 deleted, unit 2 kept,
                            // and unit 3 inserted and queried for its switch state.
                            List<HD> newHDs = new ArrayList<HD>();
                            // Every cached row is deleted first. When the reply holds the same
                            // unit id, that entry is removed from the reply and the cached object
                            // is written back, so its stored switch state survives. Whatever
                            // remains in the reply afterwards is new units.
                            for (HD hd : mHDs) {
                                mHDDao.delete(hd);
                                int i = 0;
                                for (HD hdData : roomResult.getHDs()) {
                                    if (hdData.getUnitId() == hd.getUnitId()) {
                                        roomResult.getHDs().remove(i);
                                        mHDDao.create(hd);
                                        newHDs.add(hd);
                                        break;
                                    }
                                    i++;
                                }
                            }

                            // Each new unit is inserted and gets its own switch-status query. The
                            // handlers are sent together in one asyncSend call.
                            if (roomResult.getHDs().size() > 0) {

                                PTLCmdHandler[] handlers = new PTLCmdHandler[roomResult.getHDs().size()];
                                for (int i = 0; i < roomResult.getHDs().size(); i++) {
                                    final HD hd = roomResult.getHDs().get(i);
                                    mHDDao.create(hd);
                                    newHDs.add(hd);
                                    HDQueryStatusParam statusParam = new HDQueryStatusParam();
                                    statusParam.setRoom(hd.getRoomId());
                                    statusParam.setType(PTLControl.Type.SWITCH.getByte());
                                    statusParam.setUnit(hd.getUnitId());
                                    // Each reply writes the unit's switch state to the database
                                    // through the same HD object placed in newHDs, and then posts
                                    // MSG_ROOM. The gallery therefore redraws once per reply.
                                    handlers[i] = new PTLCmdHandler(statusParam) {

                                        @Override
                                        public void resultReceived(BaseResult result) {
                                            HDQueryStatusResult statusResult = (HDQueryStatusResult) result;
                                            try {
                                                hd.setSwitch(statusResult.getSwitch());
                                                mHDDao.update(hd);
                                            } catch (SQLException e) {
                                                Log.e("DS-AIR", e.getMessage());
                                            }
                                            mHandler.sendMessage(mHandler.obtainMessage(MSG_ROOM));
                                        }
                                    };
                                }
                                SocketClient.getInstance().asyncSend(handlers);
                            }
                            // Replaces the list the gallery reads with the merged units: the kept
                            // cached ones first, then the new ones.
                            mHDs = newHDs;
                            // Posted after the merge, so the first redraw already uses the new
                            // room list and HD units, even before any switch-status reply arrives.
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_ROOM));
                            return null;
                        }
                    });
                } catch (SQLException e) {
                    Log.e("DS-AIR", e.getMessage());
                }
            }
        });
        // The temperature request is sent without waiting for the room reply, and it has no
        // failure handling. If it never answers, the block keeps its previous state.
        SocketClient.getInstance().asyncSend(new PTLCmdHandler(tempParam) {

            @Override
            public void resultReceived(BaseResult result) {
                AirConRecommendedIndoorTempResult ircResult = (AirConRecommendedIndoorTempResult) result;
                // The device reports tenths of a degree. Integer division truncates toward zero,
                // so 235 becomes 23 and -57 becomes -5.
                mtemp = (short) (ircResult.getTemp() / 10);
                moutdoorTemp = (short) (ircResult.getOutdoorTemp() / 10);
                mHandler.sendMessage(mHandler.obtainMessage(MSG_TEMP));
            }
        });

        // Asks the device which schedule ids are enabled and syncs the local schedules to match.
        // The clock icon is redrawn once the sync finishes.
        QueryScheduleIDParam param = new QueryScheduleIDParam();
        SocketClient.getInstance().asyncSend(new PTLCmdHandler(param) {

            @Override
            public void resultReceived(final BaseResult result) {
                try {
                    TransactionManager.callInTransaction(getHelper().getConnectionSource(), new Callable<Void>() {
                        public Void call() throws Exception {
                            QueryScheduleIDResult idResult = (QueryScheduleIDResult) result;
                            // Every cached schedule is first disabled, then re-enabled when its id
                            // is in the reply; that id is removed so it is not treated as new.
                            // Example: cached 1 and 2 with reply [2, 5] leave 1 disabled and 2
                            // enabled, and create 5.
                            for (Schedule s : mSchedules) {
                                s.setEnable((byte) 0);
                                for (int i = 0; i < idResult.getScheduleIds().size(); i++) {
                                    int id = idResult.getScheduleIds().get(i);
                                    if (s.getId() == id) {
                                        s.setEnable((byte) 1);
                                        idResult.getScheduleIds().remove(i);
                                        break;
                                    }
                                }
                                mScheduleDao.update(s);
                            }

                            // Ids the database has not seen are stored as enabled schedules
                            // carrying only their id.
                            for (int id : idResult.getScheduleIds()) {
                                Schedule s = new Schedule();
                                s.setId(id);
                                s.setEnable((byte) 1);
                                mScheduleDao.create(s);
                            }
                            // Posted from inside the transaction callable. controlClockIcon then
                            // reloads the schedules from the database before deciding.
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_CLOCK));
                            return null;
                        }
                    });
                } catch (SQLException e) {
                    Log.e("DS-AIR", e.getMessage());
                }
            }
        });
    }

    /**
     * Shows the oldest queued error with its room label and then reschedules itself. This cycles
     * through the queue one entry per call until it is empty. When the queue is empty it hides the
     * banner and lets the error listener start a new rotation.
     */
    private void showError() {
        if (mErrorInfoList.size() > 0) {
            // 显示
            error_text.setText(mErrorInfoList.get(0).getErrorCode());
            // Looks up the error's room by id in the current room list. The alias is preferred,
            // shortened through getAlias; the name is used when the alias is empty. When no room
            // matches, the label keeps its previous text.
            for (int i = 0; i < rooms.size(); i++) {
                if (rooms.get(i).getId() == mErrorInfoList.get(0).getRoomId()) {
                    if (rooms.get(i).getAlias() != null && rooms.get(i).getAlias().length() > 0) {
                        room.setText(getAlias(rooms.get(i).getAlias()));
                    } else {
                        room.setText(rooms.get(i).getName());
                    }
                    break;
                }
            }
            error.setVisibility(View.VISIBLE);
            // 移除并发消息延时2s
            mErrorInfoList.remove(0);
            Message msg = mHandler.obtainMessage(MSG_SHOW_ERROR);
            // Each banner stays up for two seconds before the next queued error, or the hide step,
            // runs.
            mHandler.sendMessageDelayed(msg, 2000);
        } else {
            // 停止显示
            showErrorFlag = true;
            error.setVisibility(View.INVISIBLE);
            // Drops any message still pending, so a stale rotation cannot show the banner again
            // after it has been hidden.
            mHandler.removeMessages(MSG_SHOW_ERROR);
        }
    }

    /**
     * Draws a value as a separate minus sign plus one or two digit images. Example: -7 shows the
     * sign, hides the tens image and draws 7. A value of 23 hides the sign and draws 2 and 3.
     */
    private void acquisitiontemp() {
        if (mtemp < 0) {
            temperature_fuhao.setVisibility(View.VISIBLE);
            mtemp = (short) Math.abs(mtemp);
        } else {
            temperature_fuhao.setVisibility(View.GONE);
        }
        // mtemp is already non-negative here, so both tens and bits are between 0 and 9. The
        // drawables are then looked up by name.
        int tens = (mtemp / 10);
        int bits = (mtemp % 10);
        // The tens image is hidden rather than showing a leading zero for single-digit values.
        if (tens > 0) {
            temperature_ten.setVisibility(View.VISIBLE);
            temperature_ten.setImageResource(getResources().getIdentifier("home_mid_no" + tens, "drawable",
                    HomeActivity.this.getPackageName()));
        } else {
            temperature_ten.setVisibility(View.GONE);
        }
        temperature_bits.setImageResource(getResources().getIdentifier("home_mid_no" + bits, "drawable",
                HomeActivity.this.getPackageName()));
        // An outdoor reading of exactly 0 shows the ventilation layout instead of outdoor digits;
        // a negative outdoor value is drawn as its sign and the digits of its size.
        if (moutdoorTemp != 0) {
            recommend_temperature_fuhao.setVisibility(moutdoorTemp < 0 ? View.VISIBLE : View.GONE);
            moutdoorTemp = (short) Math.abs(moutdoorTemp);
            int outdoorTens = moutdoorTemp / 10;
            int outdoorBits = moutdoorTemp % 10;
            if (outdoorTens > 0) {
                recommend_temperature_ten.setVisibility(View.VISIBLE);
                recommend_temperature_ten.setImageResource(getResources().getIdentifier("home_small_no" + outdoorTens,
                        "drawable", HomeActivity.this.getPackageName()));
            } else {
                recommend_temperature_ten.setVisibility(View.GONE);
            }
            recommend_temperature.setImageResource(getResources().getIdentifier("home_small_no" + outdoorBits,
                    "drawable", HomeActivity.this.getPackageName()));
            temperature.setVisibility(View.VISIBLE);
            outdoortemp.setVisibility(View.VISIBLE);
        } else {
            ventilationlayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the date, weekday, period of day and a 24-hour clock, then schedules itself again
     * one second later. The MSG_TIME chain keeps running until onPause removes it.
     */
    private void acquisitiontime() {// 时间部分

        // The year, month and day are joined with literal characters from the pattern, not a
        // locale format.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Calendar calendar = Calendar.getInstance();
        date.setText(dateFormat.format(calendar.getTime()));
        mDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers the days from 1 for Sunday to 7 for Saturday. Sunday uses a literal
        // string, while the other days come from string resources.
        switch (mDayOfWeek) {
            case 1:
                weekDayName = "天";
                break;
            case 2:
                weekDayName = getString(R.string.mon);
                break;
            case 3:
                weekDayName = getString(R.string.tue);
                break;
            case 4:
                weekDayName = getString(R.string.wed);
                break;
            case 5:
                weekDayName = getString(R.string.thu);
                break;
            case 6:
                weekDayName = getString(R.string.fri);
                break;
            case 7:
                weekDayName = getString(R.string.sat);
                break;
            default:
                break;
        }
        week.setText(getString(R.string.week) + weekDayName);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 1 to 12 count as morning and 13 to 18 as afternoon. Hour 0 and hours 19 to 23 fall
        // to evening.
        if (hour >= 1 && hour < 13) {
            time.setText(R.string.morning);
        } else if (hour >= 13 && hour < 19) {
            time.setText(R.string.afternoon);
        } else {
            time.setText(R.string.evening);
        }
        // Both clock fields always show two digits, so 9:05 is drawn as 0, 9, 0 and 5 using the
        // big digit drawables.
        int ten = hour / 10;
        int bit = hour % 10;
        hours_ten.setImageResource(getResources().getIdentifier("home_big_no" + ten, "drawable",
                HomeActivity.this.getPackageName()));
        hours.setImageResource(getResources().getIdentifier("home_big_no" + bit, "drawable",
                HomeActivity.this.getPackageName()));
        int minutes = calendar.get(Calendar.MINUTE);
        ten = minutes / 10;
        bit = minutes % 10;
        minute_ten.setImageResource(getResources().getIdentifier("home_big_no" + ten, "drawable",
                HomeActivity.this.getPackageName()));
        minute.setImageResource(getResources().getIdentifier("home_big_no" + bit, "drawable",
                HomeActivity.this.getPackageName()));

        // Each call queues exactly one follow-up message. onResume calls this directly after
        // onPause has removed the pending one, so only one chain runs.
        Message msg = mHandler.obtainMessage(MSG_TIME);
        mHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Redraws the room pages and then resizes and redraws the dots, whose count depends on the
     * same room list.
     */
    private void room() {// 显示房间

        roomGalleryAdapter.notifyDataSetChanged();
        updateDotGrid();
    }

    private void updateDotGrid() {
        mDotGrid.setNumColumns(mDotGridAdapter.getCount());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDotGrid.getLayoutParams();
        // One column per page, and the grid is 10dp wide per dot. For example, 11 rooms make 2
        // pages, so 2 columns in a 20dp-wide grid.
        params.width = mDotGridAdapter.getCount() * DensityUtils.dp2px(this, 10);
        mDotGrid.setLayoutParams(params);
        mDotGridAdapter.notifyDataSetChanged();
    }

    // 控制时钟图标是否显示
    private void controlClockIcon() {
        // The clock icon is shown when at least one stored schedule is enabled; otherwise it is
        // made invisible but still takes its space. If the query fails, the previously loaded list
        // is checked instead.
        boolean show = false;
        try {
            mSchedules = mScheduleDao.queryForAll();
        } catch (SQLException e) {
            Log.e("DS-AIR", e.getMessage());
        }
        for (Schedule s : mSchedules) {
            if (s.getEnable() == 1) {
                show = true;
                break;
            }
        }
        mClockIcon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Each gallery item is a page holding up to eight room slots, laid out as two rows of four.
     */
    private class RoomGalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts pages by rounding up: 0 rooms give 0 pages, 8 give 1 and 9 give 2.
            return rooms == null ? 0 : (rooms.size() + 7) / 8;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new page view inflates all eight slots once and stores them in a holder. A
            // recycled page view only updates which slots are visible before being rebound below.
            GalleryItemViewHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.home_room_gallery_item, parent, false);
                holder = new GalleryItemViewHolder();
                LinearLayout line1 = (LinearLayout) convertView.findViewById(R.id.room_gallery_line1);
                LinearLayout line2 = (LinearLayout) convertView.findViewById(R.id.room_gallery_line2);
                // Slots 0 to 3 go into the first row and 4 to 7 into the second. Slot i of page p
                // shows room p*8+i.
                for (int i = 0; i < 8; i++) {
                    LinearLayout parentLayout = i < 4 ? line1 : line2;
                    holder.room_items[i] = (ViewGroup) getLayoutInflater().inflate(R.layout.home_room_item,
                            parentLayout, false);
                    holder.room_items[i].setPadding(padding, 0, padding, 0);
                    RoomItemViewHolder viewHolder = new RoomItemViewHolder();
                    viewHolder.room_icon = (ImageView) holder.room_items[i].findViewById(R.id.room_icon);
                    viewHolder.room_alias = (TextView) holder.room_items[i].findViewById(R.id.room_alias);
                    holder.room_items[i].setTag(viewHolder);

                    parentLayout.addView(holder.room_items[i]);
                    // Empty slots on the last page are made INVISIBLE, not GONE, so the remaining
                    // slots keep their grid positions.
                    holder.room_items[i].setVisibility(((position * 8) + i) < rooms.size() ? View.VISIBLE
                            : View.INVISIBLE);
                }

                convertView.setTag(holder);
            } else {
                holder = (GalleryItemViewHolder) convertView.getTag();
                for (int i = 0; i < 8; i++) {
                    holder.room_items[i].setVisibility(((position * 8) + i) < rooms.size() ? View.VISIBLE
                            : View.INVISIBLE);
                }
            }

            // Binds every slot that holds a room. Slots past the end keep their old content but
            // stay hidden.
            for (int i = 0; i < 8; i++) {
                final int index = position * 8 + i;
                if (index < rooms.size()) {
                    final Room room = rooms.get(index);
                    RoomItemViewHolder viewHolder = (RoomItemViewHolder) (holder.room_items[i].getTag());
                    // The icon shows as on when any HD unit of the room is switched on.
                    if (room.isHDRoom()) {
                        boolean on = false;
                        for (HD hd : mHDs) {
                            if (hd.getRoomId() == room.getId() && hd.getSwitch() == PTLControl.Switch.ON) {
                                on = true;
                                break;
                            }
                        }
                        viewHolder.room_icon.setImageResource(on ? R.drawable.icon_hd_open : R.drawable.icon_hd_closed);
                    } else {

                        viewHolder.room_icon.setImageResource(getResources().getIdentifier(
                                "icon" + getIconName(room.getIcon()), "drawable", HomeActivity.this.getPackageName()));
                    }
                    try {
                        // A long alias is shortened when it takes more than 8 bytes in GBK and
                        // more than 4 characters, so narrow and wide text are judged by their
                        // displayed size. A room may come without an alias.
                        String alias = room.getAlias() != null ? room.getAlias() : "";
                        if (alias.getBytes("gbk").length > 8 && alias.length() > 4) {
                            viewHolder.room_alias.setText(getAlias(alias));
                        } else {
                            viewHolder.room_alias.setText(alias.length() > 0 ? alias : room.getName());
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The listener is replaced on every bind, so a recycled slot always opens the
                    // room it currently shows.
                    viewHolder.room_icon.setOnClickListener(new OnSingleClickListener() {

                        @Override
                        public void doOnClick(View v) {
                            if (room.isHDRoom()) {
                                Intent intent = new Intent(HomeActivity.this, HDSettingActivity.class);
                                intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1", room.getId());
                                startActivity(intent);
                            } else {
                                // Before opening a non-HD room's settings, the capability queries
                                // from this resume must not have failed. Otherwise a dialog offers
                                // to restart the home screen, which runs all the queries again.
                                if (haveCapaReceived) {
                                    gotoRoomSetActivity(room);
                                } else {
                                    new AlertDialog.Builder(HomeActivity.this)
                                            .setMessage(R.string.err_no_capa)
                                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Starts a new HomeActivity and finishes this one,
                                                    // so onResume and initViews run again.
                                                    Intent backHome = new Intent(HomeActivity.this,
                                                            HomeActivity.class);
                                                    startActivity(backHome);
                                                    finish();
                                                }
                                            }).show();
                                }
                            }
                        }
                    });
                }
            }
            return convertView;
        }

        /**
         * Opens the room settings screen. First, when the room has an air con whose stored row has
         * no fan volume yet, it fetches that one unit's capabilities and opens the screen once the
         * reply arrives.
         */
        private void gotoRoomSetActivity(final Room room) {
            AirCon ac = null;
            try {
                ac = mAirConDao.queryByRoomId(room.getId());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // A missing AirCon row also skips the query and opens the screen directly.
            if (room.getAirCon() != null && ac != null && ac.getFanVolume() == null) {
                AirConCapabilityQueryParam capaParam = null;
                // Uses the same device-type split as initViews, so the unit is queried with its
                // matching PTLDevice kind.
                if (room.getAirCon().isNewAirCon()) {
                    capaParam = new AirConCapabilityQueryParam(PTLDevice.NEWAIRCON);
                } else if (room.getAirCon().isBathRoom()) {
                    capaParam = new AirConCapabilityQueryParam(PTLDevice.BATHROOM);
                } else {
                    capaParam = new AirConCapabilityQueryParam();
                }
                capaParam.getAirCons().add(room.getAirCon());
                showProgress();
                SocketClient.getInstance().asyncSend(new PTLCmdHandler(capaParam) {

                    @Override
                    public void resultReceived(BaseResult result) {
                        // Posted to the handler so that dismissing the dialog and starting the
                        // activity run on the main thread.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                dismissProgress();
                                Intent intent = new Intent(HomeActivity.this, RoomSetActivity.class);
                                intent.putExtra("com.peldarel.dsair.intent.extra.ROOM_SET_ROOMID", room.getId());
                                startActivity(intent);
                            }
                        });
                    }

                    // On failure the settings screen is not opened. Only a timeout, code 1, also
                    // shows a toast.
                    public void onFail(int code) {
                        if (code == 1) {
                            showToast(R.string.err_socket_timeout);
                        }
                        dismissProgress();
                    }
                });
            } else {
                Intent intent = new Intent(HomeActivity.this, RoomSetActivity.class);
                intent.putExtra("com.peldarel.dsair.intent.extra.ROOM_SET_ROOMID", room.getId());
                startActivity(intent);
            }
        }

        /**
         * Tag stored on each room slot, holding its icon and alias views so rebinding does not
         * search the view tree again.
         */
        class RoomItemViewHolder {
            public ImageView room_icon;

            public TextView room_alias;
        }

        /**
         * The eight room slots of one page, in the order the page index maths uses.
         */
        class GalleryItemViewHolder {
            public ViewGroup[] room_items = new ViewGroup[8];
        }

    }

    /**
     * Draws one dot per gallery page and highlights the dot of the current page.
     */
    private class DotGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Must match RoomGalleryAdapter.getCount, so that there is one dot per page.
            return rooms == null ? 0 : (rooms.size() + 7) / 8;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Each dot is a plain ImageView, 5dp square, created once and reused.
                convertView = new ImageView(HomeActivity.this);
                int size = DensityUtils.dp2px(HomeActivity.this, 5);
                convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            }

            // Works because RoomGalleryAdapter.getItemId returns the position, so the selected
            // item id equals the selected page index.
            if (roomSelect.getSelectedItemId() == position) {
                convertView.setBackgroundResource(R.drawable.dot_white);
            } else {
                convertView.setBackgroundResource(R.drawable.dot_gray);
            }

            return convertView;
        }

    }

    /**
     * Icon names are built as "icon" plus the part before ".png"; a name without ".png", or none,
     * falls back to "0".
     */
    private String getIconName(String url) {
        // Example: "3.png" returns "3", and the caller then looks up the drawable named "icon3".
        int separator = url != null ? url.indexOf(".png") : -1;
        if (separator != -1) {
            return url.substring(0, separator);
        } else {
            return "0";
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // initViews runs first, so the cached rooms are drawn and the device queries are sent.
        // Then the clock chain restarts and the socket listeners are attached.
        initViews();
        acquisitiontime();
        // Registered here and removed in onPause, so pushed errors and HD changes are handled only
        // while this screen is in front.
        SocketClient.getInstance().registerCmdListener(ErrCodeResult.class, mErrCodeListener);
        SocketClient.getInstance().registerCmdListener(HDStatusChangedResult.class, mHDStatusChangedListener);
        // Restarts the banner after a pause. Errors that were still queued resume rotating; an
        // empty queue resets showErrorFlag and hides the banner.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_ERROR));
    }

    @Override
    protected void onPause() {
        // Stops the clock and banner message chains and detaches both listeners before the
        // activity is paused. onResume starts all of them again.
        mHandler.removeMessages(MSG_TIME);
        mHandler.removeMessages(MSG_SHOW_ERROR);
        SocketClient.getInstance().unregisterCmdListener(ErrCodeResult.class, mErrCodeListener);
        SocketClient.getInstance().unregisterCmdListener(HDStatusChangedResult.class, mHDStatusChangedListener);
        super.onPause();
    }

    /**
     * The first call creates the Toast. Later calls reuse it with new text and the short duration,
     * and show it again.
     */
    private void showToast(int id) {
        if (mToast == null) {
            mToast = Toast.makeText(this, id, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(getText(id));
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
}
