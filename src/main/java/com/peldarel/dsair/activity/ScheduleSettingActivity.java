/*
 * Lets the user edit one schedule, the Schedule passed in the starting intent, as timed settings
 * of up to five per room and weekday, and saves every edit at once when leaving. The settings are
 * copied into a working list, mScheduleSettings, where each edit is recorded by operation type:
 * new rows are ADD, edited stored rows become MODIFY and removed stored rows become DELETE.
 * Choosing a weekday or room rebuilds a list adapter holding only the matching non-deleted rows.
 * The adapter list and the working list share the same setting objects, so a field change to a row
 * shows in both, but a row must be added to or removed from each list separately. Editing a row
 * and copying a day happen in other activities, whose results come back through onActivityResult.
 * On back, after confirmation, one database transaction writes the changes and assigns command
 * IDs; the schedule is then sent through the socket client, the plan ID is returned and the screen
 * closes, and a later acknowledgement shows a toast.
 */
package com.peldarel.dsair.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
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
import com.peldarel.dsair.view.DrawerFragment;
import com.peldarel.dsair.view.OnSingleClickListener;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 计划设定画面.
 *
 */
public class ScheduleSettingActivity extends BaseActivity {

    /** The 页面跳转请求Code. */
    private static final int REQUEST_CODE_ROOM = 0;

    /** The 页面跳转请求Code_copy. */
    private static final int REQUEST_CODE_COPY = 1;

    /**
     * The value that the acknowledgement callback posts to mHandler after a save; handleMessage
     * ignores every other value.
     */
    private static final int MSG_SET = 1;

    /** The 星期画面布局.*/
    private TextView[] mWeekDays = new TextView[7];
    /** The 计划名设定Button. */
    private Button planNameEditBtn;
    /** The 管理Button. */
    private Button manager;
    /** The 区域选择左Button. */
    private ImageButton roomSelectLeft;
    /** The 区域选择右Button. */
    private ImageButton roomSelectRight;
    /** The 添加Button. */
    private Button add;
    /** The 确定Button. */
    private Button confirm;
    /** The 复制Button. */
    private Button copy;
    /** The 计划名画面显示 . */
    private TextView planName;
    /** The 区域名画面显示. */
    private TextView roomName;
    /** The 计划列表. */
    private ListView plansList;
    /** The 抽屉按钮. */
    private Button button;
    /** The 自定义FRAGMENT. */
    DrawerFragment drawerFragment;
    /** The 抽屉主布局 . */
    public DrawerLayout drawerLayout;
    /** The 抽屉区域列表. */
    public ListView leftList;
    /** 设定是否为管理状态. */
    private Boolean isManager = false;
    /** 星期画面选择的位置. */
    private int mSelectedDay = -1;
    /** 区域画面选择的位置. */
    private int mSelectedRoom = -1;
    /** The 计划. */
    private Schedule mSchedule;
    /** 被修改的计划设定(可能有添加的，可能有删除的，可能有修改的). */
    private List<ScheduleSetting> mScheduleSettings;
    /** 区域列表. */
    private List<Room> mRooms;
    /** 计划设定列表适配器. */
    private ScheduleListAdapter mListAdapter;
    /** 计划是否有修改. */
    private boolean mModified;

    /**
     * 接收计划设定发送的反馈.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The handler is built when the activity is constructed, so it runs on that thread's
            // looper, and the success toast is shown there whichever thread calls ackReceived.
            if (msg.what == MSG_SET) {
                Toast.makeText(ScheduleSettingActivity.this, R.string.set_success,
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * {@inheritDoc}
     * @see BaseActivity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_setting_layout);

        // Views must be looked up first, because initViews writes the plan name and the day
        // backgrounds into them.
        findViewsById();

        // This is the plan being edited. initViews dereferences it at once, so the starting intent
        // must carry it under this key.
        mSchedule = (Schedule) getIntent().getSerializableExtra(
                "com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1");
        // initViews must run before initDrawerView, because it loads mRooms, which the drawer is
        // built from. While drawerFragment is still null, roomSelect skips syncing the drawer.
        initViews();
        initDrawerView();

        // Listeners are attached last, after the adapter and the selection they read have been set
        // up.
        setListeners();
    }

    /**
     * findViewsById.
     */
    private void findViewsById() {
        planName = (TextView) findViewById(R.id.planName);
        planNameEditBtn = (Button) findViewById(R.id.nameEditBtn);
        // Expects the layout ids week_day_0 through week_day_6. Index i is also the day value
        // compared with each setting's day, and initViews maps Sunday to 0.
        for ( int i = 0; i < 7; i++) {
            mWeekDays[i] = (TextView)findViewById(getResources().getIdentifier("week_day_"+i, "id",
                    getPackageName()));
            // A final copy of the loop index, for the click listener to capture.
            final int day = i;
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
        copy = (Button) findViewById(R.id.copy);
        add = (Button) findViewById(R.id.add);
        manager = (Button) findViewById(R.id.manage);
        confirm = (Button) findViewById(R.id.confirm);
    }

    /**
     * Inits the views.
     */
    private void initViews() {
        planName.setText(mSchedule.getName());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so today maps to an index from 0 to 6;
        // on a Wednesday (4), index 3 is selected. mScheduleSettings is still null here, so
        // showSchedules does nothing yet, and the rows appear once roomSelect(0) runs.
        weekDaySelect(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
        try {
            ScheduleDao scheduleDao = new ScheduleDao(getHelper());
            // 从数据库中查询出最新的计划设定相关数据
            scheduleDao.refresh(mSchedule);

            // A separate working list of the same setting objects. Adding to it or removing from
            // it leaves the schedule's own collection untouched; the save in back() writes the
            // recorded changes.
            mScheduleSettings = new ArrayList<ScheduleSetting>(mSchedule
                    .getSettings());

            // The order of this list sets the indexes used by the arrow buttons, the drawer and
            // mSelectedRoom.
            mRooms = new RoomDao(getHelper()).queryForAllWithoutHD();
            // When there are no rooms, no room is selected and mListAdapter stays null. The add,
            // copy, manage and room buttons then do nothing.
            if (mRooms.size() > 0) {
                // mSelectedRoom starts at -1, so this call passes the same-index check in
                // roomSelect and fills the list for today and the first room.
                roomSelect(0);
            }
        } catch (SQLException e) {
            Log.e("DS-AIR", e.getMessage());
        }

    }

    /**
     * Inits the drawer view.
     */
    private void initDrawerView() {
        this.drawerLayout = (DrawerLayout) findViewById(R.id.main_layout);
        this.leftList = (ListView) findViewById(R.id.left_drawer);
        this.button = (Button) findViewById(R.id.drawer_button);
        // The drawer is built after mRooms is loaded and gets the same list that roomSelect
        // indexes.
        drawerFragment = new DrawerFragment(this, mRooms, DrawerFragment.RoomType.OLD_SCHEDULE, drawerLayout,
                leftList, button, 0);
    }

    /**
     * Selects a room by its position in mRooms. Like the arrows, it goes through roomSelect, so
     * picking the room already shown does nothing.
     */
    public void roomSelectByDrawer(int position) {
        roomSelect(position);
    }

    /**
     * 各种监听器的设定.
     */
    private void setListeners() {
        planNameEditBtn.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // 这里给用户显示的是一个对话框
                // 使用AlertDialog.Builder
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        ScheduleSettingActivity.this);
                // Single-line input for the new plan name.
                final EditText inputText = new EditText(ScheduleSettingActivity.this);
                inputText.setSingleLine(true);
                builder.setTitle(R.string.dialog_edit_plan_name_title).setView(inputText)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Empty or whitespace-only input is ignored and keeps the old
                                // name. A non-empty name only changes mSchedule in memory and
                                // marks the screen modified; the save in back() writes it.
                                String input = inputText.getText().toString().trim();
                                if (input.length() > 0) {
                                    planName.setText(input);
                                    mSchedule.setName(input);
                                    mModified = true;
                                }
                            }
                        }).setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });
        add.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mSelectedRoom < 0) {
                    return;
                }
                // The limit counts only the rows shown, which are the non-deleted settings of the
                // selected room and day. At five rows the add is refused with a toast.
                if (mListAdapter.getCount() == 5) {
                    Toast.makeText(ScheduleSettingActivity.this,
                            R.string.plan_set_upper_limit_msg, Toast.LENGTH_SHORT).show();
                } else {
                    // The new row goes into both lists: the working list that the save walks, and
                    // the separate adapter list that is displayed.
                    ScheduleSetting scheduleSetting = newScheduleSetting((byte) mSelectedDay);
                    mScheduleSettings.add(scheduleSetting);
                    mListAdapter.add(scheduleSetting);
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
                Intent intent = new Intent(ScheduleSettingActivity.this,
                        ScheduleCopyActivity.class);
                // The copy screen's answer arrives in onActivityResult under REQUEST_CODE_COPY.
                startActivityForResult(intent, REQUEST_CODE_COPY);
            }
        });
        manager.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mSelectedRoom < 0) {
                    return;
                }
                // Manage mode swaps each row's set button for a delete button once the rows are
                // redrawn. Add, copy and manage stay hidden until confirm ends the mode.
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
                // Leaving manage mode only changes what is shown; deletions made during it stay
                // recorded in the working list.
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
                // The arrows wrap around: with three rooms, left from index 0 goes to index 2.
                if (mSelectedRoom == 0) {
                    roomSelect(mRooms.size() - 1);
                } else {
                    roomSelect(mSelectedRoom - 1);
                }
            }
        });
        roomSelectRight.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mSelectedRoom < 0) {
                    return;
                }
                // Right from the last index, for example index 2 of three rooms, goes back to 0.
                if (mSelectedRoom == mRooms.size() - 1) {
                    roomSelect(0);
                } else {
                    roomSelect(mSelectedRoom + 1);
                }
            }
        });
    }

    /**
     * 星期选择时产生的动作.
     *
     * @param index
     *            星期选择的位置
     */
    private void weekDaySelect(int index) {
        // Selecting the day already shown returns without redrawing. mSelectedDay starts at -1, so
        // the first call always goes through.
        if (mSelectedDay == index) {
            return;
        } else {
            mSelectedDay = index;
        }
        // Only the selected day gets a highlighted background. Days 0 and 6 use the left and right
        // end pieces and the other days the middle piece, in both states.
        for ( int i = 0; i < 7; i++) {
            if (i == index) {
                if (i == 0) {
                    mWeekDays[i].setBackgroundResource(R.drawable.setting_mode_date_bg_left_select);
                } else if (i == 6) {
                    mWeekDays[i].setBackgroundResource(R.drawable.setting_mode_date_bg_right_select);
                } else {
                    mWeekDays[i].setBackgroundResource(R.drawable.setting_mode_date_bg_mid_select);
                }
            } else {
                if (i == 0) {
                    mWeekDays[i].setBackgroundResource(R.drawable.setting_mode_date_bg_left);
                } else if (i == 6) {
                    mWeekDays[i].setBackgroundResource(R.drawable.setting_mode_date_bg_right);
                } else {
                    mWeekDays[i].setBackgroundResource(R.drawable.setting_mode_date_bg_mid);
                }
            }
        }
        showSchedules();
    }

    /**
     * 区域选择时产生的动作.
     *
     * @param index
     *            区域选择的位置
     */
    private void roomSelect(int index) {
        // Selecting the room already shown returns early; mSelectedRoom starts at -1, so the first
        // call goes through.
        if (mSelectedRoom == index) {
            return;
        } else {
            mSelectedRoom = index;
        }
        // Aliases longer than eight characters are cut to their first eight characters plus "...",
        // so an eleven-character alias shows eight characters and the ellipsis.
        if (mRooms.get(index).getAlias().length() > 8) {
            roomName.setText(mRooms.get(index).getAlias().substring(0, 8) + "...");
        } else {
            roomName.setText(mRooms.get(index).getAlias());
        }
        showSchedules();
        // drawerFragment is still null during the first call, which comes from initViews.
        if(drawerFragment != null) {
            drawerFragment.setRoomIndexBef(index);
        }
    }

    /**
     * 显示当前区域当前星期的计划设定.
     */
    private void showSchedules() {
        // This is null until initViews has copied the schedule's settings, so the early
        // weekDaySelect call from initViews ends here and shows nothing.
        if (mScheduleSettings != null) {
        	// A new list for the adapter that holds the same setting objects. ArrayAdapter add and
        	// remove therefore change only this list, not mScheduleSettings.
        	List<ScheduleSetting> toBeShowScheduleSettingList = new ArrayList<ScheduleSetting>();
            for ( ScheduleSetting scheduleSetting : mScheduleSettings) {
            	Room room = mRooms.get(mSelectedRoom);
                // A row is shown when its room ID and day match the selection and it is not marked
                // DELETE, so deleted stored rows disappear from every view.
                if (room.getId() == scheduleSetting.getRoomId() && mSelectedDay == scheduleSetting.getDay()
                		&&!PTLOprType.DELETE.equals(scheduleSetting.getOprType())) {
                	//老风类设备设置风速超强
                	if(room.getAirCon() != null && room.getAirCon().getFanVolume() == PTLFanVolume.FIX) {
                		// This writes into the shared setting object, so for a FIX-fan room the
                		// SUPER_STRONG flow is also what a later save puts in the sent parameters.
                		scheduleSetting.getAirConSetting().setAirFlow(PTLControl.AirFlow.SUPER_STRONG);
                	}
                	toBeShowScheduleSettingList.add(scheduleSetting);
                }
            }
            // A fresh adapter is built for each selection, so mListAdapter always reflects the
            // current room and day; add, copy and the edit result all rely on this.
            mListAdapter = new ScheduleListAdapter(toBeShowScheduleSettingList);
            plansList.setAdapter(mListAdapter);
        }
    }

    /**
     * 创建一个计划设定对象.
     *
     * @param day
     *            所属的星期
     */
    private ScheduleSetting newScheduleSetting(byte day) {
    	// Uses the selected room, so callers must have a valid mSelectedRoom.
    	Room room = mRooms.get(mSelectedRoom);
        // The new row belongs to the edited schedule, the given day and the selected room. It
        // starts at hour 8 and is marked ADD, so the save creates it and gives it new command IDs.
        ScheduleSetting scheduleSetting = new ScheduleSetting(mSchedule, day,
        		room.getId());
        // 小时设定
        scheduleSetting.setHour((byte) 8);
        // 操作类型设定
        scheduleSetting.setOprType(PTLOprType.ADD);
        // 创建空调设定并设定
        if(room.getAirCon() != null) {
	        // Each device part is created only when the room has that device. A room without
	        // air-con gets a row with a null air-con setting, which the list draws with blank
	        // temperature images.
	        AirConSetting airConSetting = new AirConSetting();
	        airConSetting.setSwitch(PTLControl.Switch.OFF);
	        // The list draws 240 as the digits 2 and 4, because 240/100 is 2 and 240%100/10 is 4.
	        airConSetting.setSettedTemp((short) 240);
	        airConSetting.setAirFlow(PTLControl.AirFlow.SUPER_WEAK);
	        // The same FIX-fan rule as in showSchedules, so a new row shows SUPER_STRONG from the
	        // start.
	        if(room.getAirCon().getFanVolume() == PTLFanVolume.FIX) {
	    		airConSetting.setAirFlow(PTLControl.AirFlow.SUPER_STRONG);
	    	}
	        scheduleSetting.setAirConSetting(airConSetting);
        }
        // 创建地暖设定并设定
		if(room.getGeothermic() != null) {
	        // Floor heating and ventilation parts start switched off, so the list draws their
	        // icons gray until they are switched on.
	        GeothermicSetting geothermicSetting = new GeothermicSetting();
	        geothermicSetting.setSwitch(PTLControl.Switch.OFF);
	        scheduleSetting.setGeothermicSetting(geothermicSetting);
		}
	    // 创建新风设定并设定
	    if(room.getVentilation() != null) {
	        VentilationSetting ventilationSetting = new VentilationSetting();
	        ventilationSetting.setSwitch(PTLControl.Switch.OFF);
	        scheduleSetting.setVentilationSetting(ventilationSetting);
	    }
        return scheduleSetting;
    }

    /**
     * {@inheritDoc}
     * @see android.app.Activity#onActivityResult(int, int, Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves the working list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ROOM) {
                ScheduleSetting scheduleSetting = (ScheduleSetting) data
                        .getSerializableExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1");
                // If the extra is missing, the position defaults to the first matching row.
                int position = data.getIntExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA2", 0);
                // The returned position counts the matching day and room entries in
                // mScheduleSettings, skipping DELETE entries as the list adapter does, so the nth
                // match lines up with adapter row n.
                for ( ScheduleSetting setting : mScheduleSettings) {
                    if (scheduleSetting.getDay() == setting.getDay()
                            && scheduleSetting.getRoomId() == setting.getRoomId()
                            && !PTLOprType.DELETE.equals(setting.getOprType())) {
                        if (position == 0) {
                            // A row still marked ADD stays ADD, so the save creates it; stored
                            // rows switch to MODIFY, which changes nothing for a row already
                            // modified.
                            if (PTLOprType.ADD != setting.getOprType()) {
                                setting.setOprType(PTLOprType.MODIFY);
                            }
                            // Values are written into the existing object, which the adapter list
                            // also holds, so notifying the adapter is enough to redraw the row.
                            // The device parts are replaced by the returned objects.
                            setting.setHour(scheduleSetting.getHour());
                            setting.setMinute(scheduleSetting.getMinute());
                            setting.setAirConSetting(scheduleSetting.getAirConSetting());
                            setting.setGeothermicSetting(scheduleSetting.getGeothermicSetting());
                            setting.setVentilationSetting(scheduleSetting.getVentilationSetting());
                            mListAdapter.notifyDataSetChanged();
                            mModified = true;
                            // Stops at the matched row, so only one setting changes.
                            break;
                        } else {
                            // Counts down the matches before the wanted one: for position 2, the
                            // first two matches bring it to 0 and the third match is updated.
                            position--;
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_COPY) {
                // One flag per day index. Each checked day receives copies of the rows currently
                // shown.
                boolean[] checkedDays = data.getBooleanArrayExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1");
                // Read once, because clones added to the adapter when the selected day itself is
                // checked would otherwise be copied again.
                int totalCount = mListAdapter.getCount();
                boolean isNotify = false;
                for ( int i = 0; i < checkedDays.length; i++) {
                    if (checkedDays[i]) {
                        // count ends as the number of non-deleted rows the target day already has
                        // for the selected room, capped at 5 by the break.
                        int count = 0;
                        for ( ScheduleSetting setting : mScheduleSettings) {
                            if (setting.getDay() == i
                                    && mRooms.get(mSelectedRoom)
                                            .getId() == setting.getRoomId()
                                    && setting.getOprType() != PTLOprType.DELETE) {
                                if (++count == 5) {
                                    break;
                                }
                            }
                        }
                        // Fills the target day up to five rows from the shown rows, in order. With
                        // 3 rows shown and 3 already on the target day, j takes 0 and 1 and two
                        // clones are added; a day already at 5 gets none.
                        for ( int j = 0; count < 5 && j < totalCount; count++, j++) {
                            // A clone keeps the source room; only its day and operation change,
                            // and ADD makes the save create it as a new row.
                            ScheduleSetting setting = mListAdapter.getItem(j).clone();
                            setting.setDay((byte) i);
                            setting.setOprType(PTLOprType.ADD);
                            mScheduleSettings.add(setting);
                            // Clones for the day on screen also go into the adapter list, which is
                            // separate from the working list. When the current day is checked, its
                            // own rows are duplicated up to five.
                            if (i == mSelectedDay) {
                                mListAdapter.add(setting);
                                isNotify = true;
                            }
                            mModified = true;
                        }
                    }
                }
                // The list is redrawn once, and only when the day on screen gained rows.
                if (isNotify) {
                    mListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     * @see BaseActivity#back()
     */
    @Override
    protected void back() {
        // Without changes the screen closes at once, with no dialog and no result set.
        if (mModified) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.prompt)
                    .setMessage(R.string.info_schedule_change)
                    .setPositiveButton(R.string.save,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Every database write below runs in one ORMLite transaction.
                                    // A SQLException from any step rolls it back and is only
                                    // logged, and the screen stays open because finish is not
                                    // reached.
                                    try {
                                        TransactionManager.callInTransaction(getHelper()
                                                .getConnectionSource(), new Callable<Void>() {

                                                    @Override
                                                    public Void call() throws Exception {
                                                        ScheduleDao scheduleDao = new ScheduleDao(
                                                                getHelper());
                                                        ScheduleSettingDao scheduleSettingDao = new ScheduleSettingDao(
                                                                getHelper());
                                                        AirConSettingDao airConSettingDao = new AirConSettingDao(
                                                                getHelper());
                                                        GeothermicSettingDao geothermicSettingDao = new GeothermicSettingDao(
                                                                getHelper());
                                                        VentilationSettingDao ventilationSettingDao = new VentilationSettingDao(
                                                                getHelper());
                                                        // Collects what is sent: the entries of the working
                                                        // list and the schedule itself.
                                                        ScheduleSettingParam param = new ScheduleSettingParam();
                                                        // 已删除的空调设定释放出的指令ID, 供新增的设定复用
                                                        List<Integer> cmdIds = new ArrayList<Integer>();
                                                        // The list is walked once in order, so an air-con ID
                                                        // freed by a DELETE entry can only go to an ADD
                                                        // entry that comes later in the list.
                                                        for ( ScheduleSetting setting : mScheduleSettings) {
                                                            if (PTLOprType.ADD.equals(setting
                                                                    .getOprType())) {
                                                                // The device parts are created before the schedule
                                                                // setting row, so they have their database IDs when
                                                                // that row is written.
                                                                if (setting.getAirConSetting() != null) {
                                                                    airConSettingDao.create(setting
                                                                            .getAirConSetting());
                                                                    // Air-con command IDs reuse freed IDs first, in the
                                                                    // order they were freed. Otherwise the counter is
                                                                    // raised and its new value is taken, so a counter of
                                                                    // 5 gives ID 6 and stays at 6.
                                                                    if (cmdIds.size() > 0) {
                                                                        setting.setAirCmdId(cmdIds.remove(0));
                                                                    } else {
                                                                        setting.setAirCmdId(++ScheduleSetting.airCmdCounter);
                                                                    }
                                                                }
                                                                if (setting
                                                                        .getGeothermicSetting() != null) {
                                                                    geothermicSettingDao
                                                                            .create(setting
                                                                                    .getGeothermicSetting());
                                                                    // Floor heating and ventilation IDs never reuse
                                                                    // freed IDs; each new part takes the next counter
                                                                    // value.
                                                                    setting.setGeoCmdId(++ScheduleSetting.geoCmdCounter);
                                                                }
                                                                if (setting
                                                                        .getVentilationSetting() != null) {
                                                                    ventilationSettingDao
                                                                            .create(setting
                                                                                    .getVentilationSetting());
                                                                    setting.setVenCmdId(++ScheduleSetting.venCmdCounter);
                                                                }
                                                                scheduleSettingDao.create(setting);
                                                            } else if (PTLOprType.DELETE
                                                                    .equals(setting.getOprType())) {
                                                                // Stored rows removed in the editor are deleted
                                                                // here, together with their device parts. ADD rows
                                                                // deleted before saving were already taken out of
                                                                // the working list and never reach this branch.
                                                                scheduleSettingDao.delete(setting);
                                                                if (setting.getAirConSetting() != null) {
                                                                    airConSettingDao.delete(setting
                                                                            .getAirConSetting());
                                                                    // The freed air-conditioner ID is queued for reuse
                                                                    // even when it is also rolled back from the counter
                                                                    // below. Handing it out from cmdIds lifts the counter
                                                                    // back to it (setAirCmdId), so the counter's next ID
                                                                    // is a new one.
                                                                    cmdIds.add(setting.getAirCmdId());
                                                                    // The counter is lowered only when the freed ID is
                                                                    // its current top value: with the counter at 9,
                                                                    // deleting ID 9 lowers it to 8, while deleting ID 4
                                                                    // leaves it at 9.
                                                                    if(setting.getAirCmdId() == ScheduleSetting.airCmdCounter) {
                                                                    	ScheduleSetting.airCmdCounter--;
                                                                    }
                                                                }
                                                                if (setting.getGeothermicSetting() != null) {
                                                                    geothermicSettingDao
                                                                            .delete(setting
                                                                                    .getGeothermicSetting());
                                                                    // The same top-value rule for floor heating: with
                                                                    // the counter at 7, deleting ID 7 lowers it to 6.
                                                                    if(setting.getGeoCmdId() == ScheduleSetting.geoCmdCounter) {
                                                                    	ScheduleSetting.geoCmdCounter--;
                                                                    }
                                                                }
                                                                if (setting
                                                                        .getVentilationSetting() != null) {
                                                                    ventilationSettingDao
                                                                            .delete(setting
                                                                                    .getVentilationSetting());
                                                                    // The same top-value rule for ventilation IDs.
                                                                    if(setting.getVenCmdId() == ScheduleSetting.venCmdCounter) {
                                                                    	ScheduleSetting.venCmdCounter--;
                                                                    }
                                                                }
                                                            } else if (PTLOprType.MODIFY
                                                                    .equals(setting.getOprType())) {
                                                                // MODIFY updates each device part that is present,
                                                                // then the row itself.
                                                                if (setting.getAirConSetting() != null) {
                                                                    airConSettingDao.update(setting
                                                                            .getAirConSetting());
                                                                }
                                                                if (setting
                                                                        .getGeothermicSetting() != null) {
                                                                    geothermicSettingDao
                                                                            .update(setting
                                                                                    .getGeothermicSetting());
                                                                }
                                                                if (setting
                                                                        .getVentilationSetting() != null) {
                                                                    ventilationSettingDao
                                                                            .update(setting
                                                                                    .getVentilationSetting());
                                                                }
                                                                scheduleSettingDao.update(setting);
                                                            }
                                                            // Every entry is added to the sent parameters
                                                            // whatever its operation type, including DELETE rows
                                                            // and rows that were never changed.
                                                            param.getScheduleSettings().add(setting);
                                                        }
                                                        // Writes the plan, including any name changed in the
                                                        // dialog.
                                                        scheduleDao.update(mSchedule);
                                                        param.getSchedules().add(mSchedule);
                                                        // The send is asynchronous, so the screen closes
                                                        // without waiting. The acknowledgement later posts
                                                        // MSG_SET to mHandler, which shows the success
                                                        // toast.
                                                        SocketClient.getInstance().asyncSend(new PTLCmdHandler[]{new PTLCmdHandler(param) {

                                                            @Override
                                                            public void ackReceived() {
                                                                mHandler.sendMessage(mHandler
                                                                        .obtainMessage(MSG_SET));
                                                            }
                                                        }});
                                                        // The caller receives the edited plan's ID under
                                                        // PLAN_ID.
                                                        Intent data = new Intent();
                                                        data.putExtra("com.peldarel.dsair.intent.extra.PLAN_ID",
                                                                mSchedule.getId());
                                                        setResult(RESULT_OK, data);
                                                        // Reached only after every write above has
                                                        // succeeded.
                                                        finish();
                                                        return null;
                                                    }
                                                });
                                    } catch (SQLException e) {
                                        Log.e("DS-AIR", e.getMessage());
                                    }
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel discards all edits; nothing has been written, so closing is
                            // enough.
                            finish();
                        }
                    }).show();
        } else {
            finish();
        }
    }

    /**
     * 室内机当前星期计划设定列表的Adapter.
     *
     */
    private class ScheduleListAdapter extends ArrayAdapter<ScheduleSetting> {

        /**
         * Instantiates a new schedule list adapter.
         *
         * @param objs
         *            要显示的计划设定的列表
         */
        public ScheduleListAdapter(List<ScheduleSetting> objs) {
            // Layout resource 0 is passed because getView inflates its own row layout. The adapter
            // works directly on objs, so add and remove change that list.
            super(ScheduleSettingActivity.this, 0, objs);
        }

        @Override
        public long getItemId(int position) {
            // Row IDs are the settings' database IDs.
            return getItem(position).getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder;
            // Rows are drawn for the selected room, whose air-con fan volume decides whether the
            // wind speed is shown.
            final Room room = mRooms.get(mSelectedRoom);
            // A recycled row reuses the ViewHolder stored in its tag instead of looking up its
            // views again.
            if (convertView == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.schedule_setting_list_item, plansList,
                        false);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.state = (TextView) view.findViewById(R.id.state);
                holder.set = (Button) view.findViewById(R.id.set);
                holder.tempDec = (ImageView) view.findViewById(R.id.temperature_decade_text);
                holder.tempUnit = (ImageView) view.findViewById(R.id.temperature_unit_text);
                holder.windSpeedLayout = (LinearLayout)view.findViewById(R.id.windSpeedLayout);
                holder.windSpeed = (ImageView) view.findViewById(R.id.windSpeedImg);
                holder.floorHeat = (ImageView) view
                        .findViewById(R.id.floorHeatImg);
                holder.newTrend = (ImageView) view
                        .findViewById(R.id.newTrendImg);
                holder.delete = (Button) view.findViewById(R.id.delete);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            final ScheduleSetting setting = getItem(position);
            // The hour is unpadded and the minute has two digits, so 8 and 5 give "8:05".
            holder.time.setText(String.format("%1$d:%2$02d",setting.getHour(),setting.getMinute()));
            // The state text depends only on whether the air-con switch is ON.
            if (setting.getAirConSetting() != null) {
                holder.state.setText((PTLControl.Switch.ON == setting.getAirConSetting().getSwitch())?
                        "打开" : "关闭");
                // The temperature is drawn as two digit images named setting_no plus a digit: 265
                // gives 265/100 = 2 and 265%100/10 = 6, and its last digit is not shown.
                holder.tempDec.setImageResource(getResources().getIdentifier(
                        "setting_no" +(setting.getAirConSetting().getSettedTemp()/100),
                        "drawable", getPackageName()));
                holder.tempUnit.setImageResource(getResources().getIdentifier(
                        "setting_no" +(setting.getAirConSetting().getSettedTemp()%100/10),
                        "drawable", getPackageName()));
                // Fan volumes below STEP_2 hide the wind-speed area.
                if(room.getAirCon().getFanVolume().getByte() < PTLFanVolume.STEP_2.getByte()) {
                    holder.windSpeedLayout.setVisibility(View.INVISIBLE);
                } else {
                    // shown again on a row recycled from a setting without air-con
                    holder.windSpeedLayout.setVisibility(View.VISIBLE);
                    // The icon number is the flow's byte plus one, so a flow byte of 0 selects
                    // setting_icon_fengsu1.
                    holder.windSpeed.setImageResource(
                            getResources().getIdentifier("setting_icon_fengsu"
                                    + (setting.getAirConSetting().getAirFlow().getByte() +1),
                                    "drawable", getPackageName()));
                }
            } else {
                // Rows without an air-con part show no state text and blank temperature images.
                holder.state.setText("");
                holder.tempDec.setImageResource(getResources().getIdentifier(
                        "set_tem_null", "drawable", getPackageName()));
                holder.tempUnit.setImageResource(getResources().getIdentifier(
                        "set_tem_null", "drawable", getPackageName()));
                holder.windSpeedLayout.setVisibility(View.INVISIBLE);
            }
            // The floor heating and ventilation icons are colored only when that part exists and
            // is not switched OFF; otherwise they are gray.
            if (setting.getGeothermicSetting() != null
                    && !setting.getGeothermicSetting().getSwitch()
                            .equals(PTLControl.Switch.OFF)) {
                holder.floorHeat.setImageResource(R.drawable.setting_icon_dinuan);
            } else {
                holder.floorHeat
                        .setImageResource(R.drawable.setting_icon_dinuan_gray);
            }
            if (setting.getVentilationSetting() != null
                    && !setting.getVentilationSetting().getSwitch()
                            .equals(PTLControl.Switch.OFF)) {
                holder.newTrend.setImageResource(R.drawable.setting_icon_xinfeng);
            } else {
                holder.newTrend
                        .setImageResource(R.drawable.setting_icon_xinfeng_gray);
            }
            // Manage mode shows delete instead of set on every row.
            if (isManager) {
                holder.set.setVisibility(View.GONE);
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                holder.set.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.GONE);
            }
            // Listeners are set again on every bind, because a recycled row must act on its new
            // setting and position.
            holder.set.setOnClickListener(new OnSingleClickListener() {

                @Override
                public void doOnClick(View v) {
                    Intent intent = new Intent(ScheduleSettingActivity.this,
                            ScheduleRoomActivity.class);
                    // The room, the row and its position in the shown list go to the edit screen.
                    // onActivityResult finds the row again by matching day, room and that
                    // position.
                    intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1", mRooms.get(mSelectedRoom));
                    intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA2", setting);
                    intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA3", position);
                    startActivityForResult(intent, REQUEST_CODE_ROOM);
                }
            });

            holder.delete.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // A row never saved is dropped from the working list entirely, so the save
                    // ignores it. A stored row is marked DELETE instead, so the save removes it
                    // from the database.
                    if (PTLOprType.ADD.equals(setting.getOprType())) {
                        mScheduleSettings.remove(setting);
                    } else {
                        setting.setOprType(PTLOprType.DELETE);
                    }
                    // In both cases the row leaves this adapter's list, which frees a place under
                    // the five-row limit.
                    remove(setting);
                    notifyDataSetChanged();
                    mModified = true;
                }
            });

            return view;
        }

        /**
         * ViewHolder.
         */
        private class ViewHolder {
            /** 时间. */
            public TextView time;

            /** 开关状态. */
            public TextView state;

            /** 设定按钮. */
            public Button set;

            /** 设定温度十分位. */
            public ImageView tempDec;

            /** 设定温度个分位. */
            public ImageView tempUnit;

            /** 风速. */
            public LinearLayout windSpeedLayout;

            /** 风速. */
            public ImageView windSpeed;

            /** 地暖状态. */
            public ImageView floorHeat;

            /** 新风状态. */
            public ImageView newTrend;

            /** 删除按钮. */
            public Button delete;
        }
    }
}
