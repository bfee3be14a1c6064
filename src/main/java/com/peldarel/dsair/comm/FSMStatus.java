package com.peldarel.dsair.comm;

/**
 * These states are held in FSMWorker.status. The worker here sets only NO_INTERNET, WIFI_DETECTED,
 * MOBILE_DETECTED and the two SVR results.
 */
public enum FSMStatus {
    SYS_INIT,                       //系统初始化成功
    SYS_ACTIVE,                     //系统激活
    SYS_DEACTIVE,                   //初始化失败

    NETWORK_DETECT,                 //网络状态监听

    MOBILE_DETECTED,                //手机网络
    WIFI_DETECTED,                  //WIFI状态

    NO_INTERNET,                    //无网络

    AUTHORIZED,                     //认证
    AUTHORIZED_FAIL,                //认证失败
    AUTHORIZED_OK,                  //认证成功

    CONNECTED_WITH_SVR,             //尝试连接服务器
    CONNECTED_WITH_GW,              //尝试连接网关

    FAILED_CONNECTED_WITH_SVR,      //服务器连接失败
    FAILED_CONNECTED_WITH_GW,       //网关连接失败

    SUCCESS_CONNECTED_WITH_SVR,     //服务器连接成功
    SUCCESS_CONNECTED_WITH_GW,      //网关连接成功

    SAY_HELLO_TO_GW,                //同网关打招呼
    RESP_HELLO_OK,                  //网关已响应
    RESP_HELLO_FAIL,                //网关未响应
}
