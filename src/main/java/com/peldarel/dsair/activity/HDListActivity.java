/*
 * Lists the HD devices of one room. getData loads them from the database by the room id in the
 * intent, then asks the gateway for the room's info. The reply copies alias and name onto local
 * entries with a matching unitId, saves each one and posts MSG_QUERY so the adapter redraws.
 * Tapping a row opens HDDetailActivity for a result, and the returned id is reloaded from the
 * database. The adapter is backed by mHDList, so entries changed in place show after
 * notifyDataSetChanged.
 */
package com.peldarel.dsair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.PTLCmdHandler;
import com.peldarel.dsair.comm.SocketClient;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.comm.bean.system.GetRoomInfoParam;
import com.peldarel.dsair.comm.bean.system.GetRoomInfoResult;
import com.peldarel.dsair.db.dao.HDDao;
import com.peldarel.dsair.db.data.HD;
import com.peldarel.dsair.view.Switch;

import java.sql.SQLException;
import java.util.List;

public class HDListActivity extends BaseActivity {
	
	private static final int MSG_QUERY = 1;
	
	private ListView mHDListView;
	private HDListAdapter mListAdapter;
	
	/**
	 * Falls back to 0 when the intent carries no room id.
	 */
	private int mRoomId;
	
	/**
	 * This same list object backs the adapter; entries are changed in place and the list is never
	 * replaced, which is how the adapter sees updates.
	 */
	private List<HD> mHDList;
	private HDDao mHDDao;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if (msg.what == MSG_QUERY) {
        		mListAdapter.notifyDataSetChanged();
        	}
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_list_layout);
        findViews();
        // getData must come before initViews because the adapter is built from mHDList; the
        // gateway reply can arrive later and refreshes the list through mHandler.
        getData();
        initViews();
    }

    private void findViews() {
	    mHDListView = (ListView) findViewById(R.id.hd_list);
	}

    private void getData() {
    	mRoomId = getIntent().getIntExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1", 0);
    	
    	try {
	    	mHDDao = new HDDao(getHelper());
	    	mHDList = mHDDao.queryByRoomId(mRoomId);
	    } catch (SQLException e) {
			Log.e("DS-AIR", e.getMessage());
		}
    	
    	GetRoomInfoParam param = new GetRoomInfoParam();
        param.setSubbodyVersion((byte) 1);
        param.setType((byte) 2);
        param.getRoomIds().add(mRoomId);
        SocketClient.getInstance().asyncSend(new PTLCmdHandler(param) {
			@Override
			public void resultReceived(BaseResult baseResult) {
				GetRoomInfoResult result = (GetRoomInfoResult) baseResult;
				try {
					// Each reply HD is matched to the first local HD with the same unitId. Reply
					// entries with no local match are ignored, so no rows are added; e.g. 3
					// replies against 5 local entries update at most 3.
					for (HD replyHd : result.getHDs()) {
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
				// Views are touched only in handleMessage, on the handler's thread.
				mHandler.sendMessage(mHandler.obtainMessage(MSG_QUERY));
			}
		});
    }
    
    public void initViews() {
    	mListAdapter = new HDListAdapter(mHDList);
    	mHDListView.setAdapter(mListAdapter);
    	mHDListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HDListActivity.this, HDDetailActivity.class);
				intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1" , mListAdapter.getItem(position));
				// The request code is not checked in onActivityResult; only the result code
				// matters.
				startActivityForResult(intent, 0);
			}
		});
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (resultCode == RESULT_OK) {
    		// An id of -1 is used when the extra is absent.
    		int id = data.getIntExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1", -1);
    		// 根据返回结果，ID刷新ListView中列对应的数据
    		for (HD item : mHDList) {
    			if (id == item.getId()) {
    				try {
    					// Reloads the stored fields into the existing object, so the list entry
    					// shows the alias saved by the detail screen.
    					mHDDao.refresh(item);
    				} catch (SQLException e) {
    					Log.e("DS-AIR", e.getMessage());
    				}
    				break;
    			}
    		}
    		mListAdapter.notifyDataSetChanged();
		}
    }
    
    private class HDListAdapter extends ArrayAdapter<HD> {
    	
    	public HDListAdapter(List<HD> objects) {
    		super(HDListActivity.this, 0, objects);
    	}
    	
    	@Override
    	public long getItemId(int position) {
    		// Row ids are the HD database ids rather than positions.
    		return getItem(position).getId();
    	}
    	
    	/**
    	 * One type per background: a single row, the top, the middle and the bottom of the group.
    	 */
    	@Override
	    public int getViewTypeCount() {
	        // menu type count
	        return 4;
	    }
    	@Override
	    public int getItemViewType(int position) {
	        // current menu type
	    	if (getCount() == 1) {
	    		return 0;
	    	}
	        if (position == 0) {
	            // first list item
	            return 1;
	        }else if(position == getCount() - 1){ // 最下一行
	        	return 3;
	        }else{
	        	return 2;
	        }
	    }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View myView = null;
			int type = getItemViewType(position);
			// The background is set only when inflating. ListView hands back a recycled view of
			// the same type, so the background still fits the row's position.
			if (convertView == null) {
				holder = new ViewHolder();
				myView = getLayoutInflater().inflate(R.layout.hd_list_item, mHDListView, false);
				
				switch (type) {
				case 0:
					myView.setBackgroundResource(R.drawable.setting_mode_item_bg);
					break;
				case 1:
					myView.setBackgroundResource(R.drawable.setting_mode_item_bg_top);
					break;
				case 2:
					myView.setBackgroundResource(R.drawable.setting_mode_item_bg_mid);
					break;
				case 3:
					myView.setBackgroundResource(R.drawable.setting_mode_item_bg_bottom);
					break;
				default:
					break;
				}
				
				holder.text = (TextView)myView.findViewById(R.id.hd_list_item_text);
				holder._switch = (Switch)myView.findViewById(R.id.hd_list_item_switch);
				holder.arrow = (ImageView)myView.findViewById(R.id.hd_list_item_arrow);
				// The switch is hidden in every row; only the text and arrow are shown.
				holder._switch.setVisibility(View.GONE);
				myView.setTag(holder);
			} else {
		    	myView = convertView;
				holder = (ViewHolder)myView.getTag();
			}
			
			HD hd= getItem(position);
			
			// Rows show the alias, not the device name.
			holder.text.setText(hd.getAlias());
			
			
			return myView;
		}
		
		private class ViewHolder {
			public TextView text;
			public Switch _switch;
			public ImageView arrow;
		}
	
    }
}
