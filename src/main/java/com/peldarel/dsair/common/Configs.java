/*
 * Holds process-wide settings: fixed ports and host, plus mutable static fields for screen size,
 * update, login and app-finish state that any class may read or write. The Boolean flags start as
 * null, so unset differs from false.
 */
package com.peldarel.dsair.common;

public class Configs {

    public static final int GATEWAY_PORT = 8008;
    public static final int SERVER_PORT = 8001;

    public static final String SERVER_IP = "ha.hvac-cloud.example";

    public static int DISPLAY_WIDTH;
    public static int DISPLAY_HEIGHT;
    public static int STATUS_BAR_HEIGHT;
    public static Boolean isNeedUpdate = null;
    public static Boolean isNewVersion = null;
    public static boolean GATEWAY_OR_SERVER = true;// true 网关，false 服务器。
    public static final String DEFAULT_GATEWAY_IP = "192.168.1.150";
    public static String BROADCAST_ADDRESS = "255.255.255.255";
    public static boolean isLogin = false;
    public static Boolean isAppFinish;

    public static final int BUFFER_SIZE = 1024;
}
