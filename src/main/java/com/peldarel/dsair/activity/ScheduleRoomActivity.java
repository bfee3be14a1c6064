/*
 * Edits one room's schedule entry on one screen. The caller passes a Room, a ScheduleSetting and a
 * position index as intent extras. The screen shows the air-con switch, temperature, fan speed,
 * floor heating, ventilation and trigger time, and each user change is written straight into the
 * ScheduleSetting object. The Room only decides which controls are shown or enabled. back()
 * returns the setting and index to the caller only if the confirm button was pressed first;
 * otherwise the screen just finishes.
 */
package com.peldarel.dsair.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.comm.PTLFanVolume;
import com.peldarel.dsair.db.data.AirConSetting;
import com.peldarel.dsair.db.data.GeothermicSetting;
import com.peldarel.dsair.db.data.Room;
import com.peldarel.dsair.db.data.ScheduleSetting;
import com.peldarel.dsair.db.data.VentilationSetting;
import com.peldarel.dsair.view.OnSingleClickListener;
import com.peldarel.dsair.view.Switch;

import java.util.Calendar;

public class ScheduleRoomActivity extends BaseActivity {
    private ImageView roomImg;// 房间图片
    private TextView roomName; // 房间名称

    private ImageView temperatureDecade; // 温度显示
    private ImageView temperatureUnit; // 温度显示
    private Switch switchButton; // 开关按钮
    private SeekBar temperature; // 温度调节条
    private LinearLayout windSpeedLayout; // 风速监控布局
    private ImageView windSpeedImg; // 风速显示
    private Button windSpeedUp; // 风速增加按钮
    private Button windSpeedDown; // 风速减少按钮
    private Switch floorHeatingButton; // 地暖按钮
    private Switch newTrendButton; // 新风按钮
    private TextView timeSetText; // 时间设定文字
    private ImageView mFloorHeatingImg; // 地暖图标
    private ImageView mNewTrendImg;// 新风图标
    private Button confirm; // 确定按钮

    private Room mRoom; // 房间对象
    private ScheduleSetting mScheduleSetting; // 设定保存
    /**
     * Passed through unchanged and returned in back(), so the caller knows which schedule entry
     * the returned setting replaces.
     */
    private int mIndex; // 位置索引
    /**
     * Set only by the confirm button; back() puts a result only when this is true.
     */
    private boolean mUpdated; // 修改状态
    /**
     * Hour and minute last accepted in the time dialog, also copied into mScheduleSetting as
     * bytes.
     */
    private int mHour; // 小时
    private int mMinute; // 分钟

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 画面显示
        setContentView(R.layout.schedule_room_layout);

        findViewsById();

        // Incoming keys: DATA1 is the room, DATA2 the schedule setting, DATA3 the index; back()
        // reuses DATA1 and DATA2 for the setting and index.
        mRoom = (Room) getIntent().getSerializableExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1");
        mScheduleSetting = (ScheduleSetting) getIntent()
                .getSerializableExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA2");
        // Falls back to 0 when the caller sent no index.
        mIndex = getIntent().getIntExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA3", 0);
        // setViewInvisibleOrGone needs mRoom, so it runs after the extras are read.
        setViewInvisibleOrGone();
        // Views are filled before listeners are attached, so the initial setChecked and
        // setProgress calls trigger no listener and write nothing back through them.
        initViews();
        setListeners();

    }

    /**
     * 查找所有的Viewbyid
     */
    private void findViewsById() {
        roomImg = (ImageView) findViewById(R.id.roomImg); // 房间图片
        roomName = (TextView) findViewById(R.id.roomName); // 房间名称
        temperatureDecade = (ImageView) findViewById(R.id.temperature_decade_text); // 温度显示
        temperatureUnit = (ImageView) findViewById(R.id.temperature_unit_text); // 温度显示
        switchButton = (Switch) findViewById(R.id.switchBtn); // 开关按钮
        temperature = (SeekBar) findViewById(R.id.temperature); // 温度调节条
        windSpeedLayout = (LinearLayout) findViewById(R.id.windSpeedLayout); // 风速监控布局
        windSpeedImg = (ImageView) findViewById(R.id.windSpeedImg); // 风速显示
        windSpeedUp = (Button) findViewById(R.id.windSpeedUp); // 风速增加按钮
        windSpeedDown = (Button) findViewById(R.id.windSpeedDown); // 风速减少按钮
        floorHeatingButton = (Switch) findViewById(R.id.floorHeatingSwitch); // 地暖按钮
        newTrendButton = (Switch) findViewById(R.id.newTrendSwitch); // 新风按钮
        confirm = (Button) findViewById(R.id.confirm); // 确定按钮
        timeSetText = (TextView) findViewById(R.id.timeSetText); // 时间设定文字
        mFloorHeatingImg = (ImageView) findViewById(R.id.floorHeatingImg); // 地暖图标
        mNewTrendImg = (ImageView) findViewById(R.id.newTrendImg); // 新风图标
    }

    /**
     * 无空调或风速不可调时隐藏风速布局
     */
    private void setViewInvisibleOrGone() {
        // INVISIBLE rather than GONE keeps the fan-speed row's space in the layout when there is
        // no air-con.
        if (mRoom == null || mRoom.getAirCon() == null) {
            windSpeedLayout.setVisibility(View.INVISIBLE);
            return;
        }

        // A fan volume below STEP_2 means fewer than two selectable speeds, so the up/down
        // controls are hidden.
        if (mRoom.getAirCon().getFanVolume().getByte() < PTLFanVolume.STEP_2.getByte()) {
            windSpeedLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        // 初始化房间显示
        setRoom(mRoom);

        // Each setter reads the stored values from the schedule setting, while mRoom decides
        // whether that device exists and its controls are enabled.
        setAirCon(mScheduleSetting.getAirConSetting());
        setVentilation(mScheduleSetting.getVentilationSetting());
        setGeothermic(mScheduleSetting.getGeothermicSetting());
    }

    /**
     * 设定监听器
     */
    private void setListeners() {
        // With no setting there is nothing to write into, so no control gets a listener and the
        // screen is display-only.
        if (mScheduleSetting == null) {
            return;
        }
        // The air-con handlers all dereference getAirConSetting(), so they are attached only when
        // that part exists.
        if (mScheduleSetting.getAirConSetting() != null) {
            temperature.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The seek bar starts at 16 degrees: progress 9 gives 25, stored as 250
                    // because the setting keeps tenths of a degree.
                    int temp = 16 + progress;
                    setTemperature(temp);
                    mScheduleSetting.getAirConSetting().setSettedTemp((short) (temp * 10));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            windSpeedUp.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    // SUPER_STRONG is the top step, so pressing up there does nothing.
                    if (mScheduleSetting.getAirConSetting().getAirFlow() != PTLControl.AirFlow.SUPER_STRONG) {
                        setWindSpeedUp();
                    }
                }
            });

            windSpeedDown.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    // SUPER_WEAK is the bottom step, so pressing down there does nothing.
                    if (mScheduleSetting.getAirConSetting().getAirFlow() != PTLControl.AirFlow.SUPER_WEAK) {
                        setWindSpeedDown();
                    }
                }
            });

            // 开关
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The checked state maps directly to the stored ON/OFF value.
                    if (isChecked) {
                        mScheduleSetting.getAirConSetting().setSwitch(PTLControl.Switch.ON);
                    }
                    else{
                        mScheduleSetting.getAirConSetting().setSwitch(PTLControl.Switch.OFF);
                    }
                }
            });
        }

        if (mScheduleSetting.getGeothermicSetting() != null) {
            // 地暖
            floorHeatingButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // The icon switches between coloured and gray to match the switch state.
                        mFloorHeatingImg.setBackgroundResource(R.drawable.setting_icon_dinuan);
                        mScheduleSetting.getGeothermicSetting().setSwitch(PTLControl.Switch.ON);
                    }
                    else{
                        mFloorHeatingImg.setBackgroundResource(R.drawable.setting_icon_dinuan_gray);
                        mScheduleSetting.getGeothermicSetting().setSwitch(PTLControl.Switch.OFF);
                    }
                }
            });
        }
        if (mScheduleSetting.getVentilationSetting() != null) {
            // 新风
            newTrendButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Same pattern as floor heating: the icon colour and the stored switch
                        // follow the checked state.
                        mNewTrendImg.setBackgroundResource(R.drawable.setting_icon_xinfeng);
                        mScheduleSetting.getVentilationSetting().setSwitch(PTLControl.Switch.ON);
                    }
                    else{
                        mNewTrendImg.setBackgroundResource(R.drawable.setting_icon_xinfeng_gray);
                        mScheduleSetting.getVentilationSetting().setSwitch(PTLControl.Switch.OFF);
                    }
                }
            });
        }
        // 时间设定文字
        timeSetText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The picker starts at the current clock time, not at the time already stored in
                // the setting.
                Calendar calendar = Calendar.getInstance();
                AlertDialog.Builder builder = new AlertDialog.Builder(ScheduleRoomActivity.this);
                final TimePicker timePicker = new TimePicker(ScheduleRoomActivity.this);
                timePicker.setIs24HourView(true);
                timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
                builder.setView(timePicker);
                builder.setTitle("设置时间");
                builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing focus commits any value still being typed into the picker
                        // fields before it is read.
                        timePicker.clearFocus();
                        mHour = timePicker.getCurrentHour();
                        mMinute = timePicker.getCurrentMinute();
                        // Zero-padded to two digits each, for example 7 and 5 become "07:05".
                        timeSetText.setText(String.format("%1$02d:%2$02d", mHour, mMinute));
                        // Hours 0–23 and minutes 0–59 fit in a byte without loss.
                        mScheduleSetting.setHour((byte) mHour);
                        mScheduleSetting.setMinute((byte) mMinute);
                        dialog.cancel();
                    }
                });
                // Cancel only dismisses the dialog; the text and the setting keep their previous
                // time.
                builder.setNegativeButton("取  消", null);
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });

        // 确定按钮
        confirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Confirming only marks the edits for return; nothing is sent here, and the result
                // is set later in back().
                mUpdated = true;
                Toast.makeText(ScheduleRoomActivity.this, R.string.info_schedule_update_success,
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 设定温度表示
     * 
     * @param temp 温度
     */
    private void setTemperature(int temp) {
        // Only 16–32 degrees can be shown; other values leave the digit images as they were.
        if (temp < 16 || temp > 32) {
            return;
        }
        // Splits the value into digit images: 25 gives decade 2 and unit 5, looked up as drawables
        // setting_no2 and setting_no5.
        int tempDecade = temp / 10;
        int tempUnit = temp % 10;
        temperatureDecade.setImageResource(getResources().getIdentifier("setting_no" + tempDecade, "drawable",
                getPackageName()));
        temperatureUnit.setImageResource(getResources().getIdentifier("setting_no" + tempUnit, "drawable",
                getPackageName()));
    }

    /**
     * 提高风速。如果目前风速是100%，风速也不提高
     */
    private void setWindSpeedUp() {
        // Each fan volume has its own ladder. STEP_5 climbs all five levels, STEP_4 skips MIDDLE,
        // STEP_3 goes SUPER_WEAK, MIDDLE, SUPER_STRONG, and STEP_2 jumps from SUPER_WEAK straight
        // to SUPER_STRONG. A current value outside the ladder, such as AUTO, or MIDDLE under
        // STEP_4, falls to default and stays unchanged.
        if (mRoom.getAirCon().getFanVolume() == PTLFanVolume.STEP_5) {
            switch (mScheduleSetting.getAirConSetting().getAirFlow()) {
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
                default:
                    break;
            }

        } else if (mRoom.getAirCon().getFanVolume() == PTLFanVolume.STEP_4) {
            switch (mScheduleSetting.getAirConSetting().getAirFlow()) {
                case SUPER_WEAK:
                    setWindSpeed(PTLControl.AirFlow.WEAK);
                    break;
                case WEAK:
                    setWindSpeed(PTLControl.AirFlow.STRONG);
                    break;
                case STRONG:
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;

                default:
                    break;
            }

        } else if (mRoom.getAirCon().getFanVolume() == PTLFanVolume.STEP_3) {
            switch (mScheduleSetting.getAirConSetting().getAirFlow()) {
                case SUPER_WEAK:
                    setWindSpeed(PTLControl.AirFlow.MIDDLE);
                    break;
                case MIDDLE:
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;
                default:
                    break;
            }

        } else if (mRoom.getAirCon().getFanVolume() == PTLFanVolume.STEP_2) {
            switch (mScheduleSetting.getAirConSetting().getAirFlow()) {
                case SUPER_WEAK:
                    setWindSpeed(PTLControl.AirFlow.SUPER_STRONG);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 降低风速。如果目前风速是0%，风速也不降低
     */
    private void setWindSpeedDown() {

        // Mirror of setWindSpeedUp over the same ladders. For example, under STEP_3 SUPER_STRONG
        // drops to MIDDLE and MIDDLE drops to SUPER_WEAK, and any value not on the ladder stays
        // put.
        if (mRoom.getAirCon().getFanVolume() == PTLFanVolume.STEP_5) {
            switch (mScheduleSetting.getAirConSetting().getAirFlow()) {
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
        } else if (mRoom.getAirCon().getFanVolume() == PTLFanVolume.STEP_4) {
            switch (mScheduleSetting.getAirConSetting().getAirFlow()) {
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

        } else if (mRoom.getAirCon().getFanVolume() == PTLFanVolume.STEP_3) {
            switch (mScheduleSetting.getAirConSetting().getAirFlow()) {
                case MIDDLE:
                    setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    break;
                case SUPER_STRONG:
                    setWindSpeed(PTLControl.AirFlow.MIDDLE);
                    break;
                default:
                    break;
            }

        } else if (mRoom.getAirCon().getFanVolume() == PTLFanVolume.STEP_2) {
            switch (mScheduleSetting.getAirConSetting().getAirFlow()) {
                case SUPER_STRONG:
                    setWindSpeed(PTLControl.AirFlow.SUPER_WEAK);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 设定房间表示部分
     */
    private void setRoom(Room room) {

        // The drawable name is built by appending the icon file name, with ".png" removed, to
        // "setting_icon" and looking it up by name.
        roomImg.setImageResource(getResources().getIdentifier("setting_icon" + room.getIcon().replace(".png", ""),
                "drawable", getPackageName()));

        // 限制房间名字符长度
        if (room.getAlias().length() > 8) {
            // Aliases longer than 8 characters are cut: a 10-character alias shows its first 8
            // characters followed by "...".
            roomName.setText(room.getAlias().substring(0, 8) + "...");
        } else {
            roomName.setText(room.getAlias());
        }
        // Shows the stored trigger time in the same HH:mm form the time dialog writes.
        timeSetText.setText(String.format("%1$02d:%2$02d", mScheduleSetting.getHour(), mScheduleSetting.getMinute()));
    }

    /**
     * 设定空调数据
     */
    private void setAirCon(AirConSetting setting) {
        if (mRoom.getAirCon() != null) {

            // Only fan volumes above FIX enable the speed buttons and show the stored flow;
            // setWindSpeed also writes that flow back into the setting.
            if (mRoom.getAirCon().getFanVolume().getByte() > PTLFanVolume.FIX.getByte()) {
                windSpeedUp.setEnabled(true);
                windSpeedDown.setEnabled(true);
                setWindSpeed(setting.getAirFlow());
            }
            
            if(PTLControl.Switch.ON == setting.getSwitch()){
                switchButton.setChecked(true);
            }
            else{
                switchButton.setChecked(false);
            }

            // 温度表示
            setTemperature(setting.getSettedTemp() / 10);
            temperature.setProgress((setting.getSettedTemp() / 10) - 16);
        } else {
            // Without an air-con every air-con control is disabled and shows its empty image, with
            // the bar reset to 0.
            windSpeedImg.setImageResource(R.drawable.setting_icon_fengsu0);
            windSpeedUp.setEnabled(false);
            windSpeedDown.setEnabled(false);

            // 开关
            switchButton.setEnabled(false);
            switchButton.setChecked(false);

            // 温度表示
            temperatureDecade.setImageResource(R.drawable.set_tem_null);
            temperatureUnit.setImageResource(R.drawable.set_tem_null);
            temperature.setEnabled(false);
            temperature.setProgress(0);
        }

    }

    /**
     * 设定地暖数据
     * 
     * @param setting 地暖设定
     */
    private void setGeothermic(GeothermicSetting setting) {
        // Without a floor-heating device the switch is disabled and the icon is left gray.
        if (mRoom.getGeothermic() != null) {
            // A missing geothermic setting is shown as off rather than failing.
            if (setting != null && PTLControl.Switch.ON == setting.getSwitch()) {
                floorHeatingButton.setChecked(true);
                mFloorHeatingImg.setBackgroundResource(R.drawable.setting_icon_dinuan);
            } else {
                floorHeatingButton.setChecked(false);
                mFloorHeatingImg.setBackgroundResource(R.drawable.setting_icon_dinuan_gray);
            }
        } else {// 无
            floorHeatingButton.setEnabled(false);
            mFloorHeatingImg.setBackgroundResource(R.drawable.setting_icon_dinuan_gray);
        }
    }

    /**
     * 设定新风数据
     * 
     * @param setting 新风设定
     */
    private void setVentilation(VentilationSetting setting) {
        // Ventilation is enabled explicitly when the device exists; a missing setting is shown as
        // off.
        if (mRoom.getVentilation() != null) {
            newTrendButton.setEnabled(true);

            if (setting != null && PTLControl.Switch.ON == setting.getSwitch()) {
                newTrendButton.setChecked(true);
                mNewTrendImg.setBackgroundResource(R.drawable.setting_icon_xinfeng);
            } else {
                newTrendButton.setChecked(false);
                mNewTrendImg.setBackgroundResource(R.drawable.setting_icon_xinfeng_gray);
            }
        } else {
            newTrendButton.setEnabled(false);
            mNewTrendImg.setBackgroundResource(R.drawable.setting_icon_xinfeng_gray);
        }
    }

    /**
     * 设定风速数值
     * 
     * @param flow 档位
     */
    private void setWindSpeed(PTLControl.AirFlow flow) {
        // Null and AUTO share the zero-speed image; other flows use image number byte + 1, so a
        // flow whose byte is 0 shows setting_icon_fengsu1.
        if (flow == null || flow == PTLControl.AirFlow.AUTO) {
            windSpeedImg.setImageResource(R.drawable.setting_icon_fengsu0);// 0档
        } else {
            int imgId = flow.getByte() + 1;
            windSpeedImg.setImageResource(getResources().getIdentifier("setting_icon_fengsu" + imgId, "drawable",
                    getPackageName()));
        }

        // 保存空调风速
        mScheduleSetting.getAirConSetting().setAirFlow(flow);
    }

    @Override
    protected void back() {
        // Without confirm no result is set, so the caller receives the default canceled result and
        // no data.
        if (mUpdated) {
            Intent intent = new Intent();
            intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1", mScheduleSetting);
            intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA2", mIndex);
            setResult(RESULT_OK, intent);
        }

        // The screen finishes whether or not a result was set.
        finish();
    }

}
