/*
 * Lets the user rename a room and pick one of fifteen icons, then sends the change to the device
 * and stores it locally. The Room comes in as a serializable intent extra, and showData fills the
 * name field and highlights the icon whose number matches the room's "<n>.png" icon name. Icon
 * clicks move the highlight through selectIcon, which keeps mSelectedView and mSelectedIcon in
 * step. Confirm checks the name, writes alias and icon into the Room and sends it asynchronously.
 * When the acknowledgement arrives, the room is updated in the database and MSG_OK is posted so a
 * success toast appears.
 */
package com.peldarel.dsair.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.PTLCmdHandler;
import com.peldarel.dsair.comm.SocketClient;
import com.peldarel.dsair.comm.bean.system.SetBasicRoomInfoParam;
import com.peldarel.dsair.db.dao.RoomDao;
import com.peldarel.dsair.db.data.Room;
import com.peldarel.dsair.util.InputFilterCom;
import com.peldarel.dsair.view.OnSingleClickListener;

import java.sql.SQLException;

public class SettingRoomActivity extends BaseActivity {

    private EditText mRoomName;
    private TextView mRoomPosition;

    private HorizontalScrollView mIconView;

    private ImageButton mToLeftButton;
    private ImageButton mToRightButton;
    private Button mClearButton;
    private Button mConfirmButton;

    private ImageView         mMainBedroomIcon;
    private ImageView         mSecondBedroomIcon;
    private ImageView         mLivingroomIcon;
    private ImageView         mStudyIcon;
    private ImageView         mChildrenroomIcon;
    private ImageView         mDiningroomIcon;
    private ImageView         mBabySitterroomIcon;
    private ImageView         mGymroomIcon;
    private ImageView         mBarroomIcon;
    private ImageView         mBoyroomIcon;
    private ImageView         mGirlroomIcon;
    private ImageView         mPlaycardroomIcon;
    private ImageView         mMovieroomIcon;
    private ImageView         mWashroomIcon;
    private ImageView         mClothesroomIcon;

    /**
     * Highlighted icon view and its index 0 to 14. showData sets both from the room, and after
     * that only selectIcon changes them, always together.
     */
    private View              mSelectedView;
    private int               mSelectedIcon = -1;

    private static final int MSG_OK = 0x01;
    /**
     * Room being edited. It is read from the intent, changed on confirm, and the same object is
     * sent in the request and saved by the DAO.
     */
    private Room mRoomData;
    /**
     * This Handler is created with the activity on the main thread, so ackReceived can post MSG_OK
     * and the Toast is shown on that thread, whatever thread delivers the ack.
     */
    private Handler           mHandler      = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OK:
                    Toast.makeText(SettingRoomActivity.this, R.string.set_success, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    // 创建时调用
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_room_layout);
        // findView must run first, because initView and showData use the fields it assigns.
        findView(); // 寻找控件
        initView(); // 初始化控件
    }

    /**
     * 寻找控件
     */
    private void findView() {
        mIconView = (HorizontalScrollView) findViewById(R.id.icon_gallery);
        mRoomName = (EditText) findViewById(R.id.room_name);
        mToLeftButton = (ImageButton) findViewById(R.id.to_left_button);
        mToRightButton = (ImageButton) findViewById(R.id.to_right_button);
        mClearButton = (Button) findViewById(R.id.clear_button);
        mConfirmButton = (Button) findViewById(R.id.room_setting_confirm_button);
        mRoomPosition = (TextView) findViewById(R.id.room_position_text);

        mMainBedroomIcon = (ImageView) findViewById(R.id.icon_0);
        mSecondBedroomIcon = (ImageView) findViewById(R.id.icon_1);
        mLivingroomIcon = (ImageView) findViewById(R.id.icon_2);
        mStudyIcon = (ImageView) findViewById(R.id.icon_3);
        mChildrenroomIcon = (ImageView) findViewById(R.id.icon_4);
        mDiningroomIcon = (ImageView) findViewById(R.id.icon_5);
        mBabySitterroomIcon = (ImageView) findViewById(R.id.icon_6);
        mGymroomIcon = (ImageView) findViewById(R.id.icon_7);
        mBarroomIcon = (ImageView) findViewById(R.id.icon_8);
        mBoyroomIcon = (ImageView) findViewById(R.id.icon_9);
        mGirlroomIcon = (ImageView) findViewById(R.id.icon_10);
        mPlaycardroomIcon = (ImageView) findViewById(R.id.icon_11);
        mMovieroomIcon = (ImageView) findViewById(R.id.icon_12);
        mWashroomIcon = (ImageView) findViewById(R.id.icon_13);
        mClothesroomIcon = (ImageView) findViewById(R.id.icon_14);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        InputFilterCom inputFilter = new InputFilterCom(this);
        // Replaces any filters the layout set on the name field with this single filter.
        mRoomName.setFilters(new InputFilter[]{inputFilter});

        // showData runs before the icon listeners are attached, so mSelectedView is already
        // non-null when selectIcon first uses it.
        showData(); // 设置界面展示的数据

        // 清除按钮
        mClearButton.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                mRoomName.setText("");
            }
        });

        // 左移按钮
        mToLeftButton.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                // arrowScroll moves focus one step in the given direction and scrolls the gallery
                // as far as that needs.
                mIconView.arrowScroll(View.FOCUS_LEFT);
            }
        });

        // 右移按钮
        mToRightButton.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                mIconView.arrowScroll(View.FOCUS_RIGHT);
            }
        });

        // 确定按钮
        mConfirmButton.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                // If check fails, nothing is changed or sent.
                if (check()) {
                    SetBasicRoomInfoParam setBasicRoomInfoParam = new SetBasicRoomInfoParam();
                    // Alias and icon are written into mRoomData before sending, so the in-memory
                    // Room has the new values even if no ack arrives. The icon is stored as index
                    // plus ".png", for example index 7 becomes "7.png", which getIconName reads
                    // back later.
                    mRoomData.setAlias(mRoomName.getText().toString().trim());
                    mRoomData.setIcon(mSelectedIcon + ".png");
                    setBasicRoomInfoParam.getRooms().add(mRoomData);
                    SocketClient.getInstance().asyncSend(new PTLCmdHandler[]{new PTLCmdHandler(setBasicRoomInfoParam) {
                        @Override
                        public void ackReceived() {
                            try {
                                // The database is written only after the ack. A SQLException is
                                // logged, and the success toast is still posted.
                                RoomDao roomDao = new RoomDao(getHelper());
                                roomDao.update(mRoomData);
                            } catch (SQLException e) {
                                Log.e("DS-AIR", e.getMessage());
                            }
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_OK));
                        }
                    }});
                }
            }
        });

        // 房间图标
        mMainBedroomIcon.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                // Each icon passes a fixed index equal to the N in its layout id icon_N, so
                // showData's lookup by "icon_" plus the number finds this same view.
                selectIcon(v, 0);
            }
        });
        mSecondBedroomIcon.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                selectIcon(v, 1);
            }
        });
        mLivingroomIcon.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                selectIcon(v, 2);
            }
        });
        mStudyIcon.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                selectIcon(v, 3);
            }
        });
        mChildrenroomIcon.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                selectIcon(v, 4);
            }
        });
        mDiningroomIcon.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                selectIcon(v, 5);
            }
        });
        mBabySitterroomIcon.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                selectIcon(v, 6);
            }
        });
        mGymroomIcon.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                selectIcon(v, 7);
            }
        });
        mBarroomIcon.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                selectIcon(v, 8);
            }
        });
        mBoyroomIcon.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                selectIcon(v, 9);
            }
        });
        mGirlroomIcon.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                selectIcon(v, 10);
            }
        });
        mPlaycardroomIcon.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                selectIcon(v, 11);
            }
        });
        mMovieroomIcon.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                selectIcon(v, 12);
            }
        });
        mWashroomIcon.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                selectIcon(v, 13);
            }
        });
        mClothesroomIcon.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                selectIcon(v, 14);
            }
        });
    }

    /**
     * 设置界面显示的数据
     */
    private void showData() {
        // The extra must hold a Room. A non-empty alias is shown in the name field, and otherwise
        // the room's name is shown.
        mRoomData = (Room) getIntent().getSerializableExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1");
        if (mRoomData.getAlias() != null && mRoomData.getAlias().length() >= 1) {
            mRoomName.setText(mRoomData.getAlias());
        } else {
            mRoomName.setText(mRoomData.getName());
        }

        // The position label always shows the room name, never the alias.
        mRoomPosition.setText(mRoomData.getName());

        // Builds the view id name from the icon's number, for example "5.png" gives "icon_5". An
        // icon string without ".png" maps to "icon_0".
        int iconId = getResources().getIdentifier("icon_" + getIconName(mRoomData.getIcon()), "id",
                getPackageName());

        mSelectedIcon = Integer.parseInt(getIconName(mRoomData.getIcon()));
        mSelectedView = findViewById(iconId);
        mSelectedView.setBackgroundResource(R.drawable.icon_big_press);

        // Scrolling automatically.
        mIconView.postDelayed(new Runnable() {
            public void run() {
                mIconView.scrollBy(
                        mSelectedIcon * (mSelectedView.getMeasuredWidth() + mSelectedView.getPaddingLeft()), 0);
            }
        }, 300);
    }

    /**
     * Returns the text before the first ".png", for example "12.png" gives "12". Any string
     * without ".png" gives "0".
     */
    private String getIconName(String icon) {
        return icon.indexOf(".png") != -1 ? icon.substring(0, icon.indexOf(".png")) : "0";
    }

    private void selectIcon(View view, int iconIndex) {
        // Clicking the icon that is already selected does nothing. Otherwise the highlight moves
        // from the old view to the new one.
        if (iconIndex != mSelectedIcon) {
            view.setBackgroundResource(R.drawable.icon_big_press);
            mSelectedView.setBackgroundResource(android.R.color.transparent);
            mSelectedView = view;
            mSelectedIcon = iconIndex;
        }
    }

    private boolean check() {
        // Rejects a blank or whitespace-only name with a toast. The same trimmed text is what
        // confirm saves as the alias.
        if (mRoomName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, R.string.err_roomname_miss, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 输入法
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                closeInputMethod();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 关闭输入法
     */
    private void closeInputMethod() {
        // Relies on the caller having checked that a focused view with a window token exists.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
