/*
 * Edits the settings of one schedule for each room and weekday, then saves them to the database
 * and sends them over the socket. onCreate refreshes the schedule on a background executor, and
 * the handler's MSG_INIT_FINISH then builds the list and sets the button listeners on the UI
 * thread. Edits go to mScheduleSettings, a working list over all rooms and days, while
 * mListAdapter shows only the selected room and day. Each entry's oprType (ADD, MODIFY, DELETE or
 * unset) decides what back() does with it on save. Saving runs one database transaction, then
 * asyncSendSchedule sends the settings in acknowledged batches, and MSG_SET closes the screen.
 */
package com.peldarel.dsair.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.peldarel.dsair.comm.bean.system.ScheduleSettingParam;
import com.peldarel.dsair.db.dao.AirConSettingDao;
import com.peldarel.dsair.db.dao.GeothermicSettingDao;
import com.peldarel.dsair.db.dao.RoomDao;
import com.peldarel.dsair.db.dao.ScheduleDao;
import com.peldarel.dsair.db.dao.ScheduleSettingDao;
import com.peldarel.dsair.db.dao.VentilationSettingDao;
import com.peldarel.dsair.db.data.AirConSetting;
import com.peldarel.dsair.db.data.GeothermicSetting;
import com.peldarel.dsair.db.data.Room;
import com.peldarel.dsair.db.data.Schedule;
import com.peldarel.dsair.db.data.ScheduleSetting;
import com.peldarel.dsair.db.data.VentilationSetting;
import com.peldarel.dsair.util.InputFilterUtil;
import com.peldarel.dsair.view.DrawerFragment;
import com.peldarel.dsair.view.OnSingleClickListener;
import com.j256.ormlite.misc.TransactionManager;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewScheduleSettingActivity extends BaseActivity {
    /**
     * Request code for NewScheduleRoomActivity, opened by a row's set button; onActivityResult
     * uses it to merge the edited setting back into the working list.
     */
    private final static int REQUEST_CODE_ROOM = 0;
    /**
     * Request code for ScheduleCopyActivity; its result carries a boolean per weekday naming the
     * days to copy the shown list to.
     */
    private final static int REQUEST_CODE_COPY = 1;

    /**
     * Handler message codes: MSG_SET ends the screen after sending, MSG_INIT_FINISH builds the
     * views after loading, and MSG_SAVE_WAITING shows the progress again while sending.
     */
    private final static int MSG_SET = 1;
    private final static int MSG_INIT_FINISH = 2;
    private final static int MSG_SAVE_WAITING = 3;

    private TextView planName;
    private Button planNameEditBtn;
    /**
     * One label per weekday, index 0 to 6, found by the resource names week_day_0 to week_day_6;
     * the index is also the day value stored in a ScheduleSetting.
     */
    private TextView[] mWeekDays = new TextView[7];
    private ImageButton roomSelectLeft;
    private ImageButton roomSelectRight;
    private TextView roomName;
    private ListView plansList;

    private Button copy;
    private Button add;
    private Button manager;
    private Button confirm;

    private List<Room> mRooms;
    private PTLDevice mAirConType;
    private Schedule mSchedule;
    /**
     * Working copy of every setting of the schedule for all rooms and days, including entries
     * marked DELETE, which stay here until save so that their rows can be removed from the
     * database.
     */
    private List<ScheduleSetting> mScheduleSettings;
    /**
     * Rebuilt by showSchedules over a separate filtered list, so adding to or removing from the
     * adapter does not change mScheduleSettings; add, copy and delete update both.
     */
    private ScheduleListAdapter mListAdapter;
    /**
     * Set by any edit; back() asks to save only when it is true.
     */
    private boolean mModified;
    /**
     * Set only by a rename; asyncSendSchedule uses it to send the schedule even when there are no
     * settings, and clears it only on that name-only branch.
     */
    private boolean mNameModified;


    public DrawerLayout drawerLayout;
    public ListView leftList;
    private Button button;
    DrawerFragment drawerFragment;

    private ScheduleSettingParam param = null;

    // for delete
    private Boolean isManager = false;

    /**
     * Both start at -1 so that the first weekDaySelect and roomSelect calls pass their "changed"
     * guard. mSelectedRoom stays -1 when there are no rooms, and the buttons check it first.
     */
    private int mSelectedDay = -1;
    private int mSelectedRoom = -1;
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Set while loading or saving; onBackPressed ignores the back key while it is true.
     */
    private boolean isBusy = false;
    private RoomDao roomDao;
    private Room mRoom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_setting_layout);

        // The schedule to edit comes in the intent as a serialized object and is refreshed from
        // the database below before it is used.
        mSchedule = (Schedule) getIntent().getSerializableExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1");

        // 初始化数据库
        initDBDao();

        // Picks the unit type from the first room; roomSelect updates it whenever the room
        // changes.
        mAirConType = getAirConType(mRoom);

        findViewsById();

        // The progress stays up and back is blocked until MSG_INIT_FINISH or a load failure clears
        // isBusy.
        showProgress();
        showWaiting();
        isBusy = true;
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                try {
                    ScheduleDao scheduleDao = new ScheduleDao(getHelper());
                    // refresh reloads the schedule and its settings from the database off the UI
                    // thread; the views are built only after the handler gets MSG_INIT_FINISH, 200
                    // ms later.
                    scheduleDao.refresh(mSchedule);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_INIT_FINISH), 200);
                } catch (SQLException e) {
                    Log.e("DS-AIR", e.getMessage());
                    // nothing to show: the screen may be left
                    dismissProgress();
                    isBusy = false;
                }
            }
        };
        executor.execute(loadTask);
    }

    /**
     * 数据库
     */
    private void initDBDao() {
        try {
            roomDao = new RoomDao(getHelper());
            // Rooms are loaded here, before the views, because the drawer built in findViewsById
            // takes this list.
            mRooms = roomDao.queryForAllWithoutHD();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The first room decides the initial unit type and is the one shown first. With no rooms
        // none is selected, and the add, copy, manage and room buttons do nothing.
        mRoom = mRooms.size() > 0 ? mRooms.get(0) : null;
    }

    /**
     * 获取空调类型
     * @param room 房间
     * @return 新风空调、卫生间或空调
     */
    private PTLDevice getAirConType(Room room){
        // A room without an air conditioner, or no room, is treated as a plain air conditioner.
        PTLDevice type = PTLDevice.AIRCON;
        if(room != null && room.getAirCon() != null) {
            if (room.getAirCon().isNewAirCon())
                type = PTLDevice.NEWAIRCON;
            else if (room.getAirCon().isBathRoom())
                type = PTLDevice.BATHROOM;
            else
                type = PTLDevice.AIRCON;
        } else{
            type = PTLDevice.AIRCON;
        }
        return type;
    }

    private void findViewsById() {
        planName = (TextView) findViewById(R.id.planName);
        planNameEditBtn = (Button) findViewById(R.id.nameEditBtn);
        for (int i = 0; i < mWeekDays.length; i++) {
            final int day = i;
            // The weekday listeners are set here, before loading ends; a click then only records
            // mSelectedDay, because showSchedules does nothing while mScheduleSettings is null.
            mWeekDays[i] = (TextView)findViewById(getResources().getIdentifier("week_day_" + i, "id", getPackageName()));
            mWeekDays[i].setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    weekDaySelect(day);
                }
            });
        }
        roomSelectLeft = (ImageButton) findViewById(R.id.roomSelectLeft);
        roomSelectRight = (ImageButton) findViewById(R.id.roomSelectRight);
        roomName = (TextView) findViewById(R.id.roomName);
        plansList = (ListView) findViewById(R.id.plansList);

        copy = (Button)findViewById(R.id.copy);
        add = (Button)findViewById(R.id.add);
        manager = (Button)findViewById(R.id.manage);
        confirm = (Button) findViewById(R.id.confirm);

        initDrawerView();
    }

    private void initViews() {
        // Runs on the UI thread from MSG_INIT_FINISH, after mSchedule has been refreshed.
        planName.setText(mSchedule.getName());
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives
        // indexes 0 to 6 into mWeekDays; for example Monday, 2, selects index 1. At this point
        // mScheduleSettings is still null, so nothing is listed yet.
        weekDaySelect(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1);
        // A new ArrayList, so adding and removing here leaves the schedule's own collection as it
        // is; the elements are the same objects, however, so edits to an entry change it in both.
        mScheduleSettings = new ArrayList<ScheduleSetting>(mSchedule.getSettings());
        if (mRooms.size() > 0) {
            // With rooms present, this first room selection fills the list for today; with no
            // rooms the list stays empty and mSelectedRoom stays -1.
            roomSelect(0);
        }
    }

    /**
     * 侧滑部分
     */
    private void initDrawerView(){
        // 侧页范围
        drawerLayout = (DrawerLayout) findViewById(R.id.main_layout);
        // 侧页
        leftList = (ListView) findViewById(R.id.left_drawer);
        button = (Button) findViewById(R.id.drawer_button);
        // The drawer gets the same room list, so a drawer position is also an index into mRooms;
        // the selected room is passed back through roomSelectByDrawer.
        drawerFragment  = new DrawerFragment(this, mRooms, DrawerFragment.RoomType.NEW_SCHEDULE, drawerLayout, leftList, button, 0);
    }

    /**
     * 侧滑选单后事件
     * @param position 位置
     */
    public void roomSelectByDrawer(int position){
        // Called by the drawer with an index into mRooms; selecting the room already shown does
        // nothing.
        roomSelect(position);
    }

    /**
     * Called once from MSG_INIT_FINISH, after initViews has built mListAdapter, because these
     * listeners use it directly.
     */
    private void setListeners() {
        planNameEditBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                final EditText inputText = new EditText(NewScheduleSettingActivity.this);
                inputText.setSingleLine(true);

                // 输入限制，最大24字节
                InputFilterUtil inputFilterUtil = new InputFilterUtil(NewScheduleSettingActivity.this);
                // The name is limited by byte length, not by characters, through InputFilterUtil.
                inputFilterUtil.setMaxByteLength(24);
                inputText.setFilters(new InputFilter[]{inputFilterUtil});

                new AlertDialog.Builder(NewScheduleSettingActivity.this)
                        .setTitle(R.string.dialog_edit_plan_name_title)
                        .setView(inputText)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String text = inputText.getText().toString().trim();
                                // A name that is empty after trimming is ignored and leaves the
                                // old name and the modified flags as they were.
                                if (text.length() > 0) {
                                    planName.setText(text);
                                    mSchedule.setName(text);
                                    mModified = true;
                                    mNameModified = true;
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });

        add.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // mSelectedRoom is -1 only when there is no room, so the add, copy, manage and
                // room-arrow buttons do nothing then.
                if (mSelectedRoom < 0) {
                    return;
                }
                // The adapter holds only the selected room and day, so this limits each room to
                // five settings per day; copying uses the same limit of five.
                if (mListAdapter.getCount() == 5)
                    Toast.makeText(NewScheduleSettingActivity.this,R.string.plan_set_upper_limit_msg, Toast.LENGTH_SHORT).show();
                else{
                    // The new entry goes into both lists, the working list for saving and the
                    // adapter for display, because the adapter is backed by its own list.
                    ScheduleSetting sch = newScheduleSetting((byte) mSelectedDay);
                    mScheduleSettings.add(sch);
                    mListAdapter.add(sch);
                    mListAdapter.notifyDataSetChanged();
                    mModified = true;
                }
            }
        });

        copy.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mSelectedRoom < 0) {
                    return;
                }
                Intent intent = new Intent(NewScheduleSettingActivity.this, ScheduleCopyActivity.class);
                startActivityForResult(intent, REQUEST_CODE_COPY);
            }
        });

        manager.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mSelectedRoom < 0) {
                    return;
                }
                // Manage mode swaps the set buttons in the rows for delete buttons, and swaps add,
                // manage and copy for confirm; confirm below reverses both.
                isManager = true;
                mListAdapter.notifyDataSetChanged();
                add.setVisibility(View.INVISIBLE);
                manager.setVisibility(View.INVISIBLE);
                copy.setVisibility(View.INVISIBLE);
                confirm.setVisibility(View.VISIBLE);
            }
        });

        confirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                isManager = false;
                mListAdapter.notifyDataSetChanged();
                add.setVisibility(View.VISIBLE);
                manager.setVisibility(View.VISIBLE);
                copy.setVisibility(View.VISIBLE);
                confirm.setVisibility(View.INVISIBLE);
            }
        });

        roomSelectLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mSelectedRoom < 0) {
                    return;
                }
                // Room selection wraps around: left from index 0 goes to the last room, and right
                // from the last room goes back to 0.
                if (mSelectedRoom == 0)
                    roomSelect(mRooms.size()-1);
                else{
                    roomSelect(mSelectedRoom-1);
                }
            }
        });

        roomSelectRight.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mSelectedRoom < 0) {
                    return;
                }
                if (mSelectedRoom == mRooms.size()-1)
                    roomSelect(0);
                else {
                    roomSelect(mSelectedRoom+1);
                }
            }
        });
    }

    private void weekDaySelect(int day) {
        // Selecting the day already shown does nothing, so no list is rebuilt.
        if (mSelectedDay != day) {
            mSelectedDay = day;
            for (int i = 0; i < mWeekDays.length; i++) {
                if (i == day) {
                    // The first and last day use end-piece backgrounds and the others a middle
                    // one, each with a selected and an unselected form.
                    if (i == 0)
                        mWeekDays[i].setBackgroundResource(R.drawable.setting_mode_date_bg_left_select);
                    else if (i == 6)
                        mWeekDays[i].setBackgroundResource(R.drawable.setting_mode_date_bg_right_select);
                    else
                        mWeekDays[i].setBackgroundResource(R.drawable.setting_mode_date_bg_mid_select);
                } else {
                    if (i == 0)
                        mWeekDays[i].setBackgroundResource(R.drawable.setting_mode_date_bg_left);
                    else if (i == 6)
                        mWeekDays[i].setBackgroundResource(R.drawable.setting_mode_date_bg_right);
                    else
                        mWeekDays[i].setBackgroundResource(R.drawable.setting_mode_date_bg_mid);
                }
            }

            showSchedules();
        }
    }

    private void roomSelect(int position) {
        // Reselecting the current room does nothing. Otherwise the name, unit type and list are
        // refreshed and the drawer is told the new index.
        if (mSelectedRoom != position) {
            mSelectedRoom = position;
            try {
                // An alias longer than 8 bytes in GBK and longer than 4 characters is passed
                // through getAlias before it is shown; shorter ones are shown as they are.
                if (mRooms.get(position).getAlias().getBytes("gbk").length > 8 && mRooms.get(position).getAlias().length() > 4) {
                    roomName.setText(getAlias(mRooms.get(position).getAlias()));
                } else {
                    roomName.setText(mRooms.get(position).getAlias());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The unit type changes with the room, so newScheduleSetting gives new entries the
            // type of the room they belong to.
            mAirConType = getAirConType(mRooms.get(position));
            showSchedules();
            drawerFragment.setRoomIndexBef(position);
        }
    }

    private void showSchedules() {
        // The null check keeps calls made before loading finishes, such as the first weekDaySelect
        // in initViews, from building a list.
        if (mScheduleSettings != null) {
            List<ScheduleSetting> list = new ArrayList<ScheduleSetting>();
            for (ScheduleSetting s : mScheduleSettings) {
                Room room = mRooms.get(mSelectedRoom);
                // Keeps entries of the selected room and day that are not marked DELETE. For a
                // unit with a fixed fan volume, the entry's air flow is set to SUPER_STRONG on the
                // shared object in mScheduleSettings, not on a copy.
                if (room.getId() == s.getRoomId() &&
                        mSelectedDay == s.getDay() &&
                        !PTLOprType.DELETE.equals(s.getOprType())) {
                    // 只能设定强风
                    if (room.getAirCon() != null &&
                            room.getAirCon().getFanVolume() == PTLFanVolume.FIX)
                        s.getAirConSetting().setAirFlow(PTLControl.AirFlow.SUPER_STRONG);
                    list.add(s);
                }
            }
            // A fresh adapter over a fresh list replaces the old one each time, so any earlier
            // adapter changes are dropped and the view shows exactly the filtered entries.
            mListAdapter = new ScheduleListAdapter(list);
            plansList.setAdapter(mListAdapter);
        }
    }

    /**
     * 新的预约设定
     * @param day 星期
     * @return 新设定
     */
    private ScheduleSetting newScheduleSetting(byte day) {
        Room room = mRooms.get(mSelectedRoom);
        // A new entry starts at hour 8 and is marked ADD, so save creates its rows and command ids
        // instead of updating existing ones.
        ScheduleSetting setting = new ScheduleSetting(mSchedule, day, room.getId());
        setting.setHour((byte) 8);
        setting.setOprType(PTLOprType.ADD);
        setting.setAirConType(mAirConType);

        // Each part is created only for equipment the room has; a room without an air conditioner
        // gets no AirConSetting, and its row shows placeholders.
        if (room.getAirCon() != null){
            AirConSetting airConSetting = new AirConSetting();
            airConSetting.setSwitch(PTLControl.Switch.OFF);
            // Shown by getView as the digits 240/100 = 2 and 240 % 100 / 10 = 4.
            airConSetting.setSettedTemp((short) 240);
            airConSetting.setAirFlow(PTLControl.AirFlow.SUPER_WEAK);
            // 风量固定时强风
            if (room.getAirCon().getFanVolume() == PTLFanVolume.FIX)
                airConSetting.setAirFlow(PTLControl.AirFlow.SUPER_STRONG);

            // For other unit types each direction axis that is not FIX starts at P0 and a fixed
            // axis is INVALID. A bathroom unit also gets breathe CLOSE and at most one active
            // axis: the first axis that is not FIX.
            if (!mAirConType.equals(PTLDevice.BATHROOM)) {
                if (!room.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX))
                    airConSetting.setFanDirection1(PTLControl.FanDirection.P0);
                else
                    airConSetting.setFanDirection1(PTLControl.FanDirection.INVALID);
                if (!room.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX))
                    airConSetting.setFanDirection2(PTLControl.FanDirection.P0);
                else
                    airConSetting.setFanDirection2(PTLControl.FanDirection.INVALID);
            } else {
                airConSetting.setBreathe(PTLControl.Breathe.CLOSE);
                if (!room.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX)) {
                    airConSetting.setFanDirection1(PTLControl.FanDirection.P0);
                    airConSetting.setFanDirection2(PTLControl.FanDirection.INVALID);
                } else if (!room.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) {
                    airConSetting.setFanDirection1(PTLControl.FanDirection.INVALID);
                    airConSetting.setFanDirection2(PTLControl.FanDirection.P0);
                } else {
                    airConSetting.setFanDirection1(PTLControl.FanDirection.INVALID);
                    airConSetting.setFanDirection2(PTLControl.FanDirection.INVALID);
                }
            }
            setting.setAirConSetting(airConSetting);
        }

        if (room.getGeothermic() != null) {
            GeothermicSetting geothermicSetting = new GeothermicSetting();
            geothermicSetting.setSwitch(PTLControl.Switch.OFF);
            setting.setGeothermicSetting(geothermicSetting);
        }

        if (room.getVentilation() != null) {
            VentilationSetting ventilationSetting = new VentilationSetting();
            ventilationSetting.setSwitch(PTLControl.Switch.OFF);
            setting.setVentilationSetting(ventilationSetting);
        }

        return setting;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ROOM) {
                // The edited setting comes back as a serialized copy, so its values are copied
                // into the matching entry in the working list instead of replacing the object.
                ScheduleSetting setting = (ScheduleSetting) data.getSerializableExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1");
                int index = data.getIntExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA2", 0);

                // The index counts only entries of the same day and room that are not deleted, in
                // working-list order, which is the order showSchedules listed them in. For
                // example, index 2 skips two matches and updates the third.
                for (ScheduleSetting oldSetting : mScheduleSettings) {
                    if (setting.getDay() == oldSetting.getDay() &&
                            setting.getRoomId() == oldSetting.getRoomId() &&
                            (oldSetting.getOprType() == null || !oldSetting.getOprType().equals(PTLOprType.DELETE))) {
                        if (index == 0) {
                            // An entry still marked ADD keeps that mark, so save creates it; any
                            // other entry becomes MODIFY and is updated.
                            if (PTLOprType.ADD != oldSetting.getOprType()) {
                                oldSetting.setOprType(PTLOprType.MODIFY);
                            }
                            oldSetting.setHour(setting.getHour());
                            oldSetting.setMinute(setting.getMinute());
                            oldSetting.setAirConSetting(setting.getAirConSetting());
                            oldSetting.setGeothermicSetting(setting.getGeothermicSetting());
                            oldSetting.setVentilationSetting(setting.getVentilationSetting());
                            mListAdapter.notifyDataSetChanged();
                            mModified = true;
                            break;
                        } else {
                            index--;
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_COPY) {
                // One flag per weekday, indexed like mWeekDays; each set day gets copies of the
                // list now shown for the selected room.
                boolean[] days = data.getBooleanArrayExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1");
                // The size is taken before copying, so copies added to the adapter when the
                // selected day is itself a target are not copied again.
                int listSize = mListAdapter.getCount();
                boolean changed = false;
                for (int i = 0; i < days.length; i++) {
                    if (days[i]) {
                        int count = 0;
                        // Counts the target day's entries for this room that are not deleted,
                        // stopping at 5, to find how much room is left under the limit of five.
                        for (ScheduleSetting oldSetting : mScheduleSettings) {
                            if (oldSetting.getDay() == i &&
                                    mRooms.get(mSelectedRoom).getId() == oldSetting.getRoomId() &&
                                    oldSetting.getOprType() != PTLOprType.DELETE) {
                                count++;
                                if (count == 5) {
                                    break;
                                }
                            }
                        }

                        int j = 0;
                        // Copies from the top of the shown list until the target day has five. For
                        // example, with 3 shown and 4 already on the target day, only the first
                        // shown entry is copied.
                        while (count < 5 && j < listSize) {
                            // Each copy comes from clone() and is given the target day and ADD, so
                            // save creates new rows and command ids for it.
                            ScheduleSetting setting = mListAdapter.getItem(j).clone();
                            setting.setDay((byte) i);
                            setting.setOprType(PTLOprType.ADD);
                            mScheduleSettings.add(setting);
                            count++;
                            j++;
                            // Only copies that land on the shown day go into the adapter; the
                            // others are visible after switching to that day.
                            if (i == mSelectedDay) {
                                mListAdapter.add(setting);
                                changed = true;
                            }
                            mModified = true;
                        }
                    }
                }

                if (changed) {
                    mListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while loading or saving, so the screen cannot close during a transaction
        // or a send.
        if (isBusy) {
            return;
        }
        back();
    }

    @Override
    protected void back() {
        // Unmodified edits close the screen straight away; modified ones ask whether to save, and
        // cancel closes the screen without saving.
        if (mModified) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.prompt)
                    .setMessage(R.string.info_schedule_change)
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Blocks back while the transaction and the later send run; MSG_SET or
                            // a send failure ends the screen.
                            showProgress();
                            showWaiting();
                            isBusy = true;
                            try {
                                // ORMLite commits the transaction when the callable returns and
                                // rolls it back when it throws; the failure then reaches the catch
                                // below as an SQLException.
                                TransactionManager.callInTransaction(getHelper().getConnectionSource(),
                                        new Callable<Void>() {
                                            @Override
                                            public Void call() throws Exception {
                                                ScheduleDao scheduleDao = new ScheduleDao(getHelper());
                                                ScheduleSettingDao scheduleSettingDao = new ScheduleSettingDao(getHelper());
                                                AirConSettingDao airConSettingDao = new AirConSettingDao(getHelper());
                                                GeothermicSettingDao geothermicSettingDao = new GeothermicSettingDao(getHelper());
                                                VentilationSettingDao ventilationSettingDao = new VentilationSettingDao(getHelper());

                                                ScheduleSettingParam param = new ScheduleSettingParam();

                                                // Air command ids freed by deleted entries are kept
                                                // here and handed to entries added later in this
                                                // same loop, so ids are reused.
                                                List<Integer> airCmdIdList = new ArrayList<Integer>();

                                                // Entries are handled in working-list order, so an
                                                // ADD can only reuse an air command id freed by a
                                                // DELETE earlier in the list.
                                                for (ScheduleSetting setting : mScheduleSettings) {
                                                    if (PTLOprType.DELETE.equals(setting.getOprType())) {
                                                        // 删除数据库中数据，回收空调命令编号
                                                        scheduleSettingDao.delete(setting);
                                                        if (setting.getAirConSetting() != null) {
                                                            airConSettingDao.delete(setting.getAirConSetting());
                                                            // The static counters in ScheduleSetting hold the
                                                            // highest id handed out. Deleting the entry that
                                                            // holds that id lowers the counter by one; for
                                                            // example, with the counter at 10, deleting id 10
                                                            // sets it to 9.
                                                            airCmdIdList.add(setting.getAirCmdId());
                                                            if (setting.getAirCmdId() == ScheduleSetting.airCmdCounter)
                                                                ScheduleSetting.airCmdCounter--;
                                                        }
                                                        if (setting.getGeothermicSetting() != null) {
                                                            geothermicSettingDao.delete(setting.getGeothermicSetting());
                                                            if (setting.getGeoCmdId() == ScheduleSetting.geoCmdCounter)
                                                                ScheduleSetting.geoCmdCounter--;
                                                        }
                                                        if (setting.getVentilationSetting() != null) {
                                                            ventilationSettingDao.delete(setting.getVentilationSetting());
                                                            if (setting.getVenCmdId() == ScheduleSetting.venCmdCounter)
                                                                ScheduleSetting.venCmdCounter--;
                                                        }
                                                    } else if (PTLOprType.ADD.equals(setting.getOprType())) {
                                                        // 加入数据库，分配命令编号
                                                        if (setting.getAirConSetting() != null) {
                                                            airConSettingDao.create(setting.getAirConSetting());
                                                            // A freed id is taken first. Otherwise the air
                                                            // counter is raised and its new value is used; for
                                                            // example, a counter of 9 gives id 10.
                                                            if (airCmdIdList.size() > 0)
                                                                setting.setAirCmdId(airCmdIdList.remove(0));
                                                            else
                                                                setting.setAirCmdId(++ScheduleSetting.airCmdCounter);
                                                        }
                                                        if (setting.getGeothermicSetting() != null) {
                                                            geothermicSettingDao.create(setting.getGeothermicSetting());
                                                            // Geothermal and ventilation ids have no reuse list
                                                            // and always take the next counter value.
                                                            setting.setGeoCmdId(++ScheduleSetting.geoCmdCounter);
                                                        }
                                                        if (setting.getVentilationSetting() != null) {
                                                            ventilationSettingDao.create(setting.getVentilationSetting());
                                                            setting.setVenCmdId(++ScheduleSetting.venCmdCounter);
                                                        }
                                                        // The entry itself is created after its parts, so
                                                        // the part rows already exist when the entry row is
                                                        // written.
                                                        scheduleSettingDao.create(setting);
                                                    } else if (PTLOprType.MODIFY.equals(setting.getOprType())) {
                                                        // 更新数据库
                                                        if (setting.getAirConSetting() != null)
                                                            airConSettingDao.update(setting.getAirConSetting());
                                                        if (setting.getGeothermicSetting() != null)
                                                            geothermicSettingDao.update(setting.getGeothermicSetting());
                                                        if (setting.getVentilationSetting() != null)
                                                            ventilationSettingDao.update(setting.getVentilationSetting());
                                                        // Only entries marked MODIFY are updated; entries
                                                        // with no oprType are left unchanged in the
                                                        // database.
                                                        scheduleSettingDao.update(setting);
                                                    }

                                                    try{
                                                        roomDao.queryByRoomId(setting.getRoomId());
                                                    }catch (SQLException e){
                                                        e.printStackTrace();
                                                    }

                                                    // Every entry goes into the send list, whatever its
                                                    // oprType, including those marked DELETE.
                                                    param.getScheduleSettings().add(setting);
                                                }
                                                // The schedule row is updated on every save, which
                                                // stores a new name set in the name dialog.
                                                scheduleDao.update(mSchedule);
                                                param.getSchedules().add(mSchedule);
                                                setParam(param);
                                                // Starts the socket send from inside the transaction
                                                // callable; the batches go out on later
                                                // acknowledgements.
                                                asyncSendSchedule();
                                                // Posted to the UI thread, which shows the progress
                                                // again while the send runs.
                                                mHandler.sendMessage(mHandler.obtainMessage(MSG_SAVE_WAITING));
                                                return null;
                                            }
                                        });
                            } catch (SQLException e) {
                                Log.e("DS-AIR", e.getMessage());
                                // not saved: the screen may be left or saved again
                                dismissProgress();
                                isBusy = false;
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Leaves without saving; the edits were made only in memory, apart
                            // from fields changed on the shared objects.
                            NewScheduleSettingActivity.this.finish();
                        }
                    })
                    .show();
        } else {
            finish();
        }
    }

    /**
     * Runs these steps on the UI thread for work that starts on the loader thread or on socket
     * callbacks.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET:
                    // Sent by asyncSendSchedule once there is nothing left to send; returns the
                    // plan id to the caller with RESULT_OK.
                    Toast.makeText(NewScheduleSettingActivity.this, R.string.set_success, Toast.LENGTH_SHORT).show();
                    dismissProgress();
                    isBusy = false;
                    Intent intent = new Intent();
                    intent.putExtra("com.peldarel.dsair.intent.extra.PLAN_ID", mSchedule.getId());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case MSG_INIT_FINISH:
                    // Builds the views and then sets the listeners, because the listeners use the
                    // adapter that initViews creates.
                    initViews();
                    setListeners();
                    dismissProgress();
                    isBusy = false;
                    break;
                case MSG_SAVE_WAITING:
                    showProgress();
                    showWaiting();
                    break;
            }
        }
    };

    public ScheduleSettingParam getParam() {
        return param;
    }

    public void setParam(ScheduleSettingParam param) {
        this.param = param;
    }

    private void asyncSendSchedule() {
        // The same schedule list goes with every batch, so each batch carries the schedule
        // together with its settings.
        List<Schedule> schedules = getParam().getSchedules();
        List<ScheduleSetting> scheduleSettings = new ArrayList<ScheduleSetting>();
        int totalCount = getParam().getScheduleSettings().size();
        // With nothing in the settings list, a rename still sends the whole param once, without
        // waiting for an acknowledgement; the method then carries on to the else branch below.
        if (mNameModified && totalCount == 0) {
            SocketClient.getInstance().asyncSend(new PTLCmdHandler(getParam()) {
                @Override
                public void onFail(int result) {
                    dismissProgress();
                    NewScheduleSettingActivity.this.finish();
                }
            });
            mNameModified = false;
        }
        // Sends up to 500 settings now and the rest after the acknowledgement. For example, 1200
        // settings go as 500, 500 and 200 over three calls, and a fourth call finds the list empty
        // and posts MSG_SET.
        if (totalCount > 0) {
            // 每次最多发送500条，收到应答后继续发送剩余部分
            for (int i = 1; i <= totalCount; i++) {
                // remove(0) drains the shared list in param, so the next call, made on
                // acknowledgement, starts where this batch ended.
                scheduleSettings.add(getParam().getScheduleSettings().remove(0));
                if (i % 500 == 0 || i == totalCount) {
                    ScheduleSettingParam param = new ScheduleSettingParam();
                    param.setScheduleSettings(scheduleSettings);
                    param.setSchedules(schedules);
                    // The acknowledgement is requested so that ackReceived can send the next
                    // batch.
                    param.setNeedAck((byte) 1);
                    SocketClient.getInstance().asyncSend(new PTLCmdHandler(param) {
                        @Override
                        public void ackReceived() {
                            asyncSendSchedule();
                        }

                        @Override
                        public void onFail(int result) {
                            dismissProgress();
                            NewScheduleSettingActivity.this.finish();
                        }
                    });
                    break;
                }
            }
        } else {
            // An empty list means that every batch has been sent, or that there was nothing to
            // send.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET));
        }
    }

    /**
     * 预约设定列表
     */
    private class ScheduleListAdapter extends ArrayAdapter<ScheduleSetting> {
        public ScheduleListAdapter(List<ScheduleSetting> scheduleSettings) {
            // Resource id 0 because getView inflates its own layouts instead of using the
            // ArrayAdapter's default view.
            super(NewScheduleSettingActivity.this, 0, scheduleSettings);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the setting's database id.
            return getItem(position).getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            final ScheduleSetting setting = getItem(position);
            // All rows belong to the selected room, so that room's unit decides which fan-speed
            // and direction controls are shown.
            final Room room = mRooms.get(mSelectedRoom);

            if (convertView == null) {
                holder = new ViewHolder();
                // Bathroom units use their own row layout. Which of its direction rows are hidden
                // is set once, when the row is inflated, from the room's fixed axes.
                if (setting.getAirConType().equals(PTLDevice.BATHROOM)){
                    convertView = getLayoutInflater().inflate(R.layout.schedule_setting_list_item_bathroom, plansList, false);

                    LinearLayout fanDire1Layout = (LinearLayout) convertView.findViewById(R.id.fanDire1Layout);
                    LinearLayout fanDire2Layout = (LinearLayout) convertView.findViewById(R.id.fanDire2Layout);

                    if(!room.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX)){
                        fanDire2Layout.setVisibility(convertView.GONE);
                    }else if(room.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX)){
                        if(!room.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX))
                            fanDire1Layout.setVisibility(convertView.GONE);
                        else{
                            fanDire1Layout.setVisibility(convertView.INVISIBLE);
                            fanDire2Layout.setVisibility(convertView.GONE);
                        }
                    }
                }else {
                    convertView = getLayoutInflater().inflate(R.layout.schedule_setting_list_item_newaircon, plansList, false);
                }

                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.state = (TextView) convertView.findViewById(R.id.state);
                holder.set = (Button) convertView.findViewById(R.id.set);

                holder.tempDec = (ImageView) convertView.findViewById(R.id.temperature_decade_text);
                holder.tempUnit = (ImageView) convertView.findViewById(R.id.temperature_unit_text);

                holder.windSpeedLayout = (LinearLayout) convertView.findViewById(R.id.windSpeedLayout);
                holder.windSpeed = (ImageView) convertView.findViewById(R.id.windSpeedImg);


                holder.fanDire1Layout = (LinearLayout) convertView.findViewById(R.id.fanDire1Layout);
                holder.fanDirection1Img = (ImageView) convertView.findViewById(R.id.fanDirection1Img);
                holder.fanDirection1Text = (TextView) convertView.findViewById(R.id.fanDirection1Text);


                holder.fanDire2Layout = (LinearLayout) convertView.findViewById(R.id.fanDire2Layout);
                holder.fanDirection2Img = (ImageView) convertView.findViewById(R.id.fanDirection2Img);
                holder.fanDirection2Text = (TextView) convertView.findViewById(R.id.fanDirection2Text);

                if (setting.getAirConType().equals(PTLDevice.BATHROOM)){
                    holder.breatheImg = (ImageView) convertView.findViewById(R.id.breatheImg);
                }else{
                    holder.floorHeat = (ImageView) convertView.findViewById(R.id.floorHeatImg);
                    holder.newTrend = (ImageView) convertView.findViewById(R.id.newTrendImg);

                    holder.filling1 = (LinearLayout) convertView.findViewById(R.id.filling1);
                    holder.filling2 = (LinearLayout) convertView.findViewById(R.id.filling2);
                }

                // for delete 删除按钮
                holder.delete = (Button) convertView.findViewById(R.id.delete);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The hour is shown as it is and the minute with two digits; for example 8 and 5 give
            // "8:05".
            holder.time.setText(String.format("%1$d:%2$02d", setting.getHour(), setting.getMinute()));
            if (setting.getAirConSetting() != null) {

                holder.state.setText(PTLControl.Switch.ON == setting.getAirConSetting().getSwitch() ? "打开" : "关闭");
                // Shows the tens and units digits as pictures: for 240 the names are "setting_no2"
                // and "setting_no4".
                holder.tempDec.setImageResource(getResources().getIdentifier("setting_no"+setting.getAirConSetting().getSettedTemp().shortValue()/100, "drawable", getPackageName()));
                holder.tempUnit.setImageResource(getResources().getIdentifier("setting_no"+setting.getAirConSetting().getSettedTemp().shortValue() % 100/10, "drawable", getPackageName()));


                // Units whose fan volume byte is below STEP_2 hide the fan-speed icon.
                if (room.getAirCon().getFanVolume().getByte() < PTLFanVolume.STEP_2.getByte()) {
                    holder.windSpeedLayout.setVisibility(View.INVISIBLE);
                } else {
                    // shown again on a row recycled from a setting without air-con
                    holder.windSpeedLayout.setVisibility(View.VISIBLE);
                    // The picture name uses the air flow byte plus one; an index of 6 selects the
                    // shared picture that getFanDirePictureName uses for direction 6.
                    holder.windSpeed.setImageResource(getResources().getIdentifier(getWindSpeedPictureName(setting.getAirConSetting().getAirFlow().getByte() + 1), "drawable", getPackageName()));
                }

                holder.fanDirection1Img.setImageResource(getResources().getIdentifier(getFanDirePictureName(setting.getAirConSetting().getFanDirection1().getByte(), 1), "drawable", getPackageName()));
                holder.fanDirection2Img.setImageResource(getResources().getIdentifier(getFanDirePictureName(setting.getAirConSetting().getFanDirection2().getByte(), 2), "drawable", getPackageName()));

                if (setting.getAirConType().equals(PTLDevice.BATHROOM)){

                    // The breathe value's byte is appended to the picture name.
                    holder.breatheImg.setImageResource(getResources().getIdentifier("setting_icon_huanqi"+setting.getAirConSetting().getBreathe().getByte(), "drawable", getPackageName()));

                }else {

                    // Style 0 means both axes are adjustable and both fillers are removed. Style 1
                    // means one axis, with filling1 removed and filling2 kept invisible. Style 2
                    // means no axis, with both fillers invisible.
                    int style = 0; // 1: 只有一个风向, 2: 没有风向

                    // 风向情况
                    if (!room.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX) && room.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) {
                        holder.fanDire2Layout.setVisibility(View.GONE);
                        holder.fanDirection1Text.setText(R.string.fan_Direction);
                        style = 1;
                    } else if (room.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX) && !room.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) {
                        holder.fanDire1Layout.setVisibility(View.GONE);
                        holder.fanDirection2Text.setText(R.string.fan_Direction);
                        style = 1;
                    } else if (room.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX) && room.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) {
                        holder.fanDire1Layout.setVisibility(View.GONE);
                        holder.fanDire2Layout.setVisibility(View.GONE);
                        style = 2;
                    }

                    if (style == 1) {
                        holder.filling1.setVisibility(View.GONE);
                        holder.filling2.setVisibility(View.INVISIBLE);
                    } else if (style == 2) {
                        holder.filling1.setVisibility(View.INVISIBLE);
                        holder.filling2.setVisibility(View.INVISIBLE);
                    } else {
                        holder.filling1.setVisibility(View.GONE);
                        holder.filling2.setVisibility(View.GONE);
                    }
                }
            } else {
                // Without an air-conditioner part the row shows placeholders and hides speed,
                // direction and fillers, so a recycled row keeps nothing from the setting it
                // showed before.
                holder.state.setText("");
                holder.tempDec.setImageResource(getResources().getIdentifier("set_tem_null", "drawable", getPackageName()));
                holder.tempUnit.setImageResource(getResources().getIdentifier("set_tem_null", "drawable", getPackageName()));


                holder.windSpeedLayout.setVisibility(View.INVISIBLE);

                holder.fanDire1Layout.setVisibility(View.INVISIBLE);
                holder.fanDire2Layout.setVisibility(View.INVISIBLE);

                holder.filling1.setVisibility(View.GONE);
                holder.filling2.setVisibility(View.GONE);
            }
            // The floor-heat and fresh-air icons are coloured only when that part exists and is
            // not OFF; otherwise the grey icon is shown.
            if (!setting.getAirConType().equals(PTLDevice.BATHROOM)){
                if (setting.getGeothermicSetting() != null &&
                        !setting.getGeothermicSetting().getSwitch().equals(PTLControl.Switch.OFF)){
                    holder.floorHeat.setImageResource(R.drawable.setting_icon_dinuan);
                }else{
                    holder.floorHeat.setImageResource(R.drawable.setting_icon_dinuan_gray);
                }

                if (setting.getVentilationSetting() != null &&
                        !setting.getVentilationSetting().getSwitch().equals(PTLControl.Switch.OFF)){
                    holder.newTrend.setImageResource(R.drawable.setting_icon_xinfeng);
                }else{
                    holder.newTrend.setImageResource(R.drawable.setting_icon_xinfeng_gray);
                }
            }
            // for delete 设定与删除按钮显示
            if (isManager) {
                holder.set.setVisibility(View.GONE);
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                holder.set.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind because they capture this row's setting and
            // position, and recycled rows show other settings.
            holder.set.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // The room, the setting and its list position go to the editor; its result is
                    // merged in onActivityResult under REQUEST_CODE_ROOM.
                    Intent intent = new Intent(NewScheduleSettingActivity.this, NewScheduleRoomActivity.class);
                    intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1", mRooms.get(mSelectedRoom));
                    intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA2", setting);
                    intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA3", position);
                    startActivityForResult(intent, REQUEST_CODE_ROOM);
                }
            });

            // for delete 两种设定删除的处理
            holder.delete.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // An entry never saved (ADD) is dropped from the working list entirely; a
                    // stored one is marked DELETE so that save deletes its rows and frees its
                    // command ids.
                    if (PTLOprType.ADD.equals(setting.getOprType())) {
                        mScheduleSettings.remove(setting);
                    } else {
                        setting.setOprType(PTLOprType.DELETE);
                    }
                    ScheduleListAdapter.this.remove(setting);
                    ScheduleListAdapter.this.notifyDataSetChanged();
                    mModified = true;
                }
            });
            return convertView;
        }

        /**
         * 风向图片名
         * @param index 风向值
         * @param axis 风向1或风向2
         * @return 图片名
         */
        private String getFanDirePictureName(int index, int axis){
            // Axis 1 and axis 2 use different picture bases. Values 0 to 5 append the digit, 6
            // uses one shared picture, 7 appends "_yaobai", and any other value leaves the base
            // name unchanged.
            String pictureName = "";
            if (axis == 1)
                pictureName = "setting_icon_qianhou_fengxiang";
            else
                pictureName = "setting_icon_zuoyou_fengxiang";
            switch(index){
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    pictureName += index;
                    break;
                case 6:
                    pictureName = "setting_icon_fengxiang_zidong";
                    break;
                case 7:
                    pictureName = pictureName + "_yaobai";
                    break;
            }
            return pictureName;
        }

        /**
         * Appends the index to the fan-speed picture base, except index 6, which uses the same
         * picture as fan direction 6.
         */
        private String getWindSpeedPictureName(int index){
            String pictureName = "setting_icon_fengsu";
            switch(index){
                case 6:
                    pictureName = "setting_icon_fengxiang_zidong";
                    break;
                default:
                    pictureName = pictureName + index;
                    break;
            }
            return pictureName;
        }

        /**
         * Holds the row's views so a recycled row does not repeat findViewById. Fields for
         * controls missing from the inflated layout stay null.
         */
        private class ViewHolder {
            public TextView time;
            public TextView state;
            public ImageView tempDec;
            public ImageView tempUnit;
            public ImageView windSpeed;

            public ImageView fanDirection1Img;
            public TextView fanDirection1Text;

            public ImageView fanDirection2Img;
            public TextView fanDirection2Text;

            public Button set;

            public ImageView breatheImg;
            public ImageView geomImg;

            public ImageView floorHeat;
            public ImageView newTrend;

            public LinearLayout fanDire1Layout;
            public LinearLayout fanDire2Layout;

            public LinearLayout filling1;
            public LinearLayout filling2;

            public LinearLayout windSpeedLayout;

            // for delete 删除按钮
            public Button delete;
        }
    }

}
