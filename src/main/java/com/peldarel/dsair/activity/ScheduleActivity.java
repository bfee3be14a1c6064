/*
 * Shows up to five schedules in fixed slots, each with a name and an enable switch, and keeps the
 * local database in step with the gateway. On create it draws any stored schedules and then sends
 * five separate queries through SocketClient. Each reply is appended to shared lists and posts
 * MSG_QUERY to mHandler; after the fifth reply, mHandler replaces the stored settings inside one
 * transaction and redraws the slots. Switch changes and returns from ScheduleSettingActivity mark
 * a schedule with PTLOprType.ADD. back() sends every marked schedule, and MSG_SET later writes the
 * acknowledged ones to the database.
 */
package com.peldarel.dsair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.PTLCmdHandler;
import com.peldarel.dsair.comm.PTLOprType;
import com.peldarel.dsair.comm.SocketClient;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.comm.bean.system.QueryScheduleSettingParam;
import com.peldarel.dsair.comm.bean.system.QueryScheduleSettingResult;
import com.peldarel.dsair.comm.bean.system.ScheduleSettingParam;
import com.peldarel.dsair.db.dao.AirConSettingDao;
import com.peldarel.dsair.db.dao.GeothermicSettingDao;
import com.peldarel.dsair.db.dao.ScheduleDao;
import com.peldarel.dsair.db.dao.ScheduleSettingDao;
import com.peldarel.dsair.db.dao.VentilationSettingDao;
import com.peldarel.dsair.db.data.Schedule;
import com.peldarel.dsair.db.data.ScheduleSetting;
import com.peldarel.dsair.view.OnSingleClickListener;
import com.peldarel.dsair.view.Switch;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 日程列表
 */
public class ScheduleActivity extends BaseActivity {

	/**
	 * Message codes for mHandler: MSG_QUERY counts query replies, and MSG_SET records acknowledged
	 * saves.
	 */
	private static final int MSG_QUERY = 1;
	private static final int MSG_SET = 2;
	/**
	 * Holds one entry per fixed slot. findViewsById fills it and initViews reads it, so it must be
	 * filled before initViews runs.
	 */
	private ViewHolder[] mViewHolders = new ViewHolder[5];
	private ScheduleDao mScheduleDao;
	private List<Schedule> mSchedules;
	/**
	 * Set by the first acknowledged save sent from back(); nothing in this class resets it.
	 */
	private boolean sendFlg = false;
	/**
	 * Schedules whose save the gateway acknowledged; they are written to the database when MSG_SET
	 * is handled.
	 */
	private List<Schedule> updateSchedules = new ArrayList<Schedule>();
	/**
	 * scheduleRet and scheduleSettingRet collect the replies of all five queries until the fifth
	 * reply starts the database write.
	 */
	private List<Schedule> scheduleRet = new ArrayList<Schedule>();
	private List<ScheduleSetting> scheduleSettingRet = new ArrayList<ScheduleSetting>();
	/**
	 * Counts the query replies handled so far. It reaches 5 once every per-schedule query has
	 * answered, and is then set back to 0.
	 */
	int count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_layout);
		findViewsById();
		try {
			mScheduleDao = new ScheduleDao(getHelper());
			mSchedules = mScheduleDao.queryForAll();
		} catch (SQLException e) {
			Log.e("DS-AIR", e.getMessage());
		}
		// An empty local table leaves nothing to show, so a progress indicator covers the wait. It
		// is dismissed on any failure or after the fifth reply.
		if (mSchedules.size() == 0) {
			showProgress();
		}
		// Draws the stored schedules now; the slots are drawn again once the replies are stored.
		initViews();
		// 逐个查询5个日程的设置
		for(int i=0;i<5;i++)
		{
			QueryScheduleSettingParam param = new QueryScheduleSettingParam();
			// Each request carries a single id, so ids 0 to 4 produce five separate replies.
			param.getScheduleIds().add(i);

			SocketClient.getInstance().asyncSend(new PTLCmdHandler(param) {
				@Override
				public void onFail(int code) {
					// Only code 1 shows the timeout toast; any other failure code just dismisses
					// the progress indicator.
					if (code == 1) {
						Toast.makeText(ScheduleActivity.this,
								R.string.err_socket_timeout, Toast.LENGTH_SHORT)
								.show();
					}
					dismissProgress();
				}

				@Override
				public void resultReceived(BaseResult ret) {
					QueryScheduleSettingResult result = (QueryScheduleSettingResult) ret;
					// Replies are only appended here; all database work waits until mHandler has
					// counted every reply.
					for(Schedule scheduleChild:result.getSchedules())
					{
						scheduleRet.add(scheduleChild);
					}
					for(ScheduleSetting scheduleSettingChild:result.getScheduleSettings())
					{
						scheduleSettingRet.add(scheduleSettingChild);
					}
					// Entries from getOtherScheduleSettings go into the same list as the main
					// settings, so both kinds are stored by the same loop.
					scheduleSettingRet.addAll(result.getOtherScheduleSettings());
					mHandler.sendMessage(mHandler.obtainMessage(MSG_QUERY));
					
				}

			});
		}

	}

	/**
	 * Created with the no-argument constructor during field setup, so it binds to the thread that
	 * builds the activity, and handleMessage runs there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_QUERY:
				count++;
				// 5个日程的查询结果全部返回后再写入数据库
				if(count==5)
				{
					count=0;  //计数清零
					try {
						// All writes for the five replies run in one transaction. A failure rolls
						// back the whole batch instead of leaving the settings half-replaced.
						TransactionManager.callInTransaction(getHelper().getConnectionSource(),
							   new Callable<Void>() {
								   public Void call() throws Exception {
									   ScheduleSettingDao scheduleSettingDao=new ScheduleSettingDao(getHelper());
									   AirConSettingDao airConSettingDao = new AirConSettingDao(getHelper());
									   GeothermicSettingDao geothermicSettingDao = new GeothermicSettingDao(getHelper());
									   VentilationSettingDao ventilationSettingDao= new VentilationSettingDao(getHelper());
									   // createOrUpdate inserts schedules that are not yet stored
									   // and overwrites those that are.
									   for (Schedule scheduleChild : scheduleRet) {
										   mScheduleDao.createOrUpdate(scheduleChild);
										}
									    // Every stored setting is deleted, together with its
									    // air-con, geothermal and ventilation children, before the
									    // new ones are created, so the tables reflect only the
									    // latest replies.
									    List<ScheduleSetting> scheduleSettingsTemp = scheduleSettingDao.queryForAll();
 									   for (ScheduleSetting scheduleSettingChild : scheduleSettingsTemp) {
 										   scheduleSettingDao.delete(scheduleSettingChild);
 										   airConSettingDao.delete(scheduleSettingChild.getAirConSetting());
 										   geothermicSettingDao.delete(scheduleSettingChild.getGeothermicSetting());
 										   ventilationSettingDao.delete(scheduleSettingChild.getVentilationSetting());
									   }
 									   for (ScheduleSetting scheduleSettingChild : scheduleSettingRet) {
 										   // Null entries are skipped. A child setting is created
 										   // only when its command id is set, and the children are
 										   // created before the setting itself.
 										   if (scheduleSettingChild != null) {
 												if (scheduleSettingChild.getAirCmdId() != null) {
 													airConSettingDao.create(scheduleSettingChild.getAirConSetting());
 												}
 												if (scheduleSettingChild.getVenCmdId() != null) {
 													ventilationSettingDao.create(scheduleSettingChild.getVentilationSetting());
 												}
 												if (scheduleSettingChild.getGeoCmdId() != null) {
 													geothermicSettingDao.create(scheduleSettingChild.getGeothermicSetting());
 												}
 												scheduleSettingDao.create(scheduleSettingChild);
 										   }
 									   }
										// Reloads inside the transaction so that initViews below
										// draws what was just stored.
										mSchedules = mScheduleDao.queryForAll();
										return null;
									}
								});
					} catch (SQLException e) {
						Log.e("DS-AIR", e.getMessage());
					}
					// On SQLException the log line is the only handling; the slots are still
					// redrawn from whatever mSchedules holds.
					initViews();
					dismissProgress();
				}
			
				break;
			case MSG_SET:
				// sendFlg and updateSchedules are filled in ackReceived callbacks, each of which
				// posts MSG_SET.
				if(sendFlg)
				{
					Toast.makeText(ScheduleActivity.this,
							R.string.set_success, Toast.LENGTH_SHORT).show();
					// Every schedule here came from mSchedules, so update targets rows that were
					// already loaded from the database.
					for (final Schedule scheduleChild : updateSchedules) {
						try {
							mScheduleDao.update(scheduleChild);
						} catch (SQLException e) {
							Log.e("DS-AIR", e.getMessage());
						}
					}
				}

				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Defaults to -1 when the extra is absent, which matches no schedule unless one has id
			// -1.
			int planId = data.getIntExtra("com.peldarel.dsair.intent.extra.PLAN_ID", -1);
			for (Schedule schedule : mSchedules) {
				if (planId == schedule.getId()) {
					try {
						// The ADD mark is what back() checks when choosing what to send; refresh
						// then reloads the schedule's stored fields from the database.
						schedule.setOprType(PTLOprType.ADD);
						mScheduleDao.refresh(schedule);
					} catch (SQLException e) {
						Log.e("DS-AIR", e.getMessage());
					}
					break;
				}
			}
			// Redraws so the slot shows the reloaded name and enable state.
			initViews();
		}
	}

	/**
	 * Looks up slot views by name at run time: slot i uses schedule_layout_(i+1),
	 * schedule_name_(i+1) and schedule_switch_(i+1), so index 0 maps to schedule_layout_1.
	 */
	private void findViewsById() {
		for (int i = 0; i < 5; i++) {
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.layout = (FrameLayout) findViewById(getResources()
					.getIdentifier(
							"schedule_layout_" + (i + 1),
							"id", getPackageName()));
			viewHolder.name = (TextView) findViewById(getResources()
					.getIdentifier(
							"schedule_name_" + (i + 1),
							"id", getPackageName()));
			viewHolder.switcher = (Switch) findViewById(getResources()
					.getIdentifier(
							"schedule_switch_" + (i + 1),
							"id", getPackageName()));
			mViewHolders[i] = viewHolder;
		}
	}

	/**
	 * Slot i shows mSchedules.get(i) when that entry exists. For example, with 3 schedules, slots
	 * 0 to 2 are live and slots 3 and 4 are disabled. Each call replaces the listeners, which
	 * capture the schedule shown at that moment.
	 */
	private void initViews() {
		for (int i = 0; i < 5; i++) {
			ViewHolder viewHolder = mViewHolders[i];
			if (i < mSchedules.size()) {
				final Schedule schedule = mSchedules.get(i);
				viewHolder.name.setText(schedule.getName());
				viewHolder.switcher.setEnabled(true);
				// An enable value of 1 shows the switch on; any other value shows it off.
				viewHolder.switcher.setChecked(schedule.getEnable() == 1);

				viewHolder.layout.setOnClickListener(new OnSingleClickListener() {
					@Override
					public void doOnClick(View v) {
						Intent intent = new Intent(ScheduleActivity.this,
								ScheduleSettingActivity.class);
						intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1", schedule);
						ScheduleActivity.this
								.startActivityForResult(intent, 0);
					}
				});

				viewHolder.switcher
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								// Only the in-memory schedule changes here; nothing is sent until
								// back().
								schedule.setEnable((byte) (isChecked ? 1 : 0));
								schedule.setOprType(PTLOprType.ADD);
							}

						});
			} else {
				// An empty slot gets a fixed label followed by its zero-based index, so the last
				// slot shows 4, and it loses its click action.
				viewHolder.name.setText("\u65e5\u7a0b" + i);
				viewHolder.switcher.setEnabled(false);
				viewHolder.layout.setOnClickListener(null);
			}
		}
	}

	/**
	 * Sends one ScheduleSettingParam for each schedule marked ADD, carrying that schedule and all
	 * its settings, then finishes without waiting. Acknowledgements arrive later through mHandler.
	 */
	@Override
	protected void back() {
		for (final Schedule schedule : mSchedules) {
			ScheduleSettingParam param = new ScheduleSettingParam();
			if (PTLOprType.ADD == schedule.getOprType()) {
				param.getSchedules().add(schedule);
				param.getScheduleSettings().addAll(schedule.getSettings());
				SocketClient.getInstance().asyncSend(new PTLCmdHandler(param) {
					@Override
					public void ackReceived() {
						try {
							// The transaction wraps no database call of its own; the stored update
							// happens later, when mHandler handles MSG_SET.
							TransactionManager.callInTransaction(getHelper()
									.getConnectionSource(),
									new Callable<Void>() {
										public Void call() throws Exception {
											sendFlg = true;
											updateSchedules.add(schedule);
											mHandler.sendMessage(mHandler.obtainMessage(MSG_SET));
											return null;
										}
									});
						} catch (SQLException e) {
							Log.e("DS-AIR", e.getMessage());
						}
					}
				});
			}
		}
		finish();
	}

	private class ViewHolder {
		public FrameLayout layout;
		public TextView name;
		public Switch switcher;
	}

}
