/*
 * Shows the logged-in username from Preferences and opens ChangePasswordActivity when the password
 * row is tapped. One single-click listener is built in onCreate and switches on the clicked view's
 * id. Only the password row is registered with it, and the user-setting row gets no listener here.
 */
package com.peldarel.dsair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peldarel.dsair.R;
import com.peldarel.dsair.common.Preferences;
import com.peldarel.dsair.view.OnSingleClickListener;

public class UsersSettingActivity extends BaseActivity {

    private FrameLayout usersetting;
    private TextView mUserAccount;
    private FrameLayout changepassword;

    private OnSingleClickListener mOnSingleClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.users_setting_layout);
        usersetting = (FrameLayout) findViewById(R.id.boundto_setting_user);
        mUserAccount = (TextView) findViewById(R.id.user_account);
        changepassword = (FrameLayout) findViewById(R.id.boundto_setting_password);
        mUserAccount.setText(Preferences.getInstance().getUsername());

        // The intent is chosen by view id, so a new row needs its own case here and must also be
        // given this listener.
        mOnSingleClickListener = new OnSingleClickListener() {
            public void doOnClick(View v) {
                Intent intent = null;
                switch (v.getId()) {
                    case R.id.boundto_setting_password:
                        intent = new Intent(UsersSettingActivity.this, ChangePasswordActivity.class);
                        break;
                }
                UsersSettingActivity.this.startActivity(intent);
            }
        };
        changepassword.setOnClickListener(mOnSingleClickListener);


    }
}
