/*
 * Fetches the update manifest over FTP for AppUpdateManager. connect starts a thread that logs in,
 * opens a stream on the manifest path and then raises a volatile flag that the caller polls. The
 * caller reads and closes the stream, and later calls disConnected to log out. One FTPClient per
 * instance is reused across connect calls.
 */
package com.peldarel.dsair.comm;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FTPConnectTool {
	private int port=21;
	private String url="ftp.app-updates.example";
	private String username="FTP_USERNAME";
	private String password="FTP_PASSWORD";
	private String pathname="/APPupd/DS-AIR.json";
	private InputStream inputStream = null;
	/**
	 * Volatile so the polling thread sees the fetch thread's write; it is only ever set to true,
	 * so after one finished attempt later polls report finished at once.
	 */
	private volatile boolean isGetStreamFinish = false;
	private FTPClient ftpClient = new FTPClient();
	public FTPConnectTool() {

	}
	public void connect(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if(connectToSer()) {
						inputStream = null;
						inputStream = ftpClient.retrieveFileStream(pathname);
					}else{
						//连接服务器失败
						disConnected();
					}
					// Reached after success and after a failed login alike; an exception from
					// retrieveFileStream skips it.
					isGetStreamFinish = true;
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 *登录FTP服务器 
	 */
	private boolean connectToSer(){
		boolean success = false;
		try {
			// Two-second limit on opening the connection; an already connected client is reused
			// without reconnecting.
			ftpClient.setConnectTimeout(2000);
			if(!ftpClient.isConnected()){
				ftpClient.connect(url,port);
			}
			ftpClient.setControlEncoding("UTF-8");
			ftpClient.enterLocalPassiveMode();
			int replyCode = ftpClient.getReplyCode();
			// Login is tried only after a 2xx reply; binary type keeps the file bytes unchanged.
			if(FTPReply.isPositiveCompletion(replyCode)){
				if(ftpClient.login(username, password)){
					ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
					success = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 判断是否从服务器中获取到数据流
	 */
	public boolean isGetStreamFinish(){
		return this.isGetStreamFinish;
	}

	/**
	 * 返回从服务器获取的数据流
	 */
	public InputStream getInputStream(){
		return this.inputStream;
	}

	/**
	 * 当解析完json数据后，关闭打开的流
	 */
	public void closeInputStream(){
		try{
			if(this.inputStream != null){
				this.inputStream.close();
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	/**
	 * 判断是否连接服务器
	 */
	public boolean isConnected(){
		return this.ftpClient.isConnected();
	}
	/**
	 *退出并断开FTP连接 
	 */
	public boolean disConnected(){
		try {
			if(inputStream != null) {
				inputStream.close();
			}
			if(isConnected()) {
				//退出登录FTP
				ftpClient.logout();
				//断开FTP服务器连接
				ftpClient.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// True when the control connection is down afterwards; an IOException from logout can
		// leave it connected and give false.
		return !this.ftpClient.isConnected();
	}
}
