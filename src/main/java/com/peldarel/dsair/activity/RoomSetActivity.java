package com.peldarel.dsair.activity;

/**
 * Live control screen of one room (room id in ROOM_SET_ROOMID).
 */
public class RoomSetActivity extends BaseActivity {
}
