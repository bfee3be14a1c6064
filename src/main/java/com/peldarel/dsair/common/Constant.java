/*
 * Holds app-wide keys and codes: a log tag, the database file name, broadcast actions for
 * connection events, Intent extra keys, and codes for where room settings were opened. Interface
 * fields are implicitly public static final.
 */
package com.peldarel.dsair.common;

public interface Constant {

    String TAG = "DS-AIR";

    // DB
    String DB_NAME = "DS-AIR.db";

    // Intent Action
    String ACTION_COMM_CONNECTED = "com.peldarel.dsair.intent.action.COMM_CONNECTED";
    String ACTION_COMM_CLOSED = "com.peldarel.dsair.intent.action.COMM_CLOSED";
    String ACTION_COMM_EXCEPTION = "com.peldarel.dsair.intent.action.COMM_EXCEPTION";

    // Intent Extra
    String EXTRA_PLAN_ID = "com.peldarel.dsair.intent.extra.PLAN_ID";
    /**
     * Extra keys only have to match between the putExtra and getExtra sides, so changing a string
     * breaks any code that copied the old literal.
     */
    String EXTRA_CLICK_FLAG="com.peldarel.dsair.intent.extra.CLICK_FLAG";
    String EXTRA_PLAN_NAME = "com.peldarel.dsair.intent.extra.PLAN_NAME";
    String EXTRA_PLAN_STATE = "com.peldarel.dsair.intent.extra.PLAN_STATE";
    String EXTRA_WEEK_DAY = "com.peldarel.dsair.intent.extra.WEEK_DAY";
    String EXTRA_ROOM_SET_STYLE="com.peldarel.dsair.intent.extra.ROOM_SET_STYLE";
    String EXTRA_ROOM_SET_ROOMID="com.peldarel.dsair.intent.extra.ROOM_SET_ROOMID";
    String EXTRA_ROOM_SET_AIRCONTYPE="com.peldarel.dsair.intent.extra.ROOM_SET_AIRCONTYPE";
    String EXTRA_SCENE_CHANGED="com.peldarel.dsair.intent.extra.EXTRA_SCENE_CHANGED";
    String EXTRA_SCENE_MODE="com.peldarel.dsair.intent.extra.EXTRA_SCENE_MODE";
    String EXTRA_SETTING_ROOM="com.peldarel.dsair.intent.extra.SETTING_ROOM";
    String EXTRA_INTENT_DATA1="com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1";
    String EXTRA_INTENT_DATA2="com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA2";
    String EXTRA_INTENT_DATA3="com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA3";
    String EXTRA_PTL_RESULT = "com.peldarel.dsair.intent.extra.EXTRA_PTL_RESULT";

    /**
     * Its key string ends in GET_DATA rather than the field name, so senders and receivers must
     * use this constant, not a literal built from the name.
     */
    String EXTRA_IS_NEED_GET_DATA_FROM_SER = "com.peldarel.dsair.intent.extra.EXTRA_IS_NEED_GET_DATA";

    //房间设置来源：首页、计划设置、情景设置
    int ROOM_SET_STYLE_MAIN_SET=1;
    int ROOM_SET_STYLE_PLAN_SET=2;
    int ROOM_SET_STYLE_SCENE_SET=3;

}
