/*
 * Lists the rooms read from the database as tappable rows, each with an icon, a display name and a
 * background picked by its place in the list. Tapping a row opens the room setting screen for that
 * room. The list is reloaded in onResume, so changes made there show on return.
 */
package com.peldarel.dsair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldarel.dsair.R;
import com.peldarel.dsair.db.dao.RoomDao;
import com.peldarel.dsair.db.data.Room;
import com.peldarel.dsair.view.OnSingleClickListener;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.List;

public class RoomsModeSettingActivity extends BaseActivity {

    private List<Room> mRooms;
    private ListView mRoomsList;
    private RoomListAdapter mRoomListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rooms_mode_setting_layout);
        findView();
    }


    /**
     * 初始化view 控件
     */
    private void findView() {
        mRoomsList = (ListView) findViewById(R.id.room_info_list);
    }

    /**
     * 从DB 读出房间列表
     */
    private void initView() {
        // Makes a new adapter on each resume; a database error is only logged and keeps the
        // previous adapter.
        try {
            RoomDao dao = new RoomDao(getHelper());
            mRooms = dao.queryForAllWithoutHD();
            mRoomListAdapter = new RoomListAdapter();
            mRoomsList.setAdapter(mRoomListAdapter);

        } catch (SQLException e) {
            Log.e("DS-AIR", e.getMessage());
        }
    }

    /**
     * Keeps the text before the first .png, otherwise 0; the result is appended to icon to name a
     * drawable. Example: 3.png gives 3, so the resource is icon3.
     */
    private String getIconName(String icon) {
        if(icon.indexOf(".png") != -1){
            icon = icon.substring(0, icon.indexOf(".png"));
        }else{
            icon = "0";
        }

        return icon;
    }

    private class RoomListAdapter extends BaseAdapter {


        @Override
        public int getCount() {

            return mRooms.size();
        }

        /**
         * Rows read mRooms by position directly, not through getItem or getItemId.
         */
        @Override
        public Object getItem(int index) {

            return null;
        }

        @Override
        public long getItemId(int index) {

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.rooms_setting_item, mRoomsList, false);
                viewHolder.roomListItem = (FrameLayout) view.findViewById(R.id.room_list_item);
                viewHolder.roomIcon = (ImageView) view.findViewById(R.id.room_icon_item);


                viewHolder.roomName = (TextView) view.findViewById(R.id.room_alias_item);


                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }


            // getIdentifier returns 0 when no drawable has that name.
            int resource = getResources().getIdentifier("icon" + getIconName(mRooms.get(position).getIcon())
                    , "drawable", getPackageName());
            viewHolder.roomIcon.setBackgroundResource(resource);


            // The first row gets the top background, the last the bottom, the rest the middle; a
            // single room is position 0 and gets the top one.
            if (position == 0) {
                viewHolder.roomListItem.setBackgroundResource(R.drawable.setting_mode_item_bg_top);
            } else if (position == mRooms.size() - 1) {
                viewHolder.roomListItem.setBackgroundResource(R.drawable.setting_mode_item_bg_bottom);
            } else {
                viewHolder.roomListItem.setBackgroundResource(R.drawable.setting_mode_item_bg_mid);
            }

            //  别名过长时缩短显示，没有别名时显示房间名
            if (mRooms.get(position).getAlias() != null && mRooms.get(position).getAlias().length() >= 1) {
                try {
                    // The alias goes through getAlias only when it is over 8 bytes in GBK and over
                    // 4 characters. Example: four two-byte characters make 8 bytes and are shown
                    // whole.
                    if (mRooms.get(position).getAlias().getBytes("gbk").length > 8 && mRooms.get(position).getAlias().length() > 4) {
                        viewHolder.roomName.setText(getAlias(mRooms.get(position).getAlias()));
                    } else {
                        viewHolder.roomName.setText(mRooms.get(position).getAlias());
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else {
                viewHolder.roomName.setText(mRooms.get(position).getName());
            }
            // Set on every bind, which replaces the listener a recycled row had, so a tap opens
            // the room now at this position.
            viewHolder.roomListItem.setOnClickListener(new OnSingleClickListener() {


                @Override
                public void doOnClick(View v) {
                    Intent intent = new Intent(RoomsModeSettingActivity.this, SettingRoomActivity.class);
                    intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1", mRooms.get(position));
                    startActivity(intent);
                }
            });
            return view;
        }

        class ViewHolder {
            FrameLayout roomListItem;
            ImageView roomIcon;
            TextView roomName;

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }
}
