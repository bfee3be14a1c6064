/*
 * Runs at startup to choose a connection path before opening the next screen. It clears the stored
 * air conditioner records, and then a background task checks the network. On Wi-Fi it tries the
 * gateway directly, then finds it again by DHCP broadcast and saves its IP and MAC, and falls back
 * to the server when those attempts fail or the handshake gets no reply. On mobile data it goes
 * straight to the server. The outcome is kept in the shared FSMWorker.status and
 * Configs.GATEWAY_OR_SERVER, and onPostExecute opens LoginActivity only after a server connection,
 * otherwise HomeActivity in gateway mode.
 */
package com.peldarel.dsair.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.DHCPConnectTool;
import com.peldarel.dsair.comm.FSMStatus;
import com.peldarel.dsair.comm.FSMWorker;
import com.peldarel.dsair.comm.PTLCmdHandler;
import com.peldarel.dsair.comm.SocketClient;
import com.peldarel.dsair.comm.bean.system.HandShakeParam;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.common.Preferences;
import com.peldarel.dsair.db.dao.AirConDao;
import com.peldarel.dsair.util.NetUtils;

import java.sql.SQLException;

public class LoadingActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_layout);

		try {
			// Cleared before any connection attempt, so every creation of this activity starts
			// with no stored air conditioner records.
			new AirConDao(getHelper()).deleteAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		new ConnectTask().execute();
	}

	class ConnectTask extends AsyncTask<Void, Void, Void> {
		/**
		 * An ack that arrives more than this long after the handshake began is ignored; three
		 * tries with 5 s waits add up to these 15 s.
		 */
		private final long MAX_WAIT_TIME = 15 * 1000;
		private final int RETRY_CNT = 3;
		private final int WAIT_FOR_HANDSHAKE = 5000;
		private final int WAIT_FOR_CONNECT = 2000;
		private NetUtils mNetUtils = null;
		private boolean handShakeOK = false;
		/**
		 * Sends a handshake up to three times, each followed by a wait of up to 5 s on this
		 * Runnable's monitor. An ack within 15 s sets AUTHORIZED_OK and wakes the wait early; with
		 * no ack, the task falls back to the server.
		 */
		Runnable handShake = new Runnable() {
			@Override
			public void run() {
				HandShakeParam param = new HandShakeParam();
				long startTime = System.currentTimeMillis();
				for (int i = 0; i < RETRY_CNT; i++) {
					// Stops resending once an earlier send has been acknowledged.
					if (handShakeOK) {
						break;
					}
					SocketClient.getInstance().asyncSend(
							new PTLCmdHandler(param) {
								@Override
								public void ackReceived() {
									long interval = System.currentTimeMillis()
											- startTime;
									if (interval <= MAX_WAIT_TIME) {
										handShakeOK = true;
										FSMWorker.status = FSMStatus.AUTHORIZED_OK;
										notifyThread();
									}
								}
							});
					waitForHandShake();
				}
				if (FSMWorker.status != FSMStatus.AUTHORIZED_OK) {
					connectToSer();
				}
			}

			public synchronized void notifyThread() {
				this.notify();
			}

			public synchronized void waitForHandShake() {
				try {
					this.wait(WAIT_FOR_HANDSHAKE);
				} catch (InterruptedException e) {
					Log.e("DS-AIR", e.getMessage());
				}
			}
		};

		/**
		 * Sets FSMWorker.status, which doInBackground switches on right after.
		 */
		private void detectNetworkAvaliable() {
			if (mNetUtils == null) {
				mNetUtils = new NetUtils();
			}

			if (!mNetUtils.isNetworkConnected(LoadingActivity.this)) {
				FSMWorker.status = FSMStatus.NO_INTERNET;
			} else if (mNetUtils.isWifiConnected(LoadingActivity.this)) {
				FSMWorker.status = FSMStatus.WIFI_DETECTED;
			} else {
				FSMWorker.status = FSMStatus.MOBILE_DETECTED;
			}
		}

		private void connectToSer() {
			// False selects server mode, and SocketClient.init is called after the flag is set.
			Configs.GATEWAY_OR_SERVER = false;
			SocketClient.init(LoadingActivity.this);
			if (SocketClient.getInstance().connect()) {
				FSMWorker.status = FSMStatus.SUCCESS_CONNECTED_WITH_SVR;
			} else {
				FSMWorker.status = FSMStatus.FAILED_CONNECTED_WITH_SVR;
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			detectNetworkAvaliable();
			switch (FSMWorker.status) {
			case WIFI_DETECTED: {
				Configs.GATEWAY_OR_SERVER = true;
				SocketClient.init(LoadingActivity.this);
				boolean connected = false;
				int curCount;
				for (curCount = 0; curCount < RETRY_CNT; curCount++) {
					connected = SocketClient.getInstance().connect();
					if (connected) {
						break;
					} else {
						waitForConnect();
					}
				}

				if (connected) {
					// this background thread waits for the handshake, not the main thread
					handShake.run();
				} else {
					String[] gw_info = null;
					for (curCount = 0; curCount < RETRY_CNT; curCount++) {
						DHCPConnectTool dhcpTool = new DHCPConnectTool(
								LoadingActivity.this);
						gw_info = dhcpTool.broadcastToGateway();
						if (gw_info != null) {
							break;
						} else {
							waitForConnect();
						}
					}

					// A usable reply holds exactly two entries, the IP first and the MAC second;
					// anything else falls back to the server.
					if ((gw_info != null) && (gw_info.length == 2)) {
						String ip = gw_info[0];
						String macAddress = gw_info[1];
						Preferences prefs = Preferences.getInstance();
						prefs.setGatewayIP(ip);
						prefs.setMacAddress(macAddress);
						SocketClient.init(LoadingActivity.this);
						connected = false;
						for (curCount = 0; curCount < RETRY_CNT; curCount++) {
							connected = SocketClient.getInstance().connect();
							if (connected) {
								break;
							} else {
								waitForConnect();
							}
						}

						if (!connected) {
							connectToSer();
						}
						else
							handShake.run();
					} else {
						connectToSer();
					}
				}
			}
				break;
			case MOBILE_DETECTED:
				connectToSer();
				break;
			case NO_INTERNET:
				// Only initializes the client; no connection is attempted.
				SocketClient.init(LoadingActivity.this);
				break;
			default:
				break;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Intent intent = null;
			if (FSMWorker.status == FSMStatus.SUCCESS_CONNECTED_WITH_SVR) {
				intent = new Intent(LoadingActivity.this, LoginActivity.class);
			} else {
				// Every outcome other than a server connection, including a gateway handshake or
				// no network, opens the home screen in gateway mode.
				Configs.GATEWAY_OR_SERVER = true;
				intent = new Intent(LoadingActivity.this, HomeActivity.class);
			}
			startActivity(intent);
			finish();
		}

		/**
		 * Nothing notifies this task's monitor, so unless interrupted this is a plain 2 s pause
		 * between retries.
		 */
		public synchronized void waitForConnect() {
			try {
				this.wait(WAIT_FOR_CONNECT);
			} catch (InterruptedException e) {
				Log.e("DS-AIR", e.getMessage());
			}
		}
	}
}
