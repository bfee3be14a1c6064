/*
 * Hosts an installer settings screen in which a WebView shows bundled HTML pages and a row of
 * buttons switches between them. On start, a login dialog sets the shared Configs.isLogin flag,
 * and that flag decides which buttons are shown. Each button click hides the row, shows the back
 * button and swaps the WebView client before loading a page, so the finish callback that runs
 * matches that page. The gateway IP and MAC reach page scripts through jsString, and a page can
 * hand a MAC back through a JavaScript bridge. Back, from the button or the system key, rebuilds
 * the row from Configs.isLogin and reloads the start page.
 */
package com.peldarel.dsair.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.peldarel.dsair.R;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.common.Preferences;
import com.peldarel.dsair.view.OnSingleClickListener;

@SuppressLint("SetJavaScriptEnabled")
public class InstallSetActivity extends BaseActivity {
	/**
	 * Source of the gateway IP and MAC that seed the pages; it is read each time a page finishes,
	 * so a newer stored value is picked up.
	 */
	private Preferences prefs = Preferences.getInstance();
	// 设置“修改”按钮，“安装人员专用通道”按钮，“用户安装添加”按钮，用于控制设置的进入及位置显示
	private Button btn_modify, btn_dev_install, btn_usr_install, btn_room_info,btn_goback,btn_install_reset;
	private EditText etname, etpwd;// 设置“安装人员专用通道”用户及密码输入框
	private WebView wv;
	private String gw_ip;// 模块IP
	private String gw_mac;// 模块MAC
	/**
	 * Limits the getData injection to once per load of install.html or dev_install.html; it is set
	 * back to false only just before dev_install.html is loaded.
	 */
	private boolean loadingFinished = false;
	private static final int MSG_QUERY = 1;
	private OnSingleClickListener mOnSingleClickListener;
	/**
	 * Loading spinner for the room info page; it is null whenever no spinner is showing, and
	 * onPageStarted relies on that to decide whether to create one.
	 */
	private ProgressDialog pBar=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.install_set_layout);
		
		btn_modify = (Button) findViewById(R.id.btn_modify);
		btn_dev_install = (Button) findViewById(R.id.btn_dev_install);
		btn_usr_install = (Button) findViewById(R.id.btn_usr_install);
		btn_room_info = (Button) findViewById(R.id.btn_room_info);
		btn_goback =(Button) findViewById(R.id.btn_goback);
		btn_install_reset=(Button)findViewById(R.id.btn_install_reset);

		wv = (WebView) findViewById(R.id.webView1);
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// setAllowFileAccessFromFileURLs exists only from API 16, hence the version check; it lets
		// scripts in the bundled asset pages read other file URLs.
		if (Build.VERSION.SDK_INT >= 16) {
			wv.getSettings().setAllowFileAccessFromFileURLs(true);
		}
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				if (loadingFinished) {
					return;
				}
				// The IP is read at finish time rather than in onCreate, so the page gets the
				// currently stored value; jsString quotes and escapes it so it stays one string
				// literal inside the injected call.
				gw_ip = prefs.getGatewayIP();
				wv.loadUrl("javascript:getData(" + jsString(gw_ip) + ");");
				loadingFinished = true;
			}
		});
		wv.loadUrl("file:///android_asset/html/install.html");
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.setFocusable(true);
		wv.setWebChromeClient(new WebChromeClient() {
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// If the hosting activity is finishing, returning false hands the alert back to
				// the WebView's default handling instead of opening a dialog on a closing window.
				if (view.getContext() instanceof BaseActivity) {
					BaseActivity bActivity = (BaseActivity) view.getContext();
					if (bActivity.isFinishing()) {
						return false;
					}
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(view
						.getContext());
				builder.setTitle("");
				builder.setMessage(message);
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						});
				// The dialog cannot be cancelled, so the page's script resumes only through the
				// button that calls confirm; returning true tells the WebView the result is
				// resolved here.
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}

			public boolean onJsConfirm(WebView view, String url, String message,
					final JsResult result) {
				if (view.getContext() instanceof BaseActivity) {
					BaseActivity bActivity = (BaseActivity) view.getContext();
					if (bActivity.isFinishing()) {
						return false;
					}
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(view
						.getContext());
				builder.setTitle("");
				builder.setMessage(message);
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						});
				// Cancel resolves the page's confirm() as false, and the positive button resolves
				// it as true.
				builder.setNeutralButton("取消",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.cancel();
							}
						});
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}
		});
		
		// Exposes SetMacOnAndroid to page script under the name InstallSetActivity; the value it
		// receives is kept in gw_mac and later fills the device ID on the registration page.
		wv.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void SetMacOnAndroid(String msg) {
				gw_mac = msg;
			}
		}, "InstallSetActivity");
		
		//安装设置安装人员登录入口
		LayoutInflater inflater = getLayoutInflater();
		// The login dialog is built and shown right away in onCreate, so the button row keeps its
		// layout defaults until the user picks login or cancel.
		View layout = inflater.inflate(R.layout.install_dialog,(ViewGroup) findViewById(R.id.dialog));
		etname = (EditText) layout.findViewById(R.id.etname);
		etpwd = (EditText) layout.findViewById(R.id.etpwd);
		AlertDialog.Builder builder = new AlertDialog.Builder(layout.getContext());
		builder.setTitle("安装人员专用通道");
		builder.setView(layout);
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel is treated as a failed login: the shared flag is cleared, a
						// notice is shown, the add-device button is shown and the location button
						// is hidden.
						Configs.isLogin = false;
						//登录失败提示
						AlertDialog.Builder builder = new AlertDialog.Builder(InstallSetActivity.this);
						builder.setTitle("登录失败").setCancelable(false).setMessage("对不起，您只有“申请远程控制”和“查看基本信息”的权限。")
								.setPositiveButton("确定",null);
						builder.create().show();
						btn_usr_install.setVisibility(View.VISIBLE);// 添加按钮
						btn_room_info.setVisibility(View.GONE);// 位置按钮
					}
				});
		builder.setPositiveButton("登录",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						//判断用户名密码，并进入对应界面
						if (etname.getText().toString().trim().equals("admin") && etpwd.getText().toString().equals("123456")) {
							Configs.isLogin = true;
							// 设置“修改”按钮，“安装人员专用通道”按钮，“用户安装添加”按钮，用于控制设置的进入及位置显示,对应显示为修改设置，设置，没有添加设备，位置信息
							btn_modify.setVisibility(View.VISIBLE);
							btn_dev_install.setVisibility(View.VISIBLE);
							btn_usr_install.setVisibility(View.GONE);
							btn_room_info.setVisibility(View.VISIBLE);
							btn_install_reset.setVisibility(View.VISIBLE);
						} else {
							Configs.isLogin = false;
							// 登录失败提示
							AlertDialog.Builder builder = new AlertDialog.Builder(InstallSetActivity.this);
							builder.setTitle("登录失败").setCancelable(false).setMessage("对不起，您只有“申请远程控制”和“查看基本信息”的权限。").setPositiveButton("确定",null);
							builder.create().show();
							// 用户登录显示添加设备
							btn_usr_install.setVisibility(View.VISIBLE);
							btn_room_info.setVisibility(View.GONE);
						}
					}
				});
		builder.show();

		// One listener serves all six buttons. Every branch except back hides the row and shows
		// back, so onBackPressed can tell from back's visibility whether a subpage is open.
		mOnSingleClickListener = new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				switch (v.getId()) {
				// 按钮可否实现单击功能只因为随着事件执行，其显示状态不断变化。
				case R.id.btn_dev_install:// 将设置的状态现实为：返回、安装设置具体内容、显示对应内容，同时按钮下移
					// Cleared before the new client is set, so that client's first onPageFinished
					// injects getData into dev_install.html.
					loadingFinished = false;
					wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
					wv.getSettings().setJavaScriptEnabled(true);
					wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
					btn_modify.setVisibility(View.GONE);
					btn_dev_install.setVisibility(View.GONE);
					btn_usr_install.setVisibility(View.GONE);
					btn_room_info.setVisibility(View.GONE);
					btn_install_reset.setVisibility(View.GONE);
					btn_goback.setVisibility(View.VISIBLE);
					wv.setWebViewClient(new WebViewClient() {
						public void onPageFinished(WebView view, String url) {
							if (loadingFinished) {
								return;
							}
							gw_ip = prefs.getGatewayIP();
							wv.loadUrl("javascript:getData(" + jsString(gw_ip) + ");");
							loadingFinished = true;
						}
					});

					wv.loadUrl("file:///android_asset/html/dev_install.html");

					break;
				case R.id.btn_install_reset:
					wv.getSettings().setJavaScriptEnabled(true);
					wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
					if (Build.VERSION.SDK_INT >= 16) {
						// Lets the reset page's script, loaded from a file URL, access content
						// from any origin; like the earlier setting, it needs API 16.
						wv.getSettings().setAllowUniversalAccessFromFileURLs(true);
					}
					// This client has no loadingFinished guard, so setIp is injected after every
					// page finish while it is set.
					wv.setWebViewClient(new WebViewClient() {
						public void onPageFinished(WebView view, String url) {
							gw_ip = prefs.getGatewayIP();
							wv.loadUrl("javascript:setIp(" + jsString(gw_ip) + ");");
						}
					});
					btn_modify.setVisibility(View.GONE);
					btn_dev_install.setVisibility(View.GONE);
					btn_usr_install.setVisibility(View.GONE);
					btn_room_info.setVisibility(View.GONE);
					btn_install_reset.setVisibility(View.GONE);
					btn_goback.setVisibility(View.VISIBLE);
					wv.loadUrl("file:///android_asset/html/reset.html");
					break;
				case R.id.btn_goback:// 返回，按钮下移，同时显示内容回复
					backKeyEvent();
					break;
					
				case R.id.btn_modify:// 隐藏所有按钮，只显示返回按钮，并进入修改状态
					wv.getSettings().setJavaScriptEnabled(true);
					wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
					btn_modify.setVisibility(View.GONE);
					btn_dev_install.setVisibility(View.GONE);
					btn_usr_install.setVisibility(View.GONE);
					btn_room_info.setVisibility(View.GONE);
					btn_install_reset.setVisibility(View.GONE);
					btn_goback.setVisibility(View.VISIBLE);
					// Stays on the current page and only switches it into edit mode through its
					// modify function; backKeyEvent calls modify(false) after reloading.
					wv.loadUrl("javascript:modify(true)");
					break;
				case R.id.btn_room_info:// 显示新网页
					try {
						// Runs on the UI thread, so the button row does not change until this
						// pause ends.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					btn_modify.setVisibility(View.GONE);
					btn_dev_install.setVisibility(View.GONE);
					btn_usr_install.setVisibility(View.GONE);
					btn_room_info.setVisibility(View.GONE);
					btn_install_reset.setVisibility(View.GONE);
					btn_goback.setVisibility(View.VISIBLE);

					wv.getSettings().setUseWideViewPort(true);
					wv.getSettings().setSupportZoom(true);
					wv.getSettings().setJavaScriptEnabled(true);
					wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
					// gw_ip holds whatever value the last page-finish callback read from
					// preferences.
					wv.loadUrl("http://" + gw_ip + "/room_info.cgi");
					wv.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageStarted(WebView view, String url, Bitmap favicon) {
							
							// A spinner is created only when none exists, so a second page start
							// while one is showing does not open another.
							if(pBar==null){
					            pBar=new ProgressDialog(InstallSetActivity.this);
					            pBar.setTitle("正在加载");
					            pBar.setMessage("请稍候...");
					            pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					            pBar.setCancelable(false);
					            pBar.show();
					        }
							
						}
						@Override
						public void onPageFinished(WebView view, String url) {
							// Set to null after dismissing, so the next page start shows a fresh
							// spinner.
							if(pBar!=null && pBar.isShowing()){
					            pBar.dismiss();
					            pBar=null;
					        }
							
						}
					});
					
					break;
					
				case R.id.btn_usr_install:// 注册
					// The blank page replaces the previous content while the registration page
					// loads.
					wv.loadUrl("file:///android_asset/html/blank.html");
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					btn_modify.setVisibility(View.GONE);
					btn_dev_install.setVisibility(View.GONE);
					btn_usr_install.setVisibility(View.GONE);
					btn_room_info.setVisibility(View.GONE);
					btn_install_reset.setVisibility(View.GONE);
					btn_goback.setVisibility(View.VISIBLE);
					wv.getSettings().setUseWideViewPort(true);
					wv.getSettings().setSupportZoom(true);
					wv.getSettings().setJavaScriptEnabled(true);
					wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
					wv.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
							String deviceId = "";
							// Uses the MAC sent by the page through the bridge first, then the
							// stored MAC, and leaves the field empty when neither is set.
							if (gw_mac == null || gw_mac.length() == 0) {
								gw_mac = prefs.getMacAddress();
							}
							if (gw_mac != null && gw_mac.length() > 0) {
								deviceId = gw_mac;
							}
							// evaluateJavascript is available from API 19; older versions run the
							// same script as a javascript: URL.
							if (Build.VERSION.SDK_INT >= 19) {
								wv.evaluateJavascript("javascript:document.getElementById('txtDeviceID').value = " + jsString(deviceId) + ";", null);
							} else {
								wv.loadUrl("javascript:document.getElementById('txtDeviceID').value = " + jsString(deviceId) + ";");
							}
						}
					});

					wv.loadUrl("https://ha.vendor.example/register.aspx");
					break;
				}

			}

		};
		
		btn_modify.setOnClickListener(mOnSingleClickListener);
		btn_dev_install.setOnClickListener(mOnSingleClickListener);
		btn_usr_install.setOnClickListener(mOnSingleClickListener);
		btn_room_info.setOnClickListener(mOnSingleClickListener);
		btn_goback.setOnClickListener(mOnSingleClickListener);
		btn_install_reset.setOnClickListener(mOnSingleClickListener);
	}

	// 根据控制界面的显示状态判断返回事件执行。
	@Override
	public void onBackPressed() {
		// The back button is visible only while a subpage is open, so system back first returns to
		// the start page and leaves the activity only from there.
		if (btn_goback.getVisibility() == View.VISIBLE) {
			backKeyEvent();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Installs the client before loading install.html, so this load's finish injects the gateway
	 * IP and then turns edit mode off; that client has no guard flag and repeats both calls on
	 * every finish.
	 */
	private void backKeyEvent() {
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				gw_ip = prefs.getGatewayIP();
				wv.loadUrl("javascript:getData(" + jsString(gw_ip) + ");");
				wv.loadUrl("javascript:modify(false)");
			}
		});
		// Rebuilds the same two button layouts that the login dialog produces on success and on
		// failure.
		if (Configs.isLogin) {
			btn_modify.setVisibility(View.VISIBLE);
			btn_dev_install.setVisibility(View.VISIBLE);
			btn_usr_install.setVisibility(View.GONE);
			btn_room_info.setVisibility(View.VISIBLE);
			btn_install_reset.setVisibility(View.VISIBLE);
			btn_goback.setVisibility(View.GONE);
		} else {
			btn_modify.setVisibility(View.GONE);
			btn_dev_install.setVisibility(View.GONE);
			btn_usr_install.setVisibility(View.VISIBLE);
			btn_room_info.setVisibility(View.GONE);
			btn_install_reset.setVisibility(View.GONE);
			btn_goback.setVisibility(View.GONE);
		}
		wv.loadUrl("file:///android_asset/html/install.html");
	}

	private static String jsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c == 0x7f || c == '\'' || c == '"' || c == '\\' || c == '%'
					|| c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.append('\'').toString();
	}

}
