/*
 * Shows up to five schedules, each as a row with a name and an on/off switch, after pulling them
 * from the device one id at a time. On create, a chain of socket queries asks for schedule ids 0
 * to 4 in turn. Each answer's schedules and settings are appended to shared lists, and the handler
 * sends the next query when one succeeds. After id 4 the schedules are saved and shown, and a
 * background task rewrites every stored schedule setting, with its air-con, geothermic and
 * ventilation parts, from the collected lists. Tapping a row opens the setting screen once that
 * rewrite has finished, and leaving sends each toggled or edited schedule to the device before
 * closing.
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewScheduleActivity extends BaseActivity {
	/**
	 * Message codes for mHandler: a query answered, a change acknowledged, the background rewrite
	 * done, a query to restart after a delay, and the retry budget spent.
	 */
	private static final int MSG_QUERY = 1;
	private static final int MSG_SET = 2;
	private static final int MSG_RUN_FINISH = 3;
	private static final int MSG_RETRY = 4;
	private static final int MSG_FAIL = 5;

	/**
	 * Views of one of the five fixed rows, found by numbered resource ids in findViewsById.
	 */
	private class ViewHolder {
		public FrameLayout layout;
		public TextView name;
		public Switch switcher;
	}

	/**
	 * Set when any changed schedule is acknowledged; MSG_SET shows success and saves only when it
	 * is true.
	 */
	private boolean sendFlg = false;
	private ScheduleDao mScheduleDao;
	/**
	 * Indexed by row position 0 to 4, one entry per queried id.
	 */
	private ViewHolder mViewHolders[] = new ViewHolder[5];
	/**
	 * Schedules the device acknowledged, written to the database once no schedule is still waiting
	 * for an acknowledgment.
	 */
	private List<Schedule> updateSchedules = new ArrayList<Schedule>();
	/**
	 * These three lists gather the answers of the whole query chain and are cleared only on a
	 * restart, so a pass without failures appends the data for ids 0 to 4 once each.
	 */
	private List<Schedule> scheduleRet = new ArrayList<Schedule>();
	private List<ScheduleSetting> scheduleSettingRet = new ArrayList<ScheduleSetting>();
	private List<ScheduleSetting> otherScheduleSettingRet = new ArrayList<ScheduleSetting>();
	/**
	 * mSchedulesTitle is read from the database after the query chain and drives the rows and
	 * change marks; mSchedulesDetail is read again after the settings rewrite and is what the
	 * setting screen receives.
	 */
	private List<Schedule> mSchedulesTitle, mSchedulesDetail;
	/**
	 * Id being queried, from 0 to 4.
	 */
	private int step = 0;
	/**
	 * True once the rewrite has run or the query chain has failed; a row tap opens the setting
	 * screen directly only then.
	 */
	private boolean isRunFinish = false;
	/**
	 * Built by a row tap; if the rewrite is still running it is kept so MSG_RUN_FINISH can start
	 * it later.
	 */
	private Intent intent = null;
	/**
	 * Runs the settings rewrite off the main thread.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Set by back(); makes a running rewrite stop and drops a pending open of the setting screen.
	 */
	private boolean isGoBack = false;
	/**
	 * Set by a switch toggle or an accepted edit; without it goBack closes at once and sends
	 * nothing.
	 */
	private boolean isChanged = false;
	/**
	 * Counts failed attempts across the whole query chain, restarts included, so a fourth failure
	 * ends the chain.
	 */
	private int retry = 1;
	/**
	 * Row position waiting for the setting screen, -1 for none.
	 */
	private int moveTo = -1;
	/**
	 * Enable flag per schedule id, filled from the query and from the switches, and used to
	 * restore the switch state after an edited schedule is reloaded.
	 */
	private byte[] switchChkList = new byte[5];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.schedule_layout);

		findViewsById();

		// A failure here is only logged and leaves mScheduleDao null.
		try {
			mScheduleDao = new ScheduleDao(getHelper());

		} catch (SQLException e) {
			Log.e("DS-AIR", e.getMessage());
		}

		showProgress();
		showWaiting();
		step = 0;
		// Starts the chain at id 0 with a 60 second timeout; the rows are bound only when
		// MSG_QUERY reaches step 4.
		SocketClient.getInstance().asyncSend(60000L,
				getQueryScheduleHandler(step));

	}

	/**
	 * Builds a query for the single id step. resultReceived appends what the answer carries,
	 * resultReceiveSuccess moves the chain on, and onFail either schedules a restart 5 seconds
	 * later or, once retry exceeds 3, ends with MSG_FAIL.
	 */
	private PTLCmdHandler getQueryScheduleHandler(final int step) {
		final QueryScheduleSettingParam queryScheduleSettingParam = new QueryScheduleSettingParam();
		queryScheduleSettingParam.getScheduleIds().add(step);
		return new PTLCmdHandler(queryScheduleSettingParam) {
			@Override
			public void onFail(int error) {
				if (retry <= 3) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_RETRY),
							5000L);
				} else {
					// Only error code 1 shows the timeout toast; other codes end without a
					// message.
					if (error == 1) {
						Toast.makeText(NewScheduleActivity.this,
								R.string.err_socket_timeout, Toast.LENGTH_SHORT)
								.show();
					}
					mHandler.sendMessage(mHandler.obtainMessage(MSG_FAIL));

				}
				retry++;

			}

			@Override
			public void resultReceived(final BaseResult result) {
				// An answer of another type leaves resultData null, so nothing is appended, but
				// the chain still moves on through resultReceiveSuccess.
				QueryScheduleSettingResult resultData = null;
				try {
					resultData = (QueryScheduleSettingResult) result;
				} catch (Exception e) {
				}

				/*
				 * 拉取日程表成功
				 */
				if (resultData != null && resultData.getSchedules().size() > 0) {
					for (Schedule schedule : resultData.getSchedules()) {
						scheduleRet.add(schedule);
					}
				}

				/*
				 * 拉取ScheduleSetting成功
				 */
				if (resultData != null
						&& resultData.getScheduleSettings().size() > 0) {
					for (ScheduleSetting scheduleSetting : resultData
							.getScheduleSettings()) {
						scheduleSettingRet.add(scheduleSetting);

					}
				}
				/*
				 * 拉取其他房间的ScheduleSetting成功
				 */
				if (resultData != null
						&& resultData.getOtherScheduleSettings().size() > 0) {
					for (ScheduleSetting scheduleSetting : resultData
							.getOtherScheduleSettings()) {
						otherScheduleSettingRet.add(scheduleSetting);

					}

				}

			}

			@Override
			public void resultReceiveSuccess() {
				mHandler.sendMessage(mHandler.obtainMessage(MSG_QUERY));

			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the setting screen clears moveTo. On RESULT_OK the schedule with the
		// returned id is reloaded from the database, marked to be sent, and given back its enable
		// flag from switchChkList, because refresh reloads the stored row.
		dismissProgress();
		moveTo = -1;
		if (resultCode == RESULT_OK) {
			int id = data.getIntExtra("com.peldarel.dsair.intent.extra.PLAN_ID", -1);

			for (Schedule schedule : mSchedulesTitle) {
				if (id == schedule.getId()) {
					try {
						schedule.setOprType(PTLOprType.ADD);
						mScheduleDao.refresh(schedule);
						schedule.setEnable(switchChkList[id]);
						isChanged = true;
					} catch (SQLException e) {
						Log.e("DS-AIR", e.getMessage());
					}
					break;
				}
			}

			// Rebinds the rows so the reloaded name shows.
			initViews();
		}
	}

	/**
	 * Resolves ids with suffixes 1 to 5 at run time, so row i binds to the resources ending in i +
	 * 1.
	 */
	private void findViewsById() {

		for (int i = 0; i < 5; i++) {
			ViewHolder holder = new ViewHolder();
			holder.layout = (FrameLayout) findViewById(getResources()
					.getIdentifier("schedule_layout_" + (i + 1), "id",
							getPackageName()));
			holder.name = (TextView) findViewById(getResources().getIdentifier(
					"schedule_name_" + (i + 1), "id", getPackageName()));
			holder.name.setMaxEms(8);
			holder.name.setMaxLines(2);
			holder.switcher = (Switch) findViewById(getResources()
					.getIdentifier("schedule_switch_" + (i + 1), "id",
							getPackageName()));
			mViewHolders[i] = holder;
		}
	}

	/**
	 * Binds row i to the i-th schedule from the database. A row past the end of the list, or whose
	 * schedule has a null name, gets a default label with index i, a disabled switch and no click
	 * action. Example: three schedules fill rows 0 to 2, and rows 3 and 4 get defaults.
	 */
	private void initViews() {

		for (int i = 0; i < 5; i++) {
			ViewHolder holder = mViewHolders[i];

			// 日程列表中有后台送到的键时
			if (i < mSchedulesTitle.size()) {
				// 后台送到的键是Name为null的空键就只显示默认
				if (mSchedulesTitle.get(i).getName() == null) {
					holder.name.setText("日程" + i);
					holder.switcher.setEnabled(false);
					holder.layout.setOnClickListener(null);
				} else {
					holder.name.setText(mSchedulesTitle.get(i).getName());
					holder.switcher.setEnabled(true);
					holder.switcher.setChecked(mSchedulesTitle.get(i)
							.getEnable() == 1);
					final int position = i;

					holder.layout
							.setOnClickListener(new OnSingleClickListener() {

								@Override
								public void doOnClick(View v) {
									intent = new Intent(
											NewScheduleActivity.this,
											NewScheduleSettingActivity.class);
									moveTo = position;
									// While the rewrite runs, a tap only shows progress;
									// MSG_RUN_FINISH later starts the kept intent for moveTo.
									if (isRunFinish) {
										intent.putExtra(
												"com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1",
												mSchedulesDetail
														.get(position));
										startActivityForResult(intent, 0);
									} else {
										showProgress();
										showWaiting();
									}

								}
							});

					holder.switcher
							.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(
										CompoundButton button, boolean checked) {
									// A toggle only marks the schedule; nothing is sent until the
									// user leaves. switchChkList is indexed by schedule id, not by
									// row position.
									mSchedulesTitle.get(position).setEnable(
											(byte) (checked ? 1 : 0));

									mSchedulesTitle.get(position).setOprType(
											PTLOprType.ADD);
									isChanged = true;
									switchChkList[mSchedulesTitle.get(position).getId()] = (byte) (checked ? 1 : 0);
								}

							});
				}

			} else {
				holder.name.setText("日程" + i);
				holder.switcher.setEnabled(false);
				holder.layout.setOnClickListener(null);
			}
		}
	}

	@Override
	protected void back() {
		// Set before goBack so a running rewrite stops and a pending open is dropped.
		isGoBack = true;
		goBack();
	}

	/**
	 * Sends each schedule marked ADD in its own request. Each acknowledgment clears that
	 * schedule's mark and posts MSG_SET, and the screen closes when no mark remains. Any failure
	 * closes the screen at once without saving.
	 */
	protected void goBack() {
		if (!isChanged) {
			finish();
			return;
		}

		showProgress();
		showWaiting();
		for (final Schedule schedule : mSchedulesTitle) {

			// Settings are cleared on every schedule, so requests carry only the schedule fields.
			schedule.setSettings(null);

			final ScheduleSettingParam sendParam = new ScheduleSettingParam();
			if (PTLOprType.ADD == schedule.getOprType()) {
				sendParam.getSchedules().add(schedule);
			} else {
				continue;
			}

			SocketClient.getInstance().asyncSend(
					new PTLCmdHandler(sendParam) {
						@Override
						public void ackReceived() {
							try {
								TransactionManager.callInTransaction(
										getHelper().getConnectionSource(),
										new Callable<Void>() {

											@Override
											public Void call() throws Exception {

												sendFlg = true;
												updateSchedules.add(schedule);
												schedule.setOprType(null);
												mHandler.sendMessage(mHandler
														.obtainMessage(MSG_SET));
												return null;
											}
										});
							} catch (SQLException e) {
								Log.e("DS-AIR", e.getMessage());
							}
						}

						@Override
						public void onFail(int error) {
							dismissProgress();
							finish();
						}
					});
		}

	}

	/**
	 * Runs the query chain step by step and every later stage; the shared lists are used both here
	 * and by the rewrite task.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_QUERY:

				/*
				 * 逐个查询
				 */

				switch (step) {
				case 0:
				case 1:
				case 2:
				case 3:
					// Steps 0 to 3 move to the next id. The retry budget is the whole chain's: a
					// restart from id 0 would give a step that keeps failing a fresh one each time.
					step++;
					SocketClient.getInstance().asyncSend(
							60000L,
							getQueryScheduleHandler(step));
					break;
				// After id 4, one transaction saves the schedules, records each enable flag by
				// schedule id and builds the rows; the settings rewrite is then handed to the
				// executor.
				case 4:
					step = 0;
					try {
						TransactionManager.callInTransaction(
								getHelper().getConnectionSource(),
								new Callable<Void>() {
									@Override
									public Void call() throws Exception {
										for (Schedule schedule : scheduleRet) {
											mScheduleDao
													.createOrUpdate(schedule);
											switchChkList[schedule.getId()] = schedule
													.getEnable();
										}
										mSchedulesTitle = mScheduleDao
												.queryForAll();

										initViews();
										dismissProgress();
										return null;
									}
								});

					} catch (SQLException e) {
						Log.e("DS-AIR", e.getMessage());
					}

					/*
					 * 更新日程表
					 */

					Runnable refreshDB = new Runnable() {
						@Override
						public void run() {
							try {

								final ScheduleSettingDao scheduleSettingDao = new ScheduleSettingDao(
										getHelper());
								final AirConSettingDao airConSettingDao = new AirConSettingDao(
										getHelper());
								final GeothermicSettingDao geothermicSettingDao = new GeothermicSettingDao(
										getHelper());
								final VentilationSettingDao ventilationSettingDao = new VentilationSettingDao(
										getHelper());

								TransactionManager.callInTransaction(
										getHelper().getConnectionSource(),
										new Callable<Void>() {
											@Override
											public Void call() throws Exception {

												// A setting that already has both ventilation and
												// geothermic parts is skipped. Otherwise the first
												// other-room setting matching on schedule id, time
												// type, day and room id gives its geothermic and
												// ventilation parts and command ids and is removed,
												// so it is not added again below.
												if (otherScheduleSettingRet != null
														&& otherScheduleSettingRet
																.size() > 0) {
													for (ScheduleSetting setting : scheduleSettingRet) {
														if (setting
																.getVentilationSetting() != null
																&& setting
																		.getGeothermicSetting() != null) {
															continue;
														}
														for (int i = 0; i < otherScheduleSettingRet
																.size(); i++) {
															ScheduleSetting otherSetting = otherScheduleSettingRet
																	.get(i);
															if (otherSetting
																	.getSchedule()
																	.getId() == setting
																	.getSchedule()
																	.getId()
																	&& otherSetting
																			.getTimeType() == setting
																			.getTimeType()
																	&& otherSetting
																			.getDay() == setting
																			.getDay()
																	&& otherSetting
																			.getRoomId() == setting
																			.getRoomId()) {

																if (otherSetting
																		.getGeothermicSetting() != null) {
																	setting.setGeoCmdId(otherSetting
																			.getGeoCmdId());
																	setting.setGeothermicSetting(otherSetting
																			.getGeothermicSetting());
																}
																if (otherSetting
																		.getVentilationSetting() != null) {
																	setting.setVenCmdId(otherSetting
																			.getVenCmdId());
																	setting.setVentilationSetting(otherSetting
																			.getVentilationSetting());
																}
																otherScheduleSettingRet
																		.remove(i);
																break;
															}
														}
													}
												}

												// Other-room settings with no match are stored as
												// settings of their own.
												for (ScheduleSetting otherSetting : otherScheduleSettingRet) {
													scheduleSettingRet
															.add(otherSetting);
												}

												// 日程表的存储
												for (Schedule schedule : scheduleRet) {
													mScheduleDao
															.createOrUpdate(schedule);
												}

												// 清理原ScheduleSetting和Air..
												for (ScheduleSetting scheduleSetting : scheduleSettingDao
														.queryForAll()) {
													// Leaving the screen stops the rewrite early.
													// The exception rolls the transaction back, so
													// the partial delete is not committed.
													if (isGoBack == true) {
														throw new SQLException("schedule screen left");
													}

													scheduleSettingDao
															.delete(scheduleSetting);
													airConSettingDao
															.delete(scheduleSetting
																	.getAirConSetting());
													geothermicSettingDao
															.delete(scheduleSetting
																	.getGeothermicSetting());
													ventilationSettingDao
															.delete(scheduleSetting
																	.getVentilationSetting());
												}
												// 存储Setting
												for (final ScheduleSetting scheduleSetting : scheduleSettingRet) {
													if (isGoBack == true) {
														throw new SQLException("schedule screen left");
													}

													if (scheduleSetting == null) {
														continue;
													}

													if (scheduleSetting
															.getAirCmdId() != null) {
														airConSettingDao
																.create(scheduleSetting
																		.getAirConSetting());
													}

													if (scheduleSetting
															.getVenCmdId() != null) {
														ventilationSettingDao
																.create(scheduleSetting
																		.getVentilationSetting());
													}

													if (scheduleSetting
															.getGeoCmdId() != null) {
														geothermicSettingDao
																.create(scheduleSetting
																		.getGeothermicSetting());
													}

													scheduleSettingDao
															.create(scheduleSetting);
												}

												// Read again after the rewrite so the setting screen
												// receives current data.
												mSchedulesDetail = mScheduleDao
														.queryForAll();
												isRunFinish = true;
												mHandler.sendMessage(mHandler
														.obtainMessage(MSG_RUN_FINISH));

												return null;
											}
										});
							} catch (SQLException e) {
								Log.e("DS-AIR", e.getMessage());
							}
						}

					};
					executor.execute(refreshDB);

					break;
				default:
					break;
				}

				break;

			// Posted once per acknowledgment. It returns while any schedule still has a mark, so
			// only the last acknowledgment shows success, saves all acknowledged schedules and
			// closes.
			case MSG_SET:
				if (sendFlg) {

					for (Schedule schedule : mSchedulesTitle) {
						if (schedule.getOprType() != null) {
							return;
						}
					}

					Toast.makeText(NewScheduleActivity.this,
							R.string.set_success, Toast.LENGTH_SHORT).show();
					for (Schedule schedule : updateSchedules) {
						try {
							mScheduleDao.update(schedule);
						} catch (SQLException e) {
							Log.e("DS-AIR", e.getMessage());
						}
					}
				}
				dismissProgress();
				finish();
				break;

			// Opens the setting screen for a row tapped during the rewrite; skipped when leaving
			// or when no tap is waiting.
			case MSG_RUN_FINISH:
				if (isGoBack) {
					return;
				}
				if (intent != null && moveTo > -1) {
					intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1",
							mSchedulesDetail.get(moveTo));
					startActivityForResult(intent, 0);
				}

				break;
			case MSG_RETRY:
				// A retry restarts the whole chain from id 0, so results collected before are dropped.
				step = 0;
				scheduleRet.clear();
				scheduleSettingRet.clear();
				otherScheduleSettingRet.clear();
				SocketClient.getInstance().asyncSend(
						60000L,
						getQueryScheduleHandler(step));
				break;

			// Stops waiting; the rows stay unbound because step 4 was never reached.
			case MSG_FAIL:
				isRunFinish = true;
				dismissProgress();
				break;

			}

		}
	};
}
