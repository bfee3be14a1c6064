/*
 * Binds a left DrawerLayout and its ListView to a room list and turns a tapped row into a room
 * switch. The list shows a title row, one row per room and an exit row, so room rows map to index
 * position - 1. Schedule types call roomSelectByDrawer on the current activity, while the other
 * types start a scene or room settings activity and finish the current one.
 */
package com.peldarel.dsair.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldarel.dsair.R;
import com.peldarel.dsair.activity.NewSceneRoomActivity;
import com.peldarel.dsair.activity.NewScheduleSettingActivity;
import com.peldarel.dsair.activity.RoomSetActivity;
import com.peldarel.dsair.activity.ScheduleSettingActivity;
import com.peldarel.dsair.db.data.Room;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends nothing; mContext must be an Activity, and for schedule types the matching schedule
 * activity, because clicks cast it.
 */
@SuppressLint("ValidFragment")
public class DrawerFragment {
	// 上下文
	private Context mContext;
	// init 房间列表
	private List<Room> mRoomList;
	// 行adapter
	private DrawerAdapter drawerAdapter;
	// 房间融合
	private int sceneModel;
	/**
	 * This flag and sceneModel are only passed on as extras when a scene room type opens
	 * NewSceneRoomActivity.
	 */
	private boolean mSceneChanged = false;
	private boolean haveDown = false;
	// drawerLayout所关联的所有view
	private Button button;
	public DrawerLayout drawerLayout;
	public ListView leftList;
	/**
	 * Index of the room now shown; tapping the same index starts nothing, and it sets the slide
	 * direction.
	 */
	private int roomIndexBef;
	
	public enum RoomType {
		OLD_ROOM, NEW_ROOM, OLD_SCENE_ROOM, NEW_SCENE_ROOM, OLD_SCHEDULE, NEW_SCHEDULE
	}
	
	// 房间列表类型
	private RoomType mRoomType;
	
	public void setSceneModel(int sceneModel) {
		this.sceneModel = sceneModel;
	}

	public void setRoomIndexBef(int roomIndexBef){
		this.roomIndexBef = roomIndexBef;
	}
	
	public DrawerFragment(){
		
	}
	
	public DrawerFragment(Context context, List<Room> roomList, 
			RoomType roomType, DrawerLayout drawerLayout, ListView leftList, Button button, int roomIndex) {
		// 上下文
		mContext = context;
		// init 房间列表
		mRoomList = roomList;
		// 房间列表类型
		mRoomType = roomType;
		this.drawerLayout = drawerLayout;
		this.leftList = leftList;
		this.button = button;
		
		this.roomIndexBef = roomIndex;
		
		initViews();
	}

	// 初始化
	private void initViews() {
		drawerAdapter = new DrawerAdapter();
		// view
		leftList.setAdapter(drawerAdapter);
		leftList.setOnItemClickListener(itemListener);
		button.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				drawerLayout.openDrawer(Gravity.LEFT);
			}
		});
		// Locked closed, the drawer cannot be swiped open, so the button's openDrawer call opens
		// it.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	// listview 处理
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// With 3 rooms the count is 5: row 4 closes the drawer, row 0 does nothing, rows 1..3
			// pick rooms 0..2.
			if (position == drawerAdapter.getCount() - 1) {
				// 退出列表
				drawerLayout.closeDrawers();
			} else if (position == 0) {
				// 房间选择

			} else {
				// index
				int roomIndex = position - 1;
				

				// 切换房间
				if (mRoomType.equals(RoomType.NEW_SCHEDULE) ) {
					// On the same index nothing happens and the drawer stays open.
					if(roomIndexBef != roomIndex){
						((NewScheduleSettingActivity)mContext).roomSelectByDrawer(roomIndex);
						drawerLayout.closeDrawer(leftList);
					}
				}else if (mRoomType.equals(RoomType.OLD_SCHEDULE)  ){
					if(roomIndexBef != roomIndex){
						((ScheduleSettingActivity)mContext).roomSelectByDrawer(roomIndex);
						drawerLayout.closeDrawer(leftList);
					}
				}else {
					Intent intent;
					// NewSceneRoomActivity serves both gateway versions
					if (mRoomType.equals(RoomType.NEW_SCENE_ROOM) || mRoomType.equals(RoomType.OLD_SCENE_ROOM)) {
						intent = new Intent(mContext, NewSceneRoomActivity.class);
						intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_SCENE_CHANGED",
								mSceneChanged);
						intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_SCENE_MODE",
								sceneModel);
						intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_IS_NEED_GET_DATA", false);
						// Scene types pass the list index under the room id key, while the other
						// types pass the Room's own id.
						intent.putExtra("com.peldarel.dsair.intent.extra.ROOM_SET_ROOMID",
								roomIndex);
					} else {
						Room room = mRoomList.get(roomIndex);
						intent = new Intent(mContext, RoomSetActivity.class);
						intent.putExtra("com.peldarel.dsair.intent.extra.ROOM_SET_ROOMID",
								room.getId());
					}
					if (roomIndexBef != roomIndex) {
						mContext.startActivity(intent);
						// A lower index slides in from the left and a higher one from the right,
						// then this activity finishes.
						if (roomIndexBef > roomIndex) {
							((Activity) mContext).overridePendingTransition(
									R.anim.left_in, R.anim.right_out);
						} else {
							((Activity) mContext).overridePendingTransition(
									R.anim.right_in, R.anim.left_out);
						}
						((Activity) mContext).finish();
						drawerLayout.closeDrawer(leftList);
					} else {
						drawerLayout.closeDrawer(leftList);
					}
				}
			}
		}
	};

	// 房间融合开关改变
	public void setSceneChanged(boolean sceneChanged) {
		mSceneChanged = sceneChanged;
	}

	// 别名处理
	public String getAlias(String alias) {
		// Needs at least 4 characters and keeps them even past 8 GBK bytes, then adds characters
		// while the total stays within 8 bytes and appends "..."; "abcdefghij" returns
		// "abcdefgh...".
		String str = alias.substring(0, 4);
		int aliasLength = alias.length();
		for (int alias_i = 4; alias_i < aliasLength; alias_i++) {
			byte[] gbkBytes;
			try {
				gbkBytes = str.getBytes("gbk");
				if (gbkBytes.length < 8) {
					gbkBytes = alias.substring(0, alias_i + 1).getBytes("gbk");
					if (gbkBytes.length < 9) {
						str = alias.substring(0, alias_i + 1);
					} else {
						// the next char does not fit: the cut is marked
						str = str + "...";
						break;
					}
				} else {
					str = str + "...";
					break;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				break;
			}
		}
		return str;
	};

	// view holder
	private class ViewHolder {
		ViewGroup parent;
		ImageView rIcon;
		TextView rAlias;
	}

	private String getIconName(String rIconStr) {

		String str = null;
		String iconEndEn = ".png";
		// "5.png" gives "5", so the drawable is "icon5"; a name without ".png" gives "icon0".
		if (rIconStr.indexOf(iconEndEn) != -1) {
			str = rIconStr.substring(0, rIconStr.indexOf(iconEndEn));
		} else {
			str = "0";
		}
		return str;

	}

	public class DrawerAdapter extends BaseAdapter {
		int selectedItem = 0;
		ArrayList<Integer> roomIdArray = new ArrayList<Integer>();

		@Override
		public int getCount() {
			// Title and exit add two rows; getItem is valid only for positions 1 to size.
			return mRoomList.size() + 2;
		}

		@Override
		public Room getItem(int position) {
			return mRoomList.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.drawer_list_item, parent, false);
				holder.parent = (ViewGroup) view
						.findViewById(R.id.room_list_item);
				holder.rIcon = (ImageView) view
						.findViewById(R.id.room_item_icon);
				holder.rAlias = (TextView) view
						.findViewById(R.id.room_item_alias);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			if (position == 0) {
				// drawer头标题
				holder.rIcon.setVisibility(View.INVISIBLE);
				holder.rAlias.setText("房间选择");
				holder.rAlias.setTextSize(30);
			} else if (position == getCount() - 1) {
				// drawer最后一项
				holder.rIcon.setVisibility(View.INVISIBLE);
				holder.rAlias.setText("退出列表");
				holder.rAlias.setTextSize(18);
			} else {
				// 房间列表
				holder.rIcon.setVisibility(View.VISIBLE);
				// 房间列表item
				Room room = mRoomList.get(position - 1);
				holder.rIcon.setImageResource(mContext.getResources()
						.getIdentifier(
								"icon" + getIconName(room.getIcon()),
								"drawable", mContext.getPackageName()));
				holder.rAlias.setTextSize(20);
				try {
					// The length > 4 check matters because getAlias starts with substring(0, 4).
					if ((room.getAlias().getBytes("gbk").length > 8)
							&& (room.getAlias().length() > 4)) {
						holder.rAlias.setText(getAlias(room.getAlias()));
					} else {
						holder.rAlias.setText(room.getAlias());
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			return view;
		}

		public void setSelectItem(int index) {
			selectedItem = index;
		}

	}

}
