/*
 * Lets the signed-in user change their password on the gateway. The OK button runs check() on the
 * three fields, then changePW() sends the stored username with the old and new passwords through
 * SocketClient. The reply arrives in PTLCmdHandler.resultReceived and is forwarded as a MSG_RESULT
 * message to mHandler. mHandler shows the outcome, updates a remembered password and closes the
 * screen on success. One reused toast keeps messages from queuing up, and a touch outside the
 * inputs hides the soft keyboard.
 */
package com.peldarel.dsair.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.PTLCmdHandler;
import com.peldarel.dsair.comm.SocketClient;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.comm.bean.system.ChangePWParam;
import com.peldarel.dsair.comm.bean.system.ChangePWResult;
import com.peldarel.dsair.common.Preferences;
import com.peldarel.dsair.view.OnSingleClickListener;

public class ChangePasswordActivity extends BaseActivity {

	private EditText oldpasswordtext;
	private EditText newpasswordtext;
	private EditText confirmpasswordtext;

	private Button ok;
	
	/**
	 * Created on the first showToast call and reused afterwards, so a new message replaces the one
	 * on screen instead of waiting behind it.
	 */
	private Toast mToast;

	/**
	 * The value of what posted by resultReceived; the gateway status travels in arg1.
	 */
	private static final int MSG_RESULT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_layout);

		findViews();
		initViews();
	}

	private void findViews() {
		oldpasswordtext = (EditText) findViewById(R.id.oldpasswordtext);
		newpasswordtext = (EditText) findViewById(R.id.newpasswordtext);
		confirmpasswordtext = (EditText) findViewById(R.id.confirmpasswordtext);
		ok = (Button) findViewById(R.id.ok);

	}

	private void initViews() {
		ok.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				if(check()){
					changePW();
				}
			}
		});

	}

	private void changePW() {
		// Both values are trimmed, as in check(), so spaces around the input never become part of
		// the password.
		String oldpass = oldpasswordtext.getText().toString().trim();
		String newpass = newpasswordtext.getText().toString().trim();

		ChangePWParam param = new ChangePWParam();
		param.setUsername(Preferences.getInstance().getUsername());
		param.setOldPassword(oldpass);
		param.setNewPassword(newpass);
		// The reply is not handled inside the callback but posted to mHandler, so toasts and
		// finish() run on the thread that created the handler.
		SocketClient.getInstance().asyncSend(new PTLCmdHandler(param) {

			@Override
			public void resultReceived(BaseResult baseResult) {
				ChangePWResult result = (ChangePWResult) baseResult;
				// handleMessage treats status 0 as failure and 1 as success; any other value shows
				// nothing and leaves the screen open.
				Message msg = mHandler.obtainMessage(MSG_RESULT,
						result.getStatus(), 0);
				mHandler.sendMessage(msg);
			}
		});

	}

	/**
	 * Tests run in order and stop at the first failure, focusing that field; with the old password
	 * blank, only that error is shown. Values are compared after trimming, so "abc " confirms
	 * "abc".
	 */
	private boolean check() {
		if (oldpasswordtext.getText().toString().trim().length() == 0) {
			showToast(R.string.err_old_password_miss);

			oldpasswordtext.requestFocus();

			return false;
		} else if (newpasswordtext.getText().toString().trim().length() == 0) {
			showToast(R.string.err_new_password_miss);
			newpasswordtext.requestFocus();
			return false;

		} else if (!newpasswordtext.getText().toString().trim().equals(confirmpasswordtext.getText().toString().trim())) {
			showToast(R.string.err_password_confirm_err);
			confirmpasswordtext.requestFocus();
			return false;
		} else {
			return true;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_RESULT) {
				if (msg.arg1 == 0) {
					showToast(R.string.change_pw_fail);

				} else if (msg.arg1 == 1) {
					showToast(R.string.change_pw_success);
					
					// a remembered password follows the change
					Preferences prefs = Preferences.getInstance();
					// A null or empty stored password is left alone, so nothing gets saved for a
					// user who had no password remembered.
					if (prefs.getPassword() != null && prefs.getPassword().length() > 0) {
						prefs.setPassword(newpasswordtext.getText().toString().trim());
					}
					finish();
				}
			}
		}
	};
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs only for touches that reach the activity itself, and only while a focused view has
		// a window token, which closeInputMethod passes on.
		if(event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
			closeInputMethod();
		}
		return super.onTouchEvent(event);
	}
	
	private void closeInputMethod(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Rewrites the text and duration of the existing toast rather than making another one.
	 */
	private void showToast(int resId){
		if(mToast == null){
			mToast = Toast.makeText(ChangePasswordActivity.this, resId, Toast.LENGTH_SHORT);
		}else{
			mToast.setText(getText(resId));
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
}
