/*
 * Decides at startup where to connect and which screen to open. On a background thread it
 * classifies the network as none, Wi-Fi or mobile into the static status. On Wi-Fi it tries the
 * gateway through SocketClient and falls back to the server; on mobile it goes straight to the
 * server. Afterwards, on the UI thread, only a successful server connection opens LoginActivity;
 * every other outcome, including a reached gateway, opens HomeActivity.
 */
package com.peldarel.dsair.comm;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.peldarel.dsair.activity.HomeActivity;
import com.peldarel.dsair.activity.LoginActivity;
import com.peldarel.dsair.comm.bean.system.HandShakeParam;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.util.NetUtils;

public class FSMWorker extends AsyncTask<Void, Void, Void> {
    /**
     * Static, so the last state is visible to other classes and to later runs of this task.
     */
    public static FSMStatus status = FSMStatus.SYS_INIT;
    private NetUtils mNetUtils = null;
    private Context mContext;
    private final long MAX_WAIT_TIME = 1000;

    public FSMWorker(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {

    }

    /**
     * 检测网络状态及类型
     */
    private void detectNetworkAvaliable() {
        if (mNetUtils == null) {
            mNetUtils = new NetUtils();
        }
        if (!mNetUtils.isNetworkConnected(mContext)) {
            status = FSMStatus.NO_INTERNET;
        } else {
            // 检测无线网络
            if (mNetUtils.isWifiConnected(mContext)) {
                status = FSMStatus.WIFI_DETECTED;
            }
            // 检测手机网络
            else {
                status = FSMStatus.MOBILE_DETECTED;
            }
        }
    }


    private void connectToSer() {
        // False marks the server as the target and true, on the Wi-Fi path, the gateway; it is set
        // before SocketClient is initialised.
        Configs.GATEWAY_OR_SERVER = false;
        // 初始化Socket管理类
        SocketClient.init(mContext);
        // 尝试连接服务器
        if (SocketClient.getInstance().connect()) {
            status = FSMStatus.SUCCESS_CONNECTED_WITH_SVR;
        } else {
            status = FSMStatus.FAILED_CONNECTED_WITH_SVR;
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Must run first: the switch acts on the status it sets, and with no network nothing is
        // attempted.
        detectNetworkAvaliable();
        // 根据不同的网络状态以及指令执行行为
        switch (status) {
            case WIFI_DETECTED:
                Configs.GATEWAY_OR_SERVER = true;
                // A gateway connection leaves status at WIFI_DETECTED, so the post step opens
                // HomeActivity.
                SocketClient.init(mContext);
                // 尝试连接网关
                if (SocketClient.getInstance().connect()) {
                    // 创建握手指令参数
                    HandShakeParam handShakeParam = new HandShakeParam();
                } else { // 连接网关失败才连接服务器
                    connectToSer();
                }
                break;
            case MOBILE_DETECTED:
                connectToSer();
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        Intent intent = null;
        if(status == FSMStatus.SUCCESS_CONNECTED_WITH_SVR){
            intent = new Intent(mContext, LoginActivity.class);
        }else{
            intent = new Intent(mContext, HomeActivity.class);
        }
        // Started from the task's context, with no flags or extras on the intent.
        mContext.startActivity(intent);
    }


}
