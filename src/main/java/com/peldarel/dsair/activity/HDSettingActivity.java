/*
 * Shows the HD units of one room, loaded from the local database, lets the user switch each one on
 * or off, and sends the changed switches to the device when confirm is pressed. onCreate loads the
 * list, then sends a room-info request that refreshes aliases and names. On the first visit in the
 * process it also sends one status query per unit. Each reply updates the shared HD objects and
 * the database, then posts to mHandler so the list redraws. A toggle marks an HD as MODIFY, and
 * confirm sends one control command per marked HD. While a delayed MSG_GET_DATA is armed, the list
 * reloads from the database every 8 seconds.
 */
package com.peldarel.dsair.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.PTLCmdHandler;
import com.peldarel.dsair.comm.PTLControl;
import com.peldarel.dsair.comm.PTLOprType;
import com.peldarel.dsair.comm.SocketClient;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.comm.bean.hd.HDControlParam;
import com.peldarel.dsair.comm.bean.hd.HDQueryStatusParam;
import com.peldarel.dsair.comm.bean.hd.HDQueryStatusResult;
import com.peldarel.dsair.comm.bean.system.GetRoomInfoParam;
import com.peldarel.dsair.comm.bean.system.GetRoomInfoResult;
import com.peldarel.dsair.db.dao.HDDao;
import com.peldarel.dsair.db.data.HD;
import com.peldarel.dsair.view.OnSingleClickListener;
import com.peldarel.dsair.view.Switch;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HDSettingActivity extends BaseActivity {
    private static final int MSG_QUERY = 1;
    private static final int MSG_SET = 2;
    private static final int MSG_GET_DATA = 3;

    private List<HD> mHDList;
    private HDDao mHDDao;
    private int mRoomId;
    /**
     * Number of control commands whose acks are still awaited. Confirm adds one per modified HD,
     * and the handler resets it once the ack count equals it.
     */
    private int totalModifiedSum;
    /**
     * Static, so it is shared by every instance in the process. It turns false on the first status
     * reply, after which later screens send only the room-info request.
     */
    private static boolean mFirst = true;

    private Button mConfirmButton;

    private ListView mHDListView;
    private HDListAdapter mListAdapter;

    private Handler mHandler = new Handler() {
        // Counts MSG_SET acks across confirm clicks until it matches totalModifiedSum.
        int ackCount = 0;

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_QUERY:
                    mListAdapter.notifyDataSetChanged();
                    break;
                case MSG_SET:
                    ackCount++;
                    // Example: two HDs modified gives totalModifiedSum 2, so the toast appears on
                    // the second ack and both counters return to 0.
                    if (ackCount == totalModifiedSum) {
                        Toast.makeText(HDSettingActivity.this, R.string.modify_room_setting,
                                Toast.LENGTH_SHORT).show();
                        ackCount = 0;
                        totalModifiedSum = 0;
                    }
                    break;
                case MSG_GET_DATA:
                    // getDataFromDB replaces mHDList with fresh objects and re-posts this message,
                    // so the reload repeats every 8 seconds until it is cancelled.
                    getDataFromDB();
                    mListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_setting_layout);
        try {
            mHDDao = new HDDao(getHelper());
        } catch (SQLException e) {
            Log.e("DS-AIR", e.getMessage());
        }
        findViews();
        // Must run before getDataFromNet, which sizes its handler array from mHDList.
        getDataFromDB();
        getDataFromNet();
        initViews();
    }

    private void findViews() {
        mConfirmButton = (Button) findViewById(R.id.confirm);
        mHDListView = (ListView) findViewById(R.id.hd_list);
    }

    private void getDataFromDB() {
        // When the extra is absent, the room id is 0.
        mRoomId = getIntent().getIntExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1", 0);
        try {
            mHDList = mHDDao.queryByRoomId(mRoomId);
        } catch (SQLException e) {
            Log.e("DS-AIR", e.getMessage());
        }
        // Removing first keeps at most one reload pending.
        mHandler.removeMessages(MSG_GET_DATA);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GET_DATA), 8000L);
    }

    private void getDataFromNet() {
        // One slot for the room-info request plus, on a first visit, one per HD. Example: 3 HDs
        // with mFirst true gives 4 handlers, otherwise 1.
        PTLCmdHandler[] cmdHandlers = new PTLCmdHandler[(mFirst ? mHDList.size() : 0) + 1];
        int i = 0;

        GetRoomInfoParam roomInfoParam = new GetRoomInfoParam();
        roomInfoParam.setSubbodyVersion((byte) 0x01);
        roomInfoParam.setType((byte) 2);
        roomInfoParam.getRoomIds().add(mRoomId);

        cmdHandlers[i++] = new PTLCmdHandler(roomInfoParam) {

            @Override
            public void resultReceived(BaseResult result) {
                GetRoomInfoResult roomInfoResult = (GetRoomInfoResult) result;
                try {
                    // Replies are matched to local HDs by unit id. A reply with no local match is
                    // ignored, and break stops at the first match.
                    for (HD replyHd : roomInfoResult.getHDs()) {
                        for (HD localHd : mHDList) {
                            if (localHd.getUnitId() == replyHd.getUnitId()) {
                                localHd.setAlias(replyHd.getAlias());
                                localHd.setName(replyHd.getName());
                                mHDDao.update(localHd);
                                break;
                            }
                        }
                    }
                } catch (SQLException e) {
                    Log.e("DS-AIR", e.getMessage());
                }
                // Posting through mHandler moves the adapter refresh onto the handler's thread
                // instead of the callback's.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_QUERY));
            }
        };

        if (mFirst) {
            for (final HD hd : mHDList) {
                HDQueryStatusParam param = new HDQueryStatusParam();
                param.setRoom(mRoomId);
                param.setType(PTLControl.Type.SWITCH.getByte());
                param.setUnit(hd.getUnitId());

                // Captures hd, so the reply updates that specific list object before it is written
                // to the database.
                cmdHandlers[i++] = new PTLCmdHandler(param) {

                    @Override
                    public void resultReceived(BaseResult result) {
                        HDQueryStatusResult statusResult = (HDQueryStatusResult) result;
                        try {
                            hd.setSwitch(statusResult.getSwitch());
                            // Clearing the operation type drops any pending MODIFY mark, because
                            // the switch now reflects the queried state.
                            hd.setOprType(null);
                            mHDDao.update(hd);
                        } catch (SQLException e) {
                            Log.e("DS-AIR", e.getMessage());
                        }
                        mFirst = false;
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_QUERY));
                    }
                };
            }
        }
        // All requests go out in a single asyncSend call.
        SocketClient.getInstance().asyncSend(cmdHandlers);
    }

    @Override
    protected void onDestroy() {
        // Cancels the self-repeating reload so the handler stops touching this screen after it is
        // destroyed.
        mHandler.removeMessages(MSG_GET_DATA);
        super.onDestroy();
    }

    public void initViews() {
        mConfirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                List<PTLCmdHandler> cmdHandlers = new ArrayList<PTLCmdHandler>();

                for (final HD hd : mHDList) {
                    // Only HDs the user toggled are sent. totalModifiedSum grows by one for each
                    // of them.
                    if (hd.getOprType() == PTLOprType.MODIFY) {
                        totalModifiedSum++;
                        HDControlParam controlParam = new HDControlParam();
                        controlParam.setRoom(mRoomId);
                        controlParam.setUnit(hd.getUnitId());
                        controlParam.setSwitch(hd.getSwitch());

                        cmdHandlers.add(new PTLCmdHandler(controlParam) {
                            @Override
                            public void ackReceived() {
                                try {
                                    hd.setOprType(null);
                                    mHDDao.update(hd);
                                } catch (SQLException e) {
                                    Log.e("DS-AIR", e.getMessage());
                                }
                                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET));
                            }
                        });
                    }
                }

                // With nothing modified, nothing is sent and the reload stays cancelled.
                if (cmdHandlers.size() > 0) {
                    SocketClient.getInstance().asyncSend(
                            cmdHandlers.toArray(new PTLCmdHandler[cmdHandlers.size()]));
                    // Sending re-arms the periodic reload that a toggle cancelled.
                    mHandler.removeMessages(MSG_GET_DATA);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GET_DATA),
                            8000L);
                }
            }

        });

        mListAdapter = new HDListAdapter();
        mHDListView.setAdapter(mListAdapter);
    }

    private class HDListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mHDList.size();
        }

        @Override
        public Object getItem(int position) {
            return mHDList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return ((HD) getItem(position)).getId();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a single row, 1 the top row, 3 the bottom row and 2 any middle row.
            // Example: 3 items give types 1, 2, 3.
            if (getCount() == 1) {
                return 0;
            } else if (position == 0) {
                return 1;
            } else if (position == getCount() - 1) {
                return 3;
            } else {
                return 2;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Four types keep recycled rows matched to their background, because getView sets the
            // background only when it inflates a row.
            return 4;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);

            ViewHolder holder;
            View view;
            // A convertView comes from the same view type, so its background already fits this
            // position.
            if (convertView == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.hd_list_item, mHDListView, false);

                switch (type) {
                    case 0:
                        view.setBackgroundResource(R.drawable.setting_mode_item_bg);
                        break;
                    case 1:
                        view.setBackgroundResource(R.drawable.setting_mode_item_bg_top);
                        break;
                    case 2:
                        view.setBackgroundResource(R.drawable.setting_mode_item_bg_mid);
                        break;
                    case 3:
                        view.setBackgroundResource(R.drawable.setting_mode_item_bg_bottom);
                        break;
                }

                holder.text = (TextView) view.findViewById(R.id.hd_list_item_text);
                holder._switch = (Switch) view.findViewById(R.id.hd_list_item_switch);
                holder.arrow = (ImageView) view.findViewById(R.id.hd_list_item_arrow);
                // The arrow in the shared row layout is never shown on this screen.
                holder.arrow.setVisibility(View.GONE);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            final HD hd = (HD) getItem(position);
            holder.text.setText(hd.getAlias());
            // Detaching the listener before setChecked stops a recycled row's old listener from
            // marking an HD as MODIFY during binding.
            holder._switch.setOnCheckedChangeListener(null);
            holder._switch.setChecked(hd.getSwitch() == PTLControl.Switch.ON);
            holder._switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The switch value is read from the button's state, and the row is marked so
                    // that confirm will send it.
                    hd.setSwitch(buttonView.isChecked() ? PTLControl.Switch.ON : PTLControl.Switch.OFF);
                    hd.setOprType(PTLOprType.MODIFY);

                    // Any toggle stops the periodic reload until confirm re-arms it, so the refresh
                    // does not overwrite an unsent change in the list.
                    mHandler.removeMessages(MSG_GET_DATA);
                }
            });
            return view;
        }

        /**
         * Caches a row's child views so they are found only once, when the row is inflated.
         */
        private class ViewHolder {

            public ImageView arrow;

            public TextView text;

            public Switch _switch;
        }
    }
}
