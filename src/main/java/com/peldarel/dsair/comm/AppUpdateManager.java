/*
 * Checks a remote JSON manifest for a newer app build and downloads the APK it names.
 * checkAppVersion asks FTPConnectTool to fetch the manifest on its own thread, then polls it
 * through mHandler once a second. When the stream is ready, a worker thread reads it and parses it
 * into static fields. MSG_CHECK_FINISH then compares the server version code with the installed
 * one and reports to the current activity. downloadNewVer fetches BASE_URL plus the parsed APK
 * name into SAVE_DIR and posts finish or fail to the same handler. The server fields, the FTP tool
 * and the dialog are static, so every instance shares them and a later check reuses an earlier
 * result.
 */
package com.peldarel.dsair.comm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.peldarel.dsair.activity.APPVersionInfoActivity;
import com.peldarel.dsair.activity.HomeActivity;
import com.peldarel.dsair.common.Configs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App自动升级管理
 */
public class AppUpdateManager {
	/**
	 * The APK file name parsed from the manifest is appended to this directory URL to form the
	 * download request.
	 */
	public static final String BASE_URL = "https://www.app-updates.example/app/DS-AIR/";//更新文件所在目录
	public static final String SAVE_DIR = "/DS-AIR/";
	/**
	 * Filled only by parseJsonContent; while appNamefromSer and appVerCodefromSer still hold these
	 * initial values, isNeedUpdate reports null, meaning no server data yet.
	 */
	private static String appNamefromSer = "";
	private static String apkNamefromSer = "";//apk文件名
	private static String appVerNameFromSer = "";//当前版本名
	private static int appVerCodefromSer =0;//当前版本号
	private static String historyfromSer = "";//更新记录
	private static String apkSizeFromSer = "";
	public static boolean isChecked = false;
	private static Thread thread;
	private static ProgressDialog pBar;
	public static final int MSG_CHECK_START = 1;//开始监测有无新版本
	public static final int MSG_CHECK_FINISH = 2;//完成版本监测
	public static final int MSG_DOWNLOAD_FINISH = 3;//完成下载
	public static final int MSG_CHECK_FTP_CONNECT = 4;//监测FTP连接
	public static final int MSG_DOWNLOAD_FAIL = 5;//下载失败

	/**
	 * Static, so the tool made by the one-argument constructor serves every instance; the
	 * two-argument constructor leaves it as it was.
	 */
	private static FTPConnectTool mFTPConnectTool;
	private Context mContext;
	/**
	 * Counts MSG_CHECK_FTP_CONNECT polls and is never reset, so the reconnect limit covers every
	 * check this instance makes.
	 */
	private int ftpConnectCount = 0;

	public AppUpdateManager(Context context, ProgressDialog pDialog){
		this.mContext = context;
	}
	public AppUpdateManager(Context context) {
		this.mContext = context;
		this.mFTPConnectTool = new FTPConnectTool();

	}
	/**
	 * 检测版本更新
	 */
	public void checkAppVersion(){
		// Null means no manifest has been parsed yet and it must be fetched; otherwise the cached
		// static values already answer and the check finishes at once.
		if(isNeedUpdate() == null) {
			if (mContext instanceof APPVersionInfoActivity) {
				//设置对话框属性
				if (pBar == null) {
					pBar = new ProgressDialog(mContext);
					pBar.setTitle("正在检测新版本");
					pBar.setMessage("请稍候...");
					pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pBar.setCancelable(false);
					pBar.show();
				}
			}
			this.mFTPConnectTool.connect();
			// The FTP fetch runs on its own thread, so its result is polled one second later
			// rather than awaited.
			this.mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHECK_FTP_CONNECT), 1000);
		}else {
			mHandler.sendEmptyMessage(MSG_CHECK_FINISH);
		}
	}
	
	/**
	 * 与服务器中version版本进行比对 
	 * result=true  有新版本 
	 * result=false 没有新版本
	 * result=null  尚未获取到服务器版本信息
	 */ 
	private Boolean isNeedUpdate(){
		// Example: server VerCode 12 against installed 11 gives true; an unreadable installed code
		// is -1, so any positive server code then gives true.
		if (AppUpdateManager.appVerCodefromSer>getVerCode()) {
			return true;
		}else if (appNamefromSer == "" && appVerCodefromSer == 0 ) {
			return null;	
		}else { 
			return false;
		}	
	}

	/**
	 * 获取应用名称
	 */
	private String getAppName(){
		String appName = "";
		try {
			PackageManager packageManager = mContext.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), 0);
			// The cast expects the label to be a String; any failure leaves the empty name.
			appName = new String(((String) packageManager.getApplicationLabel(applicationInfo)).getBytes("UTF-8"), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appName;
	}
	
	/** 
	 * 获取当前客户端版本 
	 */ 
	private int getVerCode(){ 
			int verCode = -1; 
			try {
				verCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} 
			return verCode; 
	}

	/**
	 * 获取当前版本
	 */
	public String getVerName(){
		String verName = "" ;
		try {
			verName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0 ).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	return verName ;
	}
	
	
	/**
	 * 获取更新内容
	 */
	public String getHistoryfromSer(){
		return historyfromSer;
	}

	public String getJsonContent(){
		if(this.mFTPConnectTool.isConnected()){
			// Reads the whole manifest on the calling thread; an unconnected client yields an
			// empty string, which the handler treats as a reason to retry.
			return changeInputString(this.mFTPConnectTool.getInputStream());
		}else{
			return "";
		}
	}

	/**
	 * 将从服务器下载的inputstream转换为string字符串
	 */
	private String changeInputString(InputStream is){
		String jsonString = "";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len = -1;
		byte[] buf = new byte[1024];
		try{
			// Reads 1 KB at a time until end of stream; a null stream or read error lands in the
			// catch and the empty string is returned.
			while ((len = is.read(buf)) != -1){
				baos.write(buf, 0, len);
			}
			// Decoded with the platform default charset.
			jsonString = new String(baos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * 解析JSON格式字符串
	 * @param jsonString
	 */
	private void parseJsonContent(String jsonString) {
		try {
			// The manifest must be a JSON array; only its first object is read.
			JSONArray array = new JSONArray(jsonString);
			if(array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);
				// Fields are assigned in this order and the first missing key stops parsing,
				// keeping those already set; e.g. a manifest without VerCode sets the names but
				// leaves the code at 0, so isNeedUpdate no longer gives null.
				AppUpdateManager.appNamefromSer = new String(obj.getString("AppName").getBytes("UTF-8"), "UTF-8");
				AppUpdateManager.apkNamefromSer = obj.getString("ApkName");
				AppUpdateManager.appVerNameFromSer = obj.getString("VerName");
				AppUpdateManager.appVerCodefromSer = obj.getInt("VerCode");
				AppUpdateManager.apkSizeFromSer = obj.getString("ApkSize");
				historyfromSer = new String(obj.getString("History").getBytes("UTF-8"), "UTF-8");
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 联网下载最新的APK文件  
	 */
	public void downloadNewVer() {
		//设置对话框属性
		if(pBar == null){
			pBar = new ProgressDialog(mContext);
		}
		// Reuses a dialog left from a check or creates one; the horizontal style gives a bar
		// driven by byte counts.
		pBar.setTitle("正在下载");
		pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pBar.setCanceledOnTouchOutside(false);
		pBar.show();
		//开线程下载 	
		new Thread() {
			@Override
			public void run() {
				//建立http客户端 
				HttpClient client = new DefaultHttpClient();
				//使用get请求
				HttpGet get =  new HttpGet(BASE_URL + apkNamefromSer);//新版APK目录下的/升级下载地址/文件名
				HttpResponse response;
				try {
					response = client.execute(get);
					//获取的响应实体 
					HttpEntity entity = response.getEntity();
					// Content length sets the bar maximum; the running count of written bytes sets
					// its progress.
					long length = entity.getContentLength();
					if(pBar!=null) pBar.setMax((int) length);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = new File(Environment.getExternalStorageDirectory() + File.separator + SAVE_DIR);//保存目录
						//判断是否有此目录  没有就新建目录
						if (!file.exists()) {
							file.mkdir();
						}
						File ApkFile = new File(file, apkNamefromSer);
						// The server-supplied name must resolve inside the save directory; a name
						// such as ../x.apk resolves outside and is refused with an IOException,
						// which posts MSG_DOWNLOAD_FAIL.
						if (!isInsideDir(file, ApkFile)) {
							throw new IOException("Invalid apk file name: " + apkNamefromSer);
						}
						fileOutputStream = new FileOutputStream(ApkFile);
						int count = 0;
						byte[] buf = new byte[1024];
						while(true) {
							int numRead = is.read(buf);
							if ( numRead == -1) {
								break;
							}
							fileOutputStream.write(buf, 0, numRead);
							count += numRead;
							//更新进度条
							if(pBar!=null) pBar.setProgress(count);
						}
					}
					//文件下载完成后关闭流.释放资源
						if (fileOutputStream != null) {
							fileOutputStream.flush();
							fileOutputStream.close();
						}
					// Also sent when the entity had no content stream, since nothing was thrown.
					mHandler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
				} catch (SocketException e){
					mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
				}catch (ClientProtocolException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAIL);
				} finally {
					client.getConnectionManager().shutdown();
				}
			};
		}.start();
	}

	/**
	 * 判断文件是否位于指定目录下
	 */
	private static boolean isInsideDir(File dir, File f) {
		try {
			// Canonical paths resolve .. and links first; the trailing separator keeps a sibling
			// like /sdcard/DS-AIRx from matching /sdcard/DS-AIR and rejects the directory itself.
			// A resolving error counts as outside.
			return f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that created
	 * this manager; background threads post here to reach that thread.
	 */
	private Handler mHandler = new Handler(){
		// Allows three MSG_CHECK_START retries of checkAppVersion; the fourth gives up and
		// finishes.
		private int searchCount = 1;
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_CHECK_START:
					if(searchCount <= 3) {
						//检测有无新APP版本
						checkAppVersion();
					} else {
						mHandler.sendEmptyMessage(MSG_CHECK_FINISH);
					}
					searchCount++;
					break;
				// Disconnecting does network I/O, so it runs on its own thread while the result is
				// reported here.
				case MSG_CHECK_FINISH:
					//完成监测新版本
					new Thread(new Runnable() {
						@Override
						public void run() {
							mFTPConnectTool.disConnected();
						}
					}).start();

					Configs.isNeedUpdate = isNeedUpdate();
					// Null sends the version screen back to checkNetWork; a true or false result
					// goes to its showDialog, or to HomeActivity's showNewVerImage for either
					// value.
					if(Configs.isNeedUpdate == null){
						//完成检测app版本
						if(mContext instanceof APPVersionInfoActivity) {
							if (pBar != null && pBar.isShowing()) {
								pBar.cancel();		//关闭进度对话框
							}
							pBar = null;
							((APPVersionInfoActivity) mContext).checkNetWork();
						}
					}else{
						//完成检测app版本
						if(mContext instanceof APPVersionInfoActivity) {
							if (pBar != null && pBar.isShowing()) {
								pBar.cancel();		//关闭进度对话框
							}
							pBar = null;
							((APPVersionInfoActivity) mContext).showDialog(isNeedUpdate(), appVerNameFromSer, apkSizeFromSer);
						}else if(mContext instanceof HomeActivity){
							((HomeActivity) mContext).showNewVerImage();
						}
					}
					break;
				case MSG_DOWNLOAD_FINISH:
					//下载完成
					if(pBar!=null && pBar.isShowing()){
						pBar.cancel();	 //关闭进度对话框
					}
					if(mContext instanceof APPVersionInfoActivity) {
						((APPVersionInfoActivity) mContext).downloadFinish(Environment.getExternalStorageDirectory() + SAVE_DIR, apkNamefromSer);//显示提示安装信息
					}
					break;
				case MSG_CHECK_FTP_CONNECT:
					// On a first check the counter starts at 0, so polls come at 1, 2, 3 and 4
					// seconds, the first three reconnecting and the fourth finishing without data.
					if(mFTPConnectTool.isGetStreamFinish()){
						thread = new Thread(new Runnable() {
							@Override
							public void run() {
								String jsonString = getJsonContent();
								// An empty read means no data arrived, so a fresh check is queued;
								// removeMessages leaves only one retry pending.
								if(jsonString.isEmpty()){
									mHandler.removeMessages(MSG_CHECK_START);
									mHandler.sendEmptyMessage(MSG_CHECK_START);
								}else{
									// The whole text is already in memory, so the stream can be
									// closed before parsing.
									mFTPConnectTool.closeInputStream();
									parseJsonContent(jsonString);
									mHandler.sendEmptyMessage(MSG_CHECK_FINISH);
								}
							}
						});
						thread.start();
					} else {
						if(ftpConnectCount < 3){
							mFTPConnectTool.connect();
							mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CHECK_FTP_CONNECT), 1000);
						}else{
							mHandler.sendEmptyMessage(MSG_CHECK_FINISH);
						}
					}
					// Counted on both branches, so a successful poll also uses up an attempt.
					ftpConnectCount++;
					break;
				case MSG_DOWNLOAD_FAIL:
					//下载失败
					if(pBar!=null && pBar.isShowing()){
						pBar.cancel();	 //关闭进度对话框
					}
					//清理已下载的文件
					File saveDir = new File(Environment.getExternalStorageDirectory() + SAVE_DIR);
					File file = new File(saveDir,apkNamefromSer);
					if(isInsideDir(saveDir, file) && file.exists()){
						file.delete();
					}
					if(mContext instanceof APPVersionInfoActivity) {
						((APPVersionInfoActivity) mContext).downloadFail();
					}
					break;
			}
		};
	};
}
