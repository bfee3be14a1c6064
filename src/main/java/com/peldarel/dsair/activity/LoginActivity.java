/*
 * Shows the login screen: it restores the saved username and, when one is stored, the password,
 * checks that both fields hold non-blank text, saves them to preferences and sends them to the
 * server through the shared socket client. The asynchronous reply becomes a message on mHandler,
 * and its status picks between a failure toast and opening HomeActivity while closing this screen.
 * The login button and the enter/done action of the password field share the same check-then-login
 * path. The other two buttons open RegisterActivity with a flag of 0 or 1 in the intent.
 */
package com.peldarel.dsair.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.PTLCmdHandler;
import com.peldarel.dsair.comm.SocketClient;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.comm.bean.system.LoginParam;
import com.peldarel.dsair.comm.bean.system.LoginResult;
import com.peldarel.dsair.common.Preferences;
import com.peldarel.dsair.view.OnSingleClickListener;

/**
 * 登录画面
 * 
 */
public class LoginActivity extends BaseActivity {

	private EditText mUsernameText;
	private EditText mPasswordText;
    private CheckBox mRememberPasswordBox;

    /**
	 * 登录按钮
	 */
	private Button mLoginButton;
	private Button mForgetPasswordButton;
	private Button mRegisterButton;

	/**
	 * Preferences singleton that holds the username and optional password; onCreate reads them
	 * back and login writes them.
	 */
	private Preferences prefs = Preferences.getInstance();

	/**
	 * 登录返回
	 */
	private final static int MSG_LOGINRESULT = 1;

	/** 响应handler */
	private Handler mHandler = new Handler() {
		// Runs on the thread that built the activity, so UI work is allowed here. arg1 carries the
		// LoginResult status: 0 shows the failure toast, 1 shows success and moves to the home
		// screen, and any other value does nothing.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_LOGINRESULT) {
				if(msg.arg1 == 0){
					//用户名或口令错误
					Toast.makeText(LoginActivity.this,
							getString(R.string.login_fail), Toast.LENGTH_SHORT)
							.show();
				}else if(msg.arg1 == 1){
					//登录成功
					Toast.makeText(LoginActivity.this,
							getString(R.string.login_success), Toast.LENGTH_SHORT)
							.show();
					//转入首页
					Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
					startActivity(intent);
					// Closing this screen means that going back from the home screen does not
					// return to login.
					finish();
				}
			}
		}
	};

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// findView must run before initView and the text restores below, since both use the view
		// fields it assigns.
		findView();
		initView();
		mUsernameText.setText(prefs.getUsername());
		// The password is restored, and the remember box ticked, only when a non-empty one was
		// saved. For example, after a login with the box unticked the password was cleared, so the
		// box starts unticked.
		if(prefs.getPassword()!=null&&prefs.getPassword().length()>0){
			mPasswordText.setText(prefs.getPassword());
			mRememberPasswordBox.setChecked(true);
		}
	}

	/**
	 * 初期化
	 */
	private void findView() {
		mForgetPasswordButton = (Button) findViewById(R.id.forgetpassword_button);
		mRegisterButton = (Button) findViewById(R.id.register_button);
		mLoginButton = (Button) findViewById(R.id.login_button);
		mUsernameText = (EditText) findViewById(R.id.username);
		mPasswordText = (EditText) findViewById(R.id.password);
        mRememberPasswordBox = (CheckBox)findViewById(R.id.remember_password_box);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// 登录按钮监听
		mLoginButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View view) {
				//隐藏软键盘
				closeInputMethod();
				//校验输入信息
				if (check()) {
					login();
				}
			}
		});
		// 忘记密码按钮监听
		mForgetPasswordButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View view) {
				// 转到忘记密码画面
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				// Same target as the register button; only this flag, 0 here and 1 there, tells
				// the two apart.
				intent.putExtra("com.peldarel.dsair.intent.extra.CLICK_FLAG", 0);
				startActivity(intent);
			}
		});
		// 注册按钮监听
		mRegisterButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View view) {
				// 转到注册画面
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				intent.putExtra("com.peldarel.dsair.intent.extra.CLICK_FLAG", 1);
				startActivity(intent);
			}
		});
		// 密码输入框事件监听
		mPasswordText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int action, KeyEvent event) {
				// Enter from a hardware keyboard, or from an IME with no set action, arrives as
				// IME_ACTION_UNSPECIFIED, and the done key as IME_ACTION_DONE. Both run the same
				// check-then-login path; other actions are ignored.
				switch (action) {
				case EditorInfo.IME_ACTION_UNSPECIFIED:
					if (check()) {
						login();
					}
					break;
				case EditorInfo.IME_ACTION_DONE:
					if (check()) {
						login();
					}
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs after the login attempt.
				return false;
			}
		});

	}

	/**
	 * 校验输入信息
	 * 
	 * @return 输入有效时为true
	 */
	private boolean check() {
		// Values are trimmed, so a field of only spaces counts as missing. The username is checked
		// first, so at most one error toast shows and focus goes to the first empty field.
		if (mUsernameText.getText().toString().trim().length() < 1) {
			Toast.makeText(this, R.string.err_login_username_miss, Toast.LENGTH_SHORT).show();
			mUsernameText.requestFocus();
			return false;
		}
		if (mPasswordText.getText().toString().trim().length() < 1) {
			Toast.makeText(this, R.string.err_login_password_miss, Toast.LENGTH_SHORT).show();
			mPasswordText.requestFocus();
			return false;
		}
		return true;
	}
	
	private void login(){
		// The trimmed values are both sent and saved, matching what check validated.
		String username = mUsernameText.getText().toString().trim();
		String password = mPasswordText.getText().toString().trim();
		//设置登录参数
		LoginParam loginParam = new LoginParam();
		loginParam.setUsername(username);
		loginParam.setPassword(password);
		//保存登录信息
		prefs.setUsername(username);
		if (mRememberPasswordBox.isChecked())
		    prefs.setPassword(password);
		else
            prefs.clearPassword();
		//发送给服务端校验
		SocketClient.getInstance().asyncSend(new PTLCmdHandler(loginParam){
			@Override
			public void resultReceived(BaseResult result) {
				 LoginResult loginResult = (LoginResult) result;
				 // Passing the status as arg1 through mHandler moves the toast and navigation onto
				 // the handler's thread, whichever thread delivers the result. The cast expects
				 // the reply to a LoginParam command to be a LoginResult.
				 mHandler.sendMessage(mHandler.obtainMessage(MSG_LOGINRESULT, loginResult.getStatus(), 0));
			}
		});
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//隐藏软键盘
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The keyboard is hidden only at the start of a touch gesture, and only when a focused
			// view is attached to a window.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				closeInputMethod();
			}
		}
		return super.onTouchEvent(event);
	}
	
	
	private void closeInputMethod(){
		InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
		// Using the decor view's token works whichever field has focus. HIDE_NOT_ALWAYS leaves a
		// keyboard that was shown with SHOW_FORCED on screen.
		manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
