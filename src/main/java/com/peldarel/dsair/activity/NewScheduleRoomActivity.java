/*
 * Lets the user edit one timed schedule entry for a room's air conditioner, plus its floor-heating
 * and ventilation switches, and hands the edited entry back to the caller. onCreate reads the
 * room, the ScheduleSetting and its list index from the intent, then classifies the unit as
 * NEWAIRCON, BATHROOM or AIRCON. That type decides the layout, which views are looked up, which
 * rows are shown and which listeners are wired. Every control writes straight into the shared
 * ScheduleSetting as it changes, while mSettedFanDirection1/2, mSettedBreathe and mFanAutoFlag
 * track what the icons show and drive the step-by-step cycling. The confirm button only marks the
 * entry as updated, and back() returns the same object with RESULT_OK only after that mark.
 */
package com.peldarel.dsair.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.comm.PTLDevice;
import com.peldarel.dsair.comm.PTLFanDirection;
import com.peldarel.dsair.comm.PTLFanVolume;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.db.data.AirConSetting;
import com.peldarel.dsair.db.data.GeothermicSetting;
import com.peldarel.dsair.db.data.Room;
import com.peldarel.dsair.db.data.ScheduleSetting;
import com.peldarel.dsair.db.data.VentilationSetting;
import com.peldarel.dsair.view.OnSingleClickListener;
import com.peldarel.dsair.view.Switch;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public class NewScheduleRoomActivity extends BaseActivity {
    private ImageView roomImg;
    private TextView roomName;
    private TextView timeSetText;
    private ImageView temperatureDecade;
    private ImageView temperatureUnit;
    private Switch switchButton;
    private SeekBar temperature;
    private FrameLayout autoLayout;
    private FrameLayout relaxLayout;
    private FrameLayout sleepLayout;
    private LinearLayout windSpeedLayout;
    private ImageView windSpeedImg;
    private Button windSpeedUp;
    private Button windSpeedDown;
    private TextView autoDryTextView;
    private Switch floorHeatingButton;
    private Switch newTrendButton;
    private Button confirm;
    private ImageView mFloorHeatingImg;
    private ImageView mNewTrendImg;
    private RelativeLayout humidityLayout;
    /**
     * Direction-1 step currently shown, starting at P0; the Up/Down handlers switch on it to pick
     * the next step, so it must always be updated together with the icon and the stored
     * AirConSetting value.
     */
    private PTLControl.FanDirection mSettedFanDirection1 = PTLControl.FanDirection.P0;
    /**
     * Direction-2 counterpart of mSettedFanDirection1, read by setFanDirection2Up and
     * setFanDirection2Down.
     */
    private PTLControl.FanDirection mSettedFanDirection2 = PTLControl.FanDirection.P0;

    private ImageView breatheImg;
    private Button breatheUp;
    private Button breatheDown;
    private LinearLayout filling1;
    private LinearLayout filling2;
    private LinearLayout fanDire1Layout;
    private LinearLayout fanDire2Layout;
    private ImageView fanDirection1Img;
    private Button fanDirection1Up;
    private Button fanDirection1Down;
    private ImageView fanDirection2Img;
    private Button fanDirection2Up;
    private Button fanDirection2Down;
    /**
     * Breathe level currently shown, starting at CLOSE; setBreatheUp and setBreatheDown read it to
     * choose the next level in the three-step ring.
     */
    private PTLControl.Breathe mSettedBreathe = PTLControl.Breathe.CLOSE;
    private TextView fanDirection1Text;
    private TextView fanDirection2Text;
    /*自动风向标*/
    private boolean mFanAutoFlag = false; // 自动风向标志位
    /**
     * Created lazily by showToast and then reused for every later message.
     */
    private Toast mToast = null;

    /**
     * Room passed in by the caller; its AirCon capabilities (fan volume steps, direction steps,
     * auto support) decide what can be shown and which steps the cycles visit.
     */
    private Room mRoom;
    /**
     * Position of the edited entry in the caller's list, read from extra DATA3 with default 0 and
     * only echoed back unchanged in back().
     */
    private int mIndex;

    /*风向标是左右还是上下*/
    private BathRoomFanDire bathRoomFanDire = BathRoomFanDire.NONE;
    private AnimationDrawable mAnim1;
    private AnimationDrawable mAnim2;

    /*风向标是左右还是上下*/
    private enum BathRoomFanDire {
        /**
         * FAN1 or FAN2 names the single direction axis a bathroom unit exposes; NONE means neither
         * axis is adjustable and is also left in place for other unit types. It is chosen once in
         * setViewInvisibleOrGone.
         */
        FAN1, FAN2, NONE
    }


    /**
     * The entry being edited; listeners change this object in place and back() returns this same
     * object as the result.
     */
    private ScheduleSetting mScheduleSetting;
    /**
     * Last hour and minute confirmed in the time dialog; they are copied into mScheduleSetting as
     * bytes right away.
     */
    private int mHour;
    private int mMinute;

    /**
     * Unit type from getAirConType; nearly every setup method branches on it because the bathroom
     * layout has a different set of views.
     */
    private PTLDevice mAirConType;
    /**
     * Set only by the confirm button; back() attaches a result only when it is true.
     */
    private boolean mUpdated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inputs arrive as extras: DATA1 holds the Room, DATA2 the ScheduleSetting and DATA3 the
        // index. back() reuses DATA1 and DATA2 for the setting and the index, so the keys mean
        // different things on the way in and out.
        mRoom = (Room) getIntent()
                .getSerializableExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1");
        mScheduleSetting = (ScheduleSetting) getIntent()
                .getSerializableExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA2");
        mIndex = getIntent().getIntExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA3", 0);
        // The type must be known first because it chooses the layout in the next call.
        getAirConType(); // 获取空调类型
        setViewByAirConType(mAirConType); // 根据空调类型设置界面
        // Views can only be found after setContentView has inflated the layout chosen above.
        findViewsById();
        // Must run before initViews and setListeners, because it sets bathRoomFanDire, which both
        // of them read to decide which direction axis to fill and wire.
        setViewInvisibleOrGone();
        initViews();
        // Listeners are attached last, so the setChecked and setProgress calls made while filling
        // in the stored values do not call back into mScheduleSetting.
        setListeners();
    }

    private void getAirConType() {
        // The new-aircon flag is tested before the bathroom flag, so a unit reporting both counts
        // as NEWAIRCON; a room with no air conditioner falls back to AIRCON and so gets the
        // standard layout.
        if(mRoom.getAirCon() != null){
            if(mRoom.getAirCon().isNewAirCon()){
                mAirConType = PTLDevice.NEWAIRCON;
            }else if(mRoom.getAirCon().isBathRoom()){
                mAirConType = PTLDevice.BATHROOM;
            }else{
                mAirConType = PTLDevice.AIRCON;
            }
        }else{
            mAirConType = PTLDevice.AIRCON;
        }

    }

    private void setViewByAirConType(PTLDevice aircontype) {
        // Bathroom units get their own layout; NEWAIRCON and AIRCON share the standard one, which
        // is why their view lookups match.
        if(aircontype.equals(PTLDevice.BATHROOM)){
            setContentView(R.layout.schedule_bathroom_layout);
        }else{
            setContentView(R.layout.schedule_new_room_layout);
        }
    }

    private void findViewsById() {
        roomImg = (ImageView) findViewById(R.id.roomImg);
        roomName = (TextView) findViewById(R.id.roomName);
        timeSetText = (TextView) findViewById(R.id.timeSetText);
        temperatureDecade = (ImageView) findViewById(R.id.temperature_decade_text);
        temperatureUnit = (ImageView) findViewById(R.id.temperature_unit_text);
        switchButton = (Switch) findViewById(R.id.switchBtn);
        temperature = (SeekBar) findViewById(R.id.temperature);
        windSpeedLayout = (LinearLayout) findViewById(R.id.windSpeedLayout);
        windSpeedImg = (ImageView) findViewById(R.id.windSpeedImg);
        windSpeedUp = (Button) findViewById(R.id.windSpeedUp);
        windSpeedDown = (Button) findViewById(R.id.windSpeedDown);
        // Floor-heating and ventilation views are looked up only outside the bathroom layout; for
        // bathrooms these fields stay null, and every later use of them is gated on the same type
        // check.
        if(!mAirConType.equals(PTLDevice.BATHROOM)){
            floorHeatingButton = (Switch) findViewById(R.id.floorHeatingSwitch);
            newTrendButton = (Switch) findViewById(R.id.newTrendSwitch);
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
        // Breathe controls belong only to the bathroom layout, while the mode frames, the dry text
        // and the two filler rows belong only to the standard one.
        if (mAirConType.equals(PTLDevice.BATHROOM)) {
            breatheImg = (ImageView) findViewById(R.id.breatheImg);
            breatheUp = (Button) findViewById(R.id.breatheUp);
            breatheDown = (Button) findViewById(R.id.breatheDown);
        } else {
            autoDryTextView = (TextView) findViewById(R.id.autoDryTextView);
            autoLayout = (FrameLayout) findViewById(R.id.autoLayout);
            relaxLayout = (FrameLayout) findViewById(R.id.relaxLayout);
            sleepLayout = (FrameLayout) findViewById(R.id.sleepLayout);
            filling1 = (LinearLayout) findViewById(R.id.filling1);
            filling2 = (LinearLayout) findViewById(R.id.filling2);
        }
        confirm = (Button)findViewById(R.id.confirm);
    }
    /**
     * 设置组件可见性
     */
    private void setViewInvisibleOrGone() {

        // 有空调时按空调能力设置界面
        if(mRoom != null && mRoom.getAirCon() != null){
            // Fan volume capability is compared by its byte value; a unit below STEP_2 gets its
            // wind-speed row made INVISIBLE, which keeps its space in the layout.
            if (mRoom.getAirCon().getFanVolume().getByte() < PTLFanVolume.STEP_2.getByte()) {// 判断风速档位
                // 小于2档
                windSpeedLayout.setVisibility(View.INVISIBLE); // 隐藏风速设置布局
            }
            // For bathrooms only one direction axis is offered. Direction 1 wins if it is not FIX,
            // otherwise direction 2 if it is not FIX; if both are FIX, row 1 is kept as empty
            // space and bathRoomFanDire stays NONE.
            if (mAirConType.equals(PTLDevice.BATHROOM)) {
                // 设置风向标的可见情况
                if (! mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX)) {
                    fanDire2Layout.setVisibility(View.GONE);
                    bathRoomFanDire = BathRoomFanDire.FAN1;
                } else if (! mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) {
                    fanDire1Layout.setVisibility(View.GONE);
                    bathRoomFanDire = BathRoomFanDire.FAN2;
                } else {
                    fanDire1Layout.setVisibility(View.INVISIBLE);
                    fanDire2Layout.setVisibility(View.GONE);
                }
            } else {
                // Counts how many direction rows were removed so the filler rows below can make up
                // for them. If both axes are adjustable, none of the three branches matches and
                // the count stays 0.
                int hiddenRows = 0;
                // 设置风向标的可见情况
				/* 设置下风标和右风标布局 */
                if ((!mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX))
                        && mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) {
                    fanDire2Layout.setVisibility(View.GONE);
                    // With only one axis left, its label is switched to the generic fan-direction
                    // text.
                    fanDirection1Text.setText(R.string.fan_Direction);
                    hiddenRows = 1;
                } else if ((mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX))
                        && !mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) {
                    fanDire1Layout.setVisibility(View.GONE);
                    fanDirection2Text.setText(R.string.fan_Direction);
                    hiddenRows = 1;
                } else if ((mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX))
                        && mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) {
                    fanDire1Layout.setVisibility(View.GONE);
                    fanDire2Layout.setVisibility(View.GONE);
                    hiddenRows = 2;
                }
                // GONE drops a view from the layout while INVISIBLE keeps its space. One hidden
                // row gives one filler kept as space, two hidden rows give two, and none leaves
                // both fillers removed.
                if(hiddenRows==1){
                    filling1.setVisibility(View.GONE);
                    filling2.setVisibility(View.INVISIBLE);
                } else if (hiddenRows==2) {
                    filling1.setVisibility(View.INVISIBLE);
                    filling2.setVisibility(View.INVISIBLE);
                } else {
                    filling1.setVisibility(View.GONE);
                    filling2.setVisibility(View.GONE);
                }
                // Plain AIRCON units lose the relax and sleep modes, so the auto frame takes the
                // right-edge background with a disabled foreground, and the humidity block is
                // blanked. humidityLayout is looked up only here and in the no-aircon branch.
                if (!mAirConType.equals(PTLDevice.NEWAIRCON)) {
                    autoLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_mode_bg_right_selector));
                    autoLayout.setForeground(getResources().getDrawable(R.drawable.setting_mode_bg_right_disable));
                    relaxLayout.setVisibility(View.GONE);
                    sleepLayout.setVisibility(View.GONE);
                    humidityLayout = (RelativeLayout) findViewById(R.id.humidityLayout);
                    humidityLayout.setVisibility(View.INVISIBLE);
                }
            }
        }else{
            // 无空调时隐藏风速设置,新版本还隐藏风向和舒适模式
            windSpeedLayout.setVisibility(View.INVISIBLE); // 隐藏风速设置布局
            // Without an air conditioner the type is AIRCON, so the standard layout is in use and
            // relaxLayout, sleepLayout and humidityLayout exist to be hidden.
            if(Configs.isNewVersion){
                fanDire1Layout.setVisibility(View.INVISIBLE);
                fanDire2Layout.setVisibility(View.INVISIBLE);
                relaxLayout.setVisibility(View.GONE);
                sleepLayout.setVisibility(View.GONE);
                humidityLayout = (RelativeLayout) findViewById(R.id.humidityLayout);
                humidityLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
    private void initViews() {
        // Room header and air-conditioner values are filled in for every type; floor heating and
        // ventilation only where their views were looked up, which excludes bathrooms.
        setRoom(mRoom);
        setAirCon(mScheduleSetting.getAirConSetting());
        if(mAirConType.equals(PTLDevice.AIRCON)||mAirConType.equals(PTLDevice.NEWAIRCON)){
            setVentilation(mScheduleSetting.getVentilationSetting());
            setGeothermic(mScheduleSetting.getGeothermicSetting());
        }
    }
    private void setListeners() {
        // All listeners, including the time picker and confirm button, are attached only when a
        // schedule entry was passed in.
        if (mScheduleSetting != null) {
            switchButton
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                            // The power switch writes ON or OFF into the entry's AirConSetting at
                            // once, without waiting for confirm.
                            if (isChecked) {
                                mScheduleSetting.getAirConSetting().setSwitch(
                                        PTLControl.Switch.ON);
                            } else {
                                mScheduleSetting.getAirConSetting().setSwitch(
                                        PTLControl.Switch.OFF);
                            }
                        }
                    });

            temperature.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Progress 0 stands for 16 degrees and the stored value is tenths of a degree;
                    // for example progress 8 shows 24 and stores 240.
                    setTemperature(progress + 16);
                    mScheduleSetting.getAirConSetting().setSettedTemp(
                            (short) ((progress + 16) * 10));
                }
            });

            // Both speed buttons go through OnSingleClickListener and step the speed with the
            // cycles in setWindSpeedUp and setWindSpeedDown.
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

            // Bathroom units get breathe buttons instead of floor-heating and ventilation
            // switches, which are null in that layout.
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

                // Only the axis picked in setViewInvisibleOrGone is wired; with NONE no direction
                // button gets a listener.
                if (bathRoomFanDire.equals(BathRoomFanDire.FAN1)) {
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
                } else if (bathRoomFanDire.equals(BathRoomFanDire.FAN2)){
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

                // The standard layout wires both axes whatever the unit supports; setAirCon
                // enables only the buttons of supported axes.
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

                floorHeatingButton
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                                // Without a geothermic entry in the schedule the toggle does
                                // nothing and leaves the icon unchanged.
                                if (mScheduleSetting.getGeothermicSetting() != null) {
                                    if (isChecked) {
                                        mFloorHeatingImg
                                                .setBackgroundResource(R.drawable.setting_icon_dinuan);

                                        mScheduleSetting.getGeothermicSetting()
                                                .setSwitch(PTLControl.Switch.ON);
                                    } else {
                                        mFloorHeatingImg
                                                .setBackgroundResource(R.drawable.setting_icon_dinuan_gray);
                                        mScheduleSetting.getGeothermicSetting()
                                                .setSwitch(PTLControl.Switch.OFF);
                                    }

                                }

                            }
                        });

                newTrendButton
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                                // Unlike floor heating, a missing ventilation entry is reported
                                // with a short error toast; the switch itself is not reset.
                                if (mScheduleSetting.getVentilationSetting() != null) {
                                    if (isChecked) {
                                        mNewTrendImg
                                                .setBackgroundResource(R.drawable.setting_icon_xinfeng);
                                        mScheduleSetting.getVentilationSetting()
                                                .setSwitch(PTLControl.Switch.ON);
                                    } else {
                                        mNewTrendImg
                                                .setBackgroundResource(R.drawable.setting_icon_xinfeng_gray);
                                        mScheduleSetting.getVentilationSetting()
                                                .setSwitch(PTLControl.Switch.OFF);
                                    }
                                } else {
                                    Toast.makeText(NewScheduleRoomActivity.this,
                                            R.string.err_no_ven_or_geom, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        });
            }

            timeSetText.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // The dialog opens on the device's current time, not on the time already
                    // stored in the entry.
                    Calendar c = Calendar.getInstance();
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewScheduleRoomActivity.this);
                    final TimePicker timePicker = new TimePicker(NewScheduleRoomActivity.this);
                    timePicker.setIs24HourView(true);
                    timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
                    timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
                    builder.setView(timePicker);
                    builder.setTitle("设置时间");
                    builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing focus makes the picker take in a value still being typed
                            // before it is read.
                            timePicker.clearFocus();
                            mHour = timePicker.getCurrentHour();
                            mMinute = timePicker.getCurrentMinute();
                            // Zero-padded 24-hour text, for example hour 7 and minute 5 show as
                            // 07:05.
                            timeSetText.setText(String.format("%1$02d:%2$02d", mHour, mMinute));
                            // Hours 0 to 23 and minutes 0 to 59 both fit in a byte, so the casts
                            // do not change the values.
                            mScheduleSetting.setHour((byte) mHour);
                            mScheduleSetting.setMinute((byte) mMinute);
                            dialog.cancel();
                        }
                    });
                    // A null listener on Cancel just closes the dialog, leaving the entry's time
                    // unchanged.
                    builder.setNegativeButton("取  消", null);
                    builder.create().show();
                }
            });

            confirm.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // The edits are already in mScheduleSetting; this only allows back() to return
                    // them, and any later edits are returned too because the flag is never
                    // cleared.
                    mUpdated = true;
                    showToast(R.string.info_schedule_update_success);
                }
            });
        }
    }


    /** Breathe */
	private void setBreatheUp() {
		// Ring CLOSE, WEAK, STRONG, back to CLOSE; nothing changes when the room has no air
		// conditioner.
		if (mRoom != null && mRoom.getAirCon() != null) {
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
			}
		}
	}

	/** Breathe */
	private void setBreatheDown() {
		// Reverse of setBreatheUp: CLOSE goes to STRONG, STRONG to WEAK, WEAK to CLOSE.
		if (mRoom != null && mRoom.getAirCon() != null) {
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
			}
		}
	}

	/** Breathe */
	private void setBreathe(PTLControl.Breathe breathe) {
		// A null level returns before the icon or the stored setting is touched.
		if (breathe == null) {
			return;
		}
		switch (breathe) {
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
		// The level is written into the schedule only after the icon and mSettedBreathe agree.
		mScheduleSetting.getAirConSetting().setBreathe(mSettedBreathe);
	}


	/** 上下风向标向上切换 */
	private void setFanDirection1Up() {
		// Without an air conditioner there are no direction capabilities to cycle through.
		if (mRoom == null || mRoom.getAirCon() == null) {
			return;
		}

		/* 自动风向更改处理 */
		if (mFanAutoFlag) {
			// Leaving AUTO must clear the flag first, or the setFanDirection calls below would be
			// ignored. The other axis, which was mirrored to AUTO, is reset to SWING if it is
			// adjustable on a non-bathroom unit, otherwise to INVALID.
			mFanAutoFlag = false;
            if (! mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX) && ! mAirConType.equals(PTLDevice.BATHROOM)) {
                setFanDirection2(PTLControl.FanDirection.SWING);
            } else {
                setFanDirection2(PTLControl.FanDirection.INVALID);
            }
		}

		// The unit's step count picks which positions exist. Up on a five-step unit walks P4, P3,
		// P2, P1, P0 and then wraps to AUTO when auto direction is supported, otherwise to SWING;
		// AUTO goes to SWING and SWING to P4.
		if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_5) { // 五档：0 -- 自动 -- 摇摆 -- 4 -- 3 -- 2 -- 1 -- 0
			switch (mSettedFanDirection1) {
				case P0:
					if (mRoom.getAirCon().getFanDireAuto()) { // 有自动风向功能
						setFanDirection1(PTLControl.FanDirection.AUTO);
					} else { // 无自动风向功能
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
				case SWING:
					setFanDirection1(PTLControl.FanDirection.P4);
					break;
				case AUTO:
					setFanDirection1(PTLControl.FanDirection.SWING);
					break;
			}
		} else if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_4) { // 四档：0-- 自动 -- 摇摆 -- 4 -- 3 -- 1 -- 0
		/* 没有2档 */
			switch (mSettedFanDirection1) {
				// Same ring as five steps but P2 is skipped, so P3 goes straight to P1. A current
				// value missing from the cases, such as INVALID, matches nothing and leaves the
				// direction unchanged.
				case P0:
					if (mRoom.getAirCon().getFanDireAuto()) { //有自动风向标功能
						setFanDirection1(PTLControl.FanDirection.AUTO);
					} else { //无自动风向功能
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
				case SWING:
					setFanDirection1(PTLControl.FanDirection.P4);
					break;
				case AUTO:
					setFanDirection1(PTLControl.FanDirection.SWING);
					break;
			}
		} else if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_3) { // 三档：0 -- 摇摆 -- 4 -- 2 -- 0 没有 1 3
			// Three steps keep only P0, P2 and P4, so Up moves P4 to P2 and P2 to P0, and P0 wraps
			// to AUTO or SWING.
			switch (mSettedFanDirection1) {
				case P0:
					if (mRoom.getAirCon().getFanDireAuto()) { //有自动风向标功能
						setFanDirection1(PTLControl.FanDirection.AUTO);
					} else { //无自动风向功能
						setFanDirection1(PTLControl.FanDirection.SWING);
					}
					break;
				case P2:
					setFanDirection1(PTLControl.FanDirection.P0);
					break;
				case P4:
					setFanDirection1(PTLControl.FanDirection.P2);
					break;
				case SWING:
					setFanDirection1(PTLControl.FanDirection.P4);
					break;
				case AUTO:
					setFanDirection1(PTLControl.FanDirection.SWING);
					break;
			}
		} else if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_2) { // 两档：0 -- 摇摆 -- 4 -- 0  没有1， 2， 3
			// Two steps keep only P0 and P4: Up moves SWING to P4 and P4 to P0.
			switch (mSettedFanDirection1) {
				case P0:
					if (mRoom.getAirCon().getFanDireAuto()) { //有自动风向标功能
						setFanDirection1(PTLControl.FanDirection.AUTO);
					} else { //无自动风向功能
						setFanDirection1(PTLControl.FanDirection.SWING);
					}
					break;
				case P4:
					setFanDirection1(PTLControl.FanDirection.P0);
					break;
				case SWING:
					setFanDirection1(PTLControl.FanDirection.P4);
					break;
				case AUTO:
					setFanDirection1(PTLControl.FanDirection.SWING);
					break;
			}
		} else if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_1) { // 一档：0 -- 摇摆 -- 0  没有1，2，3，4
			// A single step has only P0 and SWING besides AUTO, so Up just swaps between them,
			// passing through AUTO when it is supported.
			switch (mSettedFanDirection1) {
				case P0:
					if (mRoom.getAirCon().getFanDireAuto()) { //有自动风向标功能
						setFanDirection1(PTLControl.FanDirection.AUTO);
					} else { //无自动风向功能
						setFanDirection1(PTLControl.FanDirection.SWING);
					}
					break;
				case SWING:
					setFanDirection1(PTLControl.FanDirection.P0);
					break;
				case AUTO:
					setFanDirection1(PTLControl.FanDirection.SWING);
					break;
			}
		}
	}

	/** 上下风向标向下切换 */
	private void setFanDirection1Down() {
		if (mRoom == null || mRoom.getAirCon() == null) {
			return;
		}

		/* 自动风向更改处理 */
		if (mFanAutoFlag) {
			mFanAutoFlag = false;
            if (! mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX) && ! mAirConType.equals(PTLDevice.BATHROOM)) {
                setFanDirection2(PTLControl.FanDirection.SWING);
            } else {
                setFanDirection2(PTLControl.FanDirection.INVALID);
            }
		}

		// Down is the reverse ring: P0 to P1 up to P4, then SWING, then AUTO when supported or
		// back to P0; AUTO always returns to P0. For example, from SWING on a unit without auto
		// the next step is P0.
		if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_5) { // 五档：0 -- 自动 -- 摇摆 -- 4 -- 3 -- 2 -- 1 -- 0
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
				case SWING:
					if (mRoom.getAirCon().getFanDireAuto()) { // 有自动风向功能
						setFanDirection1(PTLControl.FanDirection.AUTO);
					} else { // 无自动风向功能
						setFanDirection1(PTLControl.FanDirection.P0);
					}
					break;
				case AUTO: // -> 0
					setFanDirection1(PTLControl.FanDirection.P0);
					break;
			}
		} else if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_4) { // 四档：0-- 自动 -- 摇摆 -- 4 -- 3 -- 1 -- 0
			/* 没有2档 */
			switch (mSettedFanDirection1) {
				// Four-step Down skips P2, so P1 goes straight to P3.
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
				case SWING:
					if (mRoom.getAirCon().getFanDireAuto()) { // 有自动风向标功能
						setFanDirection1(PTLControl.FanDirection.AUTO);
					} else { // 无自动风向功能
						setFanDirection1(PTLControl.FanDirection.P0);
					}
					break;
				case AUTO: // -> 0
					setFanDirection1(PTLControl.FanDirection.P0);
					break;
			}
		} else if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_3) { // 三档：0 -- 摇摆 -- 4 -- 2 -- 0 没有 1 3
			// Three-step Down visits P0, P2, P4 and SWING in turn.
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
				case SWING:
					if (mRoom.getAirCon().getFanDireAuto()) { // 有自动风向标功能
						setFanDirection1(PTLControl.FanDirection.AUTO);
					} else { // 无自动风向功能
						setFanDirection1(PTLControl.FanDirection.P0);
					}
					break;
				case AUTO: // -> 0
					setFanDirection1(PTLControl.FanDirection.P0);
					break;
			}
		} else if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_2) { // 两档：0 -- 摇摆 -- 4 -- 0  没有1， 2， 3
			// Two-step Down visits P0, P4 and SWING in turn.
			switch (mSettedFanDirection1) {
				case P0:
					setFanDirection1(PTLControl.FanDirection.P4);
					break;
				case P4:
					setFanDirection1(PTLControl.FanDirection.SWING);
					break;
				case SWING:
					if (mRoom.getAirCon().getFanDireAuto()) { // 有自动风向标功能
						setFanDirection1(PTLControl.FanDirection.AUTO);
					} else { // 无自动风向功能
						setFanDirection1(PTLControl.FanDirection.P0);
					}
					break;
				case AUTO: // -> 0
					setFanDirection1(PTLControl.FanDirection.P0);
					break;
			}
		} else if (mRoom.getAirCon().getFanDirection1() == PTLFanDirection.STEP_1) { // 一档：0 -- 摇摆 -- 0  没有1，2，3，4
			// Single-step Down swaps P0 and SWING, going through AUTO from SWING when it is
			// supported.
			switch (mSettedFanDirection1) {
				case P0:
					setFanDirection1(PTLControl.FanDirection.SWING);
					break;
				case SWING:
					if (mRoom.getAirCon().getFanDireAuto()) { // 有自动风向标功能
						setFanDirection1(PTLControl.FanDirection.AUTO);
					} else { // 无自动风向功能
						setFanDirection1(PTLControl.FanDirection.P0);
					}
					break;
				case AUTO: // -> 0
					setFanDirection1(PTLControl.FanDirection.P0);
					break;
			}
		}
	}

	/** 上下风向标图片更新 */
	private void setFanDirection1(PTLControl.FanDirection direction) {
		// A null direction returns early, leaving both the icon and the stored value unchanged.
		if (direction == null) {
			return;
		}
		/*自动风向时不更新*/
		if (mFanAutoFlag) {
			return;
		}
		// The image view can be missing from the current layout; in that case nothing, not even
		// the stored setting, is written.
		if (fanDirection1Img == null) {
			return;
		}

		switch (direction) {
			case P0:
				fanDirection1Img.setImageResource(R.drawable.setting_icon_qianhou_fengxiang1);
				mSettedFanDirection1 = PTLControl.FanDirection.P0;
				break;
			case P1:
				fanDirection1Img.setImageResource(R.drawable.setting_icon_qianhou_fengxiang2);
				mSettedFanDirection1 = PTLControl.FanDirection.P1;
				break;
			case P2:
				fanDirection1Img.setImageResource(R.drawable.setting_icon_qianhou_fengxiang3);
				mSettedFanDirection1 = PTLControl.FanDirection.P2;
				break;
			case P3:
				fanDirection1Img.setImageResource(R.drawable.setting_icon_qianhou_fengxiang4);
				mSettedFanDirection1 = PTLControl.FanDirection.P3;
				break;
			case P4:
				fanDirection1Img.setImageResource(R.drawable.setting_icon_qianhou_fengxiang5);
				mSettedFanDirection1 = PTLControl.FanDirection.P4;
				break;
			case SWING:
				fanDirection1Img.setImageResource(R.drawable.setting_icon_qianhou_fengxiang_yaobai);
				mSettedFanDirection1 = PTLControl.FanDirection.SWING;
				break;
			case AUTO:
				// The flag is set before the mirror below, and the mirror sets direction 2's icon,
				// field and setting directly, because calling setFanDirection2 now would return at
				// once on the flag.
				mFanAutoFlag = true;
				fanDirection1Img.setImageResource(R.drawable.setting_icon_fengxiang_zidong);
				mSettedFanDirection1 = PTLControl.FanDirection.AUTO;
				/*支持左右风向的非浴室空调,左右风向也设为自动*/
                if (!mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX) && !mAirConType.equals(PTLDevice.BATHROOM)) {
                    // Mirroring happens only when direction 2 is adjustable and the unit is not a
                    // bathroom.
                    fanDirection2Img.setImageResource(R.drawable.setting_icon_fengxiang_zidong);
                    mSettedFanDirection2 = PTLControl.FanDirection.AUTO;
                    mScheduleSetting.getAirConSetting().setFanDirection2(mSettedFanDirection2);
                }

				break;
			case INVALID:
				fanDirection1Img.setImageResource(R.drawable.setting_icon_qianhou_fengxiang0);
				mSettedFanDirection1 = PTLControl.FanDirection.INVALID;
				break;
		}
		// The requested value itself is stored, after the switch has updated the icon and field.
		mScheduleSetting.getAirConSetting().setFanDirection1(direction);
	}

	/** 左右风向标向上切换 */
	private void setFanDirection2Up() {
		if (mRoom == null || mRoom.getAirCon() == null) {
			return;
		}

		/* 自动风向更改处理 */
		if (mFanAutoFlag) {
			// Leaving AUTO from the direction-2 side resets direction 1 to SWING whenever that
			// axis is not FIX, otherwise to INVALID; unlike the direction-1 handlers this check
			// does not look at the unit type.
			mFanAutoFlag = false;
            if (! mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX)) {
                setFanDirection1(PTLControl.FanDirection.SWING);
            } else {
                setFanDirection1(PTLControl.FanDirection.INVALID);
            }
		}

		// Direction-2 Up uses the same per-step rings as direction 1, keyed on the unit's
		// direction-2 capability and mSettedFanDirection2.
		if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_5) { // 五档：0 -- 自动 -- 摇摆 -- 4 -- 3 -- 2 -- 1 -- 0
			switch (mSettedFanDirection2) {
				case P0:
					if (mRoom.getAirCon().getFanDireAuto()) { // 有自动风向功能
						setFanDirection2(PTLControl.FanDirection.AUTO);
					} else { // 无自动风向功能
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
				case SWING:
					setFanDirection2(PTLControl.FanDirection.P4);
					break;
				case AUTO:
					setFanDirection2(PTLControl.FanDirection.SWING);
					break;
			}
		} else if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_4) { // 四档：0-- 自动 -- 摇摆 -- 4 -- 3 -- 1 -- 0
			/* 没有2档 */
			switch (mSettedFanDirection2) {
				case P0:
					if (mRoom.getAirCon().getFanDireAuto()) { //有自动风向标功能
						setFanDirection2(PTLControl.FanDirection.AUTO);
					} else { //无自动风向功能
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
				case SWING:
					setFanDirection2(PTLControl.FanDirection.P4);
					break;
				case AUTO:
					setFanDirection2(PTLControl.FanDirection.SWING);
					break;
			}
		} else if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_3) { // 三档：0 -- 摇摆 -- 4 -- 2 -- 0 没有 1 3
			switch (mSettedFanDirection2) {
				case P0:
					if (mRoom.getAirCon().getFanDireAuto()) { //有自动风向标功能
						setFanDirection2(PTLControl.FanDirection.AUTO);
					} else { //无自动风向功能
						setFanDirection2(PTLControl.FanDirection.SWING);
					}
					break;
				case P2:
					setFanDirection2(PTLControl.FanDirection.P0);
					break;
				case P4:
					setFanDirection2(PTLControl.FanDirection.P2);
					break;
				case SWING:
					setFanDirection2(PTLControl.FanDirection.P4);
					break;
				case AUTO:
					setFanDirection2(PTLControl.FanDirection.SWING);
					break;
			}
		} else if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_2) { // 两档：0 -- 摇摆 -- 4 -- 0  没有1， 2， 3
			switch (mSettedFanDirection2) {
				case P0:
					if (mRoom.getAirCon().getFanDireAuto()) { //有自动风向标功能
						setFanDirection2(PTLControl.FanDirection.AUTO);
					} else { //无自动风向功能
						setFanDirection2(PTLControl.FanDirection.SWING);
					}
					break;
				case P4:
					setFanDirection2(PTLControl.FanDirection.P0);
					break;
				case SWING:
					setFanDirection2(PTLControl.FanDirection.P4);
					break;
				case AUTO:
					setFanDirection2(PTLControl.FanDirection.SWING);
					break;
			}
		} else if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_1) { // 一档：0 -- 摇摆 -- 0  没有1，2，3，4
			switch (mSettedFanDirection2) {
				case P0:
					if (mRoom.getAirCon().getFanDireAuto()) { //有自动风向标功能
						setFanDirection2(PTLControl.FanDirection.AUTO);
					} else { //无自动风向功能
						setFanDirection2(PTLControl.FanDirection.SWING);
					}
					break;
				case SWING:
					setFanDirection2(PTLControl.FanDirection.P0);
					break;
				case AUTO:
					setFanDirection2(PTLControl.FanDirection.SWING);
					break;
			}
		}
	}

	/** 左右风向标向下切换 */
	private void setFanDirection2Down() {
		if (mRoom == null || mRoom.getAirCon() == null) {
			return;
		}

		/* 自动风向更改处理 */
		if (mFanAutoFlag) {
			mFanAutoFlag = false;
            if (! mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX)) {
                setFanDirection1(PTLControl.FanDirection.SWING);
            } else {
                setFanDirection1(PTLControl.FanDirection.INVALID);
            }
		}

		// Direction-2 Down mirrors setFanDirection1Down; for example on a four-step axis P1 goes
		// straight to P3 because P2 is not offered.
		if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_5) { // 五档：0 -- 自动 -- 摇摆 -- 4 -- 3 -- 2 -- 1 -- 0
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
				case SWING:
					if (mRoom.getAirCon().getFanDireAuto()) { //有自动风向标功能
						setFanDirection2(PTLControl.FanDirection.AUTO);
					} else { //无自动风向功能
						setFanDirection2(PTLControl.FanDirection.P0);
					}
					break;
				case AUTO: // -> 0
					setFanDirection2(PTLControl.FanDirection.P0);
					break;
			}
		} else if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_4) { // 四档：0-- 自动 -- 摇摆 -- 4 -- 3 -- 1 -- 0
		/* 没有2档 */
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
				case SWING:
					if (mRoom.getAirCon().getFanDireAuto()) { //有自动风向标功能
						setFanDirection2(PTLControl.FanDirection.AUTO);
					} else { //无自动风向功能
						setFanDirection2(PTLControl.FanDirection.P0);
					}
					break;
				case AUTO: // -> 0
					setFanDirection2(PTLControl.FanDirection.P0);
					break;
			}
		} else if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_3) { // 三档：0 -- 摇摆 -- 4 -- 2 -- 0 没有 1 3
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
				case SWING:
					if (mRoom.getAirCon().getFanDireAuto()) { //有自动风向标功能
						setFanDirection2(PTLControl.FanDirection.AUTO);
					} else { //无自动风向功能
						setFanDirection2(PTLControl.FanDirection.P0);
					}
					break;
				case AUTO: // -> 0
					setFanDirection2(PTLControl.FanDirection.P0);
					break;
			}
		} else if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_2) { // 两档：0 -- 摇摆 -- 4 -- 0  没有1， 2， 3
			switch (mSettedFanDirection2) {
				case P0:
					setFanDirection2(PTLControl.FanDirection.P4);
					break;
				case P4:
					setFanDirection2(PTLControl.FanDirection.SWING);
					break;
				case SWING:
					if (mRoom.getAirCon().getFanDireAuto()) { //有自动风向标功能
						setFanDirection2(PTLControl.FanDirection.AUTO);
					} else { //无自动风向功能
						setFanDirection2(PTLControl.FanDirection.P0);
					}
					break;
				case AUTO: // -> 0
					setFanDirection2(PTLControl.FanDirection.P0);
					break;
			}
		} else if (mRoom.getAirCon().getFanDirection2() == PTLFanDirection.STEP_1) { // 一档：0 -- 摇摆 -- 0  没有1，2，3，4
			switch (mSettedFanDirection2) {
				case P0:
					setFanDirection2(PTLControl.FanDirection.SWING);
					break;
				case SWING:
					if (mRoom.getAirCon().getFanDireAuto()) { //有自动风向标功能
						setFanDirection2(PTLControl.FanDirection.AUTO);
					} else { //无自动风向功能
						setFanDirection2(PTLControl.FanDirection.P0);
					}
					break;
				case AUTO: // -> 0
					setFanDirection2(PTLControl.FanDirection.P0);
					break;
			}
		}
	}

	/** 左右风向标图片更新 */
	private void setFanDirection2(PTLControl.FanDirection direction) {
		// Same early returns as setFanDirection1: null input, the AUTO freeze, and a missing image
		// view.
		if (direction == null) {
			return;
		}
		/*自动风向时不更新*/
		if (mFanAutoFlag) {
			return;
		}
		if (fanDirection2Img == null) {
			return;
		}

		switch (direction) {
			case P0:
				fanDirection2Img.setImageResource(R.drawable.setting_icon_zuoyou_fengxiang1);
				mSettedFanDirection2 = PTLControl.FanDirection.P0;
				break;
			case P1:
				fanDirection2Img.setImageResource(R.drawable.setting_icon_zuoyou_fengxiang2);
				mSettedFanDirection2 = PTLControl.FanDirection.P1;
				break;
			case P2:
				fanDirection2Img.setImageResource(R.drawable.setting_icon_zuoyou_fengxiang3);
				mSettedFanDirection2 = PTLControl.FanDirection.P2;
				break;
			case P3:
				fanDirection2Img.setImageResource(R.drawable.setting_icon_zuoyou_fengxiang4);
				mSettedFanDirection2 = PTLControl.FanDirection.P3;
				break;
			case P4:
				fanDirection2Img.setImageResource(R.drawable.setting_icon_zuoyou_fengxiang5);
				mSettedFanDirection2 = PTLControl.FanDirection.P4;
				break;
			case SWING:
				fanDirection2Img.setImageResource(R.drawable.setting_icon_zuoyou_fengxiang_yaobai);
				mSettedFanDirection2 = PTLControl.FanDirection.SWING;
				break;
			case AUTO:
				// Flag first, then direction 1 is mirrored to AUTO by hand, since setFanDirection1
				// would now ignore the call.
				mFanAutoFlag = true;
				fanDirection2Img.setImageResource(R.drawable.setting_icon_fengxiang_zidong);
				mSettedFanDirection2 = PTLControl.FanDirection.AUTO;
				/*支持上下风向的非浴室空调,上下风向也设为自动*/
                if (! mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX) && ! mAirConType.equals(PTLDevice.BATHROOM)){
                    fanDirection1Img.setImageResource(R.drawable.setting_icon_fengxiang_zidong);
                    mSettedFanDirection1 = PTLControl.FanDirection.AUTO;
                    mScheduleSetting.getAirConSetting().setFanDirection1(mSettedFanDirection1);
                }

				break;
			case INVALID:
				fanDirection2Img.setImageResource(R.drawable.setting_icon_zuoyou_fengxiang0);
				mSettedFanDirection2 = PTLControl.FanDirection.INVALID;
				break;
		}
		// Stores the requested value after the icon and mSettedFanDirection2 have been updated.
		mScheduleSetting.getAirConSetting().setFanDirection2(direction);
	}

    /**
     * Values outside 16 to 32 leave both digit images as they are.
     */
    private void setTemperature(ImageView decade, ImageView unit, int value) {
        // 温度范围：16 --- 32
        if (value < 16 || value > 32) {
            return;
        }

        // The two digits are shown as separate images looked up by name; for example 24 gives
        // decade 2 and unit 4, loading setting_no2 and setting_no4.
        int decadeValue = value / 10;
        int unitValue = value % 10;
        decade.setImageResource(getResources().getIdentifier("setting_no" + decadeValue, "drawable", getPackageName()));
        unit.setImageResource(getResources().getIdentifier("setting_no" + unitValue, "drawable", getPackageName()));
    }

    private void setTemperature(int value) {
        setTemperature(temperatureDecade, temperatureUnit, value);
    }


    private void setWindSpeedUp() {
        // 五档：0 -- 1 -- 2 -- 3 -- 4 -- 自动 -- 0
        // 四档：0 -- 1 -- 3 -- 4 -- 自动 -- 0 没有 2
        // 三档：0 -- 2 -- 4 -- 自动 -- 0 没有 1 3
        // 两档：0 -- 4 -- 自动 -- 0 没有1，2，3
        if (mRoom.getAirCon().getFanVolume() == PTLFanVolume.STEP_5) {
            // Up reads the speed stored in the entry rather than an icon field. On a five-step
            // unit it walks SUPER_WEAK, WEAK, MIDDLE, STRONG, SUPER_STRONG, then AUTO when auto
            // speed is supported, otherwise back to SUPER_WEAK; AUTO always returns to SUPER_WEAK.
            switch(mScheduleSetting.getAirConSetting().getAirFlow()){
                case SUPER_WEAK: // -> 1
                    setWindSpeed(PTLControl.AirFlow.WEAK);
                    break;
                case WEAK: // -> 2
                    setWindSpeed(PTLControl.AirFlow.MIDDLE);
                    break;
                case MIDDLE: // -> 3
                    setWindSpeed(PTLControl.AirFlow.STRONG);
                    break;
                case STRONG: // -> 4
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;
                case SUPER_STRONG: // -> 自动或者0
                    if (mRoom.getAirCon().getFanVolumeAuto()) { // 支持自动风速
                        setWindSpeed(PTLControl.AirFlow.AUTO);
                    } else { // 不支持自动风速
                        setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    }
                    break;
                case AUTO: // -> 0
                    setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    break;
            }
        } else if (mRoom.getAirCon().getFanVolume() == PTLFanVolume.STEP_4) {
            // The four-step ring skips MIDDLE, so WEAK goes straight to STRONG; a stored MIDDLE
            // matches no case and Up does nothing.
            switch (mScheduleSetting.getAirConSetting().getAirFlow()){
                case SUPER_WEAK: // -> 1
                    setWindSpeed(PTLControl.AirFlow.WEAK);
                    break;
                case WEAK: // -> 3  /* 这里没有2 */
                    setWindSpeed(PTLControl.AirFlow.STRONG);
                    break;
                case STRONG: // -> 4
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;
                case SUPER_STRONG: // -> 自动 或者 0
                    if (mRoom.getAirCon().getFanVolumeAuto()) { // 支持自动风速
                        setWindSpeed(PTLControl.AirFlow.AUTO);
                    } else { // 不支持自动风速
                        setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    }
                    break;
                case AUTO: // -> 0
                    setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    break;
            }
        } else if (mRoom.getAirCon().getFanVolume() == PTLFanVolume.STEP_3) {
            // Three steps use SUPER_WEAK, MIDDLE and SUPER_STRONG only; a stored WEAK or STRONG
            // matches nothing and is left as is.
            switch (mScheduleSetting.getAirConSetting().getAirFlow()){
                case SUPER_WEAK: // -> 2  这里没有 1 和 3
                    setWindSpeed(PTLControl.AirFlow.MIDDLE);
                    break;
                case MIDDLE: // -> 4
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;
                case SUPER_STRONG: // -> 自动或者 0
                    if (mRoom.getAirCon().getFanVolumeAuto()) { // 支持自动风速
                        setWindSpeed(PTLControl.AirFlow.AUTO);
                    } else { // 不支持自动风速
                        setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    }
                    break;
                case AUTO: // -> 0
                    setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    break;
            }
        } else if (mRoom.getAirCon().getFanVolume() == PTLFanVolume.STEP_2) {
            // 两档：0 -- 4 -- 自动 -- 0 没有1,2,3
            switch (mScheduleSetting.getAirConSetting().getAirFlow()){
                // Two steps swap SUPER_WEAK and SUPER_STRONG, going through AUTO from SUPER_STRONG
                // when it is supported.
                case SUPER_WEAK: // -> 4
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;
                case SUPER_STRONG: // -> 自动或者 0
                    if (mRoom.getAirCon().getFanVolumeAuto()) { // 支持自动风速
                        setWindSpeed(PTLControl.AirFlow.AUTO);
                    } else { // 不支持自动风速
                        setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    }
                    break;
                case AUTO: // -> 0
                    setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    break;
            }
        }

    }

    private void setWindSpeedDown() {
        // 五档：0 -- 1 -- 2 -- 3 -- 4 -- 自动 -- 0
        // 四档：0 -- 1 -- 3 -- 4 -- 自动 -- 0 没有 2
        // 三档：0 -- 2 -- 4 -- 自动 -- 0 没有 1 3
        // 两档：0 -- 4 -- 自动 -- 0 没有1，2，3
        if (mRoom.getAirCon().getFanVolume() == PTLFanVolume.STEP_5) {
            // Down is the reverse ring: SUPER_WEAK wraps to AUTO when supported, otherwise to
            // SUPER_STRONG, and AUTO goes to SUPER_STRONG. Units whose fan volume is not STEP_2 to
            // STEP_5 get no change at all.
            switch (mScheduleSetting.getAirConSetting().getAirFlow()){
                case SUPER_WEAK: // -> 自动或者4
                    if (mRoom.getAirCon().getFanVolumeAuto()) {// 支持自动风速
                        setWindSpeed(PTLControl.AirFlow.AUTO);
                    } else { // 不支持自动风速
                        setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    }
                    break;
                case WEAK: // -> 0
                    setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    break;
                case MIDDLE: // -> 1
                    setWindSpeed(PTLControl.AirFlow.WEAK);
                    break;
                case STRONG: // -> 2
                    setWindSpeed(PTLControl.AirFlow.MIDDLE);
                    break;
                case SUPER_STRONG: // -> 3
                    setWindSpeed(PTLControl.AirFlow.STRONG);
                    break;
                case AUTO: // -> 4
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;
            }
        } else if (mRoom.getAirCon().getFanVolume() == PTLFanVolume.STEP_4) {
            // Four-step Down skips MIDDLE, so STRONG drops straight to WEAK.
            switch (mScheduleSetting.getAirConSetting().getAirFlow()){
                case SUPER_WEAK: // -> 自动或者4
                    if (mRoom.getAirCon().getFanVolumeAuto()) { // 支持自动风速
                        setWindSpeed(PTLControl.AirFlow.AUTO);
                    } else { // 不支持自动风速
                        setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    }
                    break;
                case WEAK: // -> 0
                    setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    break;
                case STRONG: // -> 1  /* 这里没有2 */
                    setWindSpeed(PTLControl.AirFlow.WEAK);
                    break;
                case SUPER_STRONG: // -> 3
                    setWindSpeed(PTLControl.AirFlow.STRONG);
                    break;
                case AUTO: // -> 4
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;
            }
        } else if (mRoom.getAirCon().getFanVolume() == PTLFanVolume.STEP_3) {
            // Three-step Down goes SUPER_STRONG to MIDDLE and MIDDLE to SUPER_WEAK.
            switch (mScheduleSetting.getAirConSetting().getAirFlow()){
                case SUPER_WEAK: // -> 自动或者4
                    if (mRoom.getAirCon().getFanVolumeAuto()) { // 支持自动风速
                        setWindSpeed(PTLControl.AirFlow.AUTO);
                    } else { // 不支持自动风速
                        setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    }
                    break;
                case MIDDLE: // -> 0  这里没有 1 和 3
                    setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    break;
                case SUPER_STRONG: // -> 2
                    setWindSpeed(PTLControl.AirFlow.MIDDLE);
                    break;
                case AUTO: // -> 4
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;
            }
        } else if (mRoom.getAirCon().getFanVolume() == PTLFanVolume.STEP_2) {
            // 两档：0 -- 4 -- 自动 -- 0 没有1，2，3
            switch (mScheduleSetting.getAirConSetting().getAirFlow()){
                // Two-step Down goes from SUPER_WEAK to AUTO or SUPER_STRONG, and from
                // SUPER_STRONG back to SUPER_WEAK.
                case SUPER_WEAK: // -> 自动或者4
                    if (mRoom.getAirCon().getFanVolumeAuto()) { // 支持自动风速
                        setWindSpeed(PTLControl.AirFlow.AUTO);
                    } else { // 不支持自动风速
                        setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    }
                    break;
                case SUPER_STRONG: // -> 0
                    setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    break;
                case AUTO: // -> 4
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;
            }
        }

    }

    private void setRoom(Room room){
        // The icon file name loses its .png suffix and gets the setting_icon prefix before the
        // drawable lookup; for example an icon of 3.png looks up setting_icon3.
        roomImg.setImageResource(getResources().getIdentifier("setting_icon"+room.getIcon().replace(".png", ""), "drawable", getPackageName()));
        try {
            // GBK takes two bytes per Chinese character and one per ASCII letter. Four Chinese
            // characters make 8 bytes and are shown as they are, while five make 10 bytes and 5
            // characters and go through getAlias; a 10-letter ASCII name also passes both tests.
            if (room.getAlias().getBytes("gbk").length > 8 && room.getAlias().length() > 4) {
                roomName.setText(getAlias(room.getAlias()));
            } else {
                roomName.setText(room.getAlias());
            }
        } catch (UnsupportedEncodingException e) {
            // If GBK is unavailable the name is left unset, but the time line below is still
            // filled in.
            e.printStackTrace();
        }

        // Shows the entry's stored time, zero-padded like the dialog result.
        timeSetText.setText(String.format("%1$02d:%2$02d", mScheduleSetting.getHour(), mScheduleSetting.getMinute()));
    }

    private void setAirCon(AirConSetting airCon) {
        if (mRoom.getAirCon() != null) {
			/* 有空调,并且空调设置项不为null */
            if (airCon != null) {
                // Speed buttons are enabled only when the unit's fan volume byte is above FIX, and
                // the stored speed is then drawn and written back through setWindSpeed.
                if (mRoom.getAirCon().getFanVolume().getByte() > PTLFanVolume.FIX.getByte()) { // 内机支持风量（包含自动风速）
                    enableButton(windSpeedUp, windSpeedDown, true);
                    setWindSpeed(airCon.getAirFlow());
                }
                if (PTLControl.Switch.ON == airCon.getSwitch()) { // 内机开关开启
                    switchButton.setChecked(true);
                } else { // 内机开关关闭
                    switchButton.setChecked(false);
                }
                // Stored tenths are cut to whole degrees, for example 255 becomes 25 and 260 gives
                // 26 with progress 10. A value outside 16 to 32 leaves the digits unchanged, while
                // SeekBar clamps the progress to its own range.
                setTemperature(airCon.getSettedTemp().shortValue() / 10);
                temperature.setProgress(airCon.getSettedTemp().shortValue() / 10 - 16);

                if (!mAirConType.equals(PTLDevice.BATHROOM)) {
                    if (!mRoom.getAirCon().getFanDirection1().equals(PTLFanDirection.FIX)) { // 支持上下风向
                        // If the stored direction 1 is AUTO, the flag is set here and the
                        // direction-2 call below returns early; direction 2 then shows AUTO only
                        // through the mirror in setFanDirection1.
                        setFanDirection1(airCon.getFanDirection1());
                        enableButton(fanDirection1Up, fanDirection1Down, true);
                    }
                    if (!mRoom.getAirCon().getFanDirection2().equals(PTLFanDirection.FIX)) { // 支持左右风向
                        setFanDirection2(airCon.getFanDirection2());
                        enableButton(fanDirection2Up, fanDirection2Down, true);
                    }
                } else {
                    // Bathroom units show breathe, then fill only the axis chosen earlier and send
                    // INVALID to the other one.
                    setBreathe(airCon.getBreathe());
                    enableButton(breatheUp, breatheDown, true);
                    if (bathRoomFanDire.equals(BathRoomFanDire.FAN1)) {
                        setFanDirection1(airCon.getFanDirection1());
                        // When direction 1 was restored as AUTO, this INVALID call returns early
                        // on the flag, and on a bathroom unit there is no mirror, so direction 2
                        // keeps its earlier icon and stored value.
                        setFanDirection2(PTLControl.FanDirection.INVALID);
                        enableButton(fanDirection1Up, fanDirection1Down, true);
                    } else if (bathRoomFanDire.equals(BathRoomFanDire.FAN2)) {
                        setFanDirection1(PTLControl.FanDirection.INVALID);
                        setFanDirection2(airCon.getFanDirection2());
                        enableButton(fanDirection2Up, fanDirection2Down, true);
                    } else {
                        /* 不支持上下左右风向标 */
                        setFanDirection1(PTLControl.FanDirection.INVALID);
                        setFanDirection2(PTLControl.FanDirection.INVALID);
                    }
                }
            }
        } else {
	   	/*
		 * 无空调时显示默认状态,按键不可用
		 */
            windSpeedImg.setImageResource(R.drawable.setting_icon_fengsu0);
            // Without an air conditioner every control is shown in its blank state and disabled.
            // None of this writes to mScheduleSetting, since setWindSpeed and the direction
            // setters are not called here.
            enableButton(windSpeedUp, windSpeedDown, false);
            switchButton.setEnabled(false);
            switchButton.setChecked(false);
            temperatureDecade.setImageResource(R.drawable.set_tem_null);
            temperatureUnit.setImageResource(R.drawable.set_tem_null);
            temperature.setEnabled(false);
            temperature.setProgress(0);
            if (!mAirConType.equals(PTLDevice.BATHROOM)) {
                enableButton(fanDirection1Up, fanDirection1Down, false);
                fanDirection1Img.setImageResource(R.drawable.setting_icon_qianhou_fengxiang0);
                enableButton(fanDirection2Up, fanDirection2Down, false);
                fanDirection2Img.setImageResource(R.drawable.setting_icon_zuoyou_fengxiang0);
            } else {
                enableButton(breatheUp, breatheDown, false);
                breatheImg.setImageResource(R.drawable.setting_icon_huanqi0);
                // For bathrooms only the row kept by setViewInvisibleOrGone is blanked; NONE
                // shares the direction-1 branch because row 1 is the one left as empty space.
                if (bathRoomFanDire.equals(BathRoomFanDire.FAN1) || bathRoomFanDire.equals(BathRoomFanDire.NONE)) {
                    enableButton(fanDirection1Up, fanDirection1Down, false);
                    fanDirection1Img.setImageResource(R.drawable.setting_icon_qianhou_fengxiang0);
                } else {
                    enableButton(fanDirection2Up, fanDirection2Down, false);
                    fanDirection2Img.setImageResource(R.drawable.setting_icon_zuoyou_fengxiang0);
                }
            }
        }
    }

    /**
     * Enabled state and button artwork change together, so a disabled pair also looks gray.
     */
    private void enableButton(Button upBtn, Button downBtn, boolean enabled) {
        upBtn.setEnabled(enabled);
        downBtn.setEnabled(enabled);
        if (enabled) {
            upBtn.setBackgroundResource(R.drawable.setting_fengsu_up);
            downBtn.setBackgroundResource(R.drawable.setting_fengsu_down);
        } else {
            upBtn.setBackgroundResource(R.drawable.setting_button_up_gray);
            downBtn.setBackgroundResource(R.drawable.setting_button_down_gray);
        }

    }


	/**
	 * Only the room's own geothermic device decides whether the switch is usable; a missing
	 * setting entry just shows it off.
	 */
	private void setGeothermic(GeothermicSetting geo) {
		if (mRoom.getGeothermic() != null) {
			if (geo != null && PTLControl.Switch.ON == geo.getSwitch()) { // 地暖开关开启
				floorHeatingButton.setChecked(true);
				mFloorHeatingImg.setBackgroundResource(R.drawable.setting_icon_dinuan);
			} else { // 地暖开关关闭
				floorHeatingButton.setChecked(false);
				mFloorHeatingImg.setBackgroundResource(R.drawable.setting_icon_dinuan_gray);
			}
		} else {
			floorHeatingButton.setEnabled(false);
			mFloorHeatingImg.setBackgroundResource(R.drawable.setting_icon_dinuan_gray);
		}
	}

	private void setVentilation(VentilationSetting ven) {
		// Ventilation is explicitly re-enabled when the room has the device; otherwise the switch
		// is disabled and its icon grayed.
		if (mRoom.getVentilation() != null) {
			newTrendButton.setEnabled(true);
			if (ven != null && PTLControl.Switch.ON == ven.getSwitch()) { // 新风开关开启
				newTrendButton.setChecked(true);
				mNewTrendImg.setBackgroundResource(R.drawable.setting_icon_xinfeng);
			} else { // 新风开关关闭
				newTrendButton.setChecked(false);
				mNewTrendImg.setBackgroundResource(R.drawable.setting_icon_xinfeng_gray);
			}
		} else {
			newTrendButton.setEnabled(false);
			mNewTrendImg.setBackgroundResource(R.drawable.setting_icon_xinfeng_gray);
		}
	}

    private void setWindSpeed(PTLControl.AirFlow level) {
        // A null level shows the same auto icon as AUTO, and the null is still written into the
        // entry below.
        if(level == null || level == PTLControl.AirFlow.AUTO) {
            windSpeedImg.setImageResource(R.drawable.setting_icon_fengxiang_zidong);
        } else {
            // Numbered speed icons are found by name from the level's byte plus one; for example a
            // level whose byte is 2 loads setting_icon_fengsu3.
            windSpeedImg.setImageResource(getResources().getIdentifier("setting_icon_fengsu" + (level.getByte() + 1), "drawable", getPackageName()));
        }
        mScheduleSetting.getAirConSetting().setAirFlow(level);
    }

    /**
     * Reuses a single Toast instance, changing its text instead of creating a new one on each
     * call.
     */
    private void showToast(int id) {
        if(mToast == null) {
            mToast = Toast.makeText(this, id, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(getText(id));
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();

    }

    @Override
    protected void back() {
        // Without a confirm, the caller gets no result data even though the shared object was
        // edited; with one, the setting goes back under DATA1 and the index under DATA2.
        if(mUpdated) {
            Intent intent = new Intent();
            intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1", mScheduleSetting);
            intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA2", mIndex);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
