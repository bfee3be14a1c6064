/*
 * Builds the settings menu, where each FrameLayout row opens its own settings screen. Which rows
 * show, and which background the scene row uses, depend on two Configs flags and on whether the
 * room database holds an HD controller. The gateway check runs after the new-version check and
 * overrides it. The installed version name is shown under the rows. One click listener serves all
 * six rows, switching on the clicked view's id, and the room, scene and HD rows first require
 * checkFSMStatus to pass.
 */
package com.peldarel.dsair.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peldarel.dsair.R;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.db.dao.RoomDao;
import com.peldarel.dsair.view.OnSingleClickListener;

import java.sql.SQLException;

public class ModeSetActivity extends BaseActivity {
    private FrameLayout communicationSetLayout; // 网络参数
    private FrameLayout roomSetLayout; // 房间
    private FrameLayout userSetLayout; // 用户
    private FrameLayout sceneSetLayout;// 情景
    private FrameLayout hdSetLayout;// HD控制器
    private FrameLayout installSetLayout;
    private TextView versionTxt;
    /**
     * Single listener instance shared by every row; doOnClick tells the rows apart by view id.
     */
    private OnSingleClickListener mOnSingleClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.model_set_layout);
        communicationSetLayout = (FrameLayout) findViewById(R.id.communicationSetLayout);
        roomSetLayout = (FrameLayout) findViewById(R.id.roomSetLayout);
        sceneSetLayout = (FrameLayout) findViewById(R.id.sceneSetLayout);
        userSetLayout = (FrameLayout) findViewById(R.id.userSetLayout);
        hdSetLayout = (FrameLayout) findViewById(R.id.hdSetLayout);
        installSetLayout = (FrameLayout) findViewById(R.id.installSetLayout);
        versionTxt = (TextView) findViewById(R.id.versionTxt);
        // isNewVersion is a Boolean that may be null, and null is treated like false. In that case
        // the scene row gets the bottom background and the install row keeps its layout
        // visibility.
        if (Configs.isNewVersion != null && Configs.isNewVersion) {
            sceneSetLayout.setBackgroundResource(R.drawable.setting_mode_item_bg_mid);
            installSetLayout.setVisibility(View.VISIBLE);
        } else {
            sceneSetLayout.setBackgroundResource(R.drawable.setting_mode_item_bg_bottom);
        }

        // When GATEWAY_OR_SERVER is false this overrides the block above. The user row appears,
        // and the scene row is no longer last, so it takes the middle background. The install row
        // is hidden even on a new version.
        if (Configs.GATEWAY_OR_SERVER == false) {
            userSetLayout.setVisibility(View.VISIBLE);
            sceneSetLayout.setBackgroundResource(R.drawable.setting_mode_item_bg_mid);
            installSetLayout.setVisibility(View.GONE);
        }

        // 判断是否有hd管理器
        try {
            // A database error is only logged, which leaves the HD row at its layout's default
            // visibility.
            RoomDao roomDao = new RoomDao(getHelper());
            if (roomDao.hasHDControl()) {
                hdSetLayout.setVisibility(View.VISIBLE);
            } else {
                hdSetLayout.setVisibility(View.GONE);
            }
        } catch (SQLException e) {
            Log.e("DS-AIR", e.getMessage());
        }

        // 版本号
        try {
            // Flag 0 asks for no extra package data; only versionName is read and appended to the
            // app_version label.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionTxt.setText(getString(R.string.app_version) + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("DS-AIR", e.getMessage());
        }

        mOnSingleClickListener = new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                Intent intent = null;
                switch (v.getId()) {
                case R.id.roomSetLayout:
                    // Rows tied to rooms, scenes and HD controllers return without navigating when
                    // checkFSMStatus fails. The network, user and install rows open regardless.
                    if (!checkFSMStatus()) {
                        return;
                    }
                    intent = new Intent(ModeSetActivity.this, RoomsModeSettingActivity.class);
                    break;
                case R.id.communicationSetLayout:
                    intent = new Intent(ModeSetActivity.this, CommunicationSettingActivity.class);
                    break;
                case R.id.sceneSetLayout:
                    if (!checkFSMStatus()) {
                        return;
                    }
                    intent = new Intent(ModeSetActivity.this, SceneSetActivity.class);
                    break;
                case R.id.hdSetLayout:
                    if (!checkFSMStatus()) {
                        return;
                    }
                    intent = new Intent(ModeSetActivity.this, HDListActivity.class);
                    break;
                case R.id.userSetLayout:
                    intent = new Intent(ModeSetActivity.this, UsersSettingActivity.class);
                    break;
                case R.id.installSetLayout:
                    intent = new Intent(ModeSetActivity.this, InstallSetActivity.class);
                    break;
                default:

                    break;
                }
                startActivity(intent);

            }
        };

        // Every row gets the listener, including hidden ones; rows set to GONE receive no clicks.
        communicationSetLayout.setOnClickListener(mOnSingleClickListener);
        roomSetLayout.setOnClickListener(mOnSingleClickListener);
        sceneSetLayout.setOnClickListener(mOnSingleClickListener);
        hdSetLayout.setOnClickListener(mOnSingleClickListener);
        userSetLayout.setOnClickListener(mOnSingleClickListener);
        installSetLayout.setOnClickListener(mOnSingleClickListener);
    }
}
