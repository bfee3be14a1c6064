/*
 * Shows two scene tiles, back-home and leave-home, and opens NewSceneRoomActivity for whichever
 * one is tapped. Both tiles share one OnSingleClickListener that tells them apart by view id. It
 * passes the matching PTLScenario id as the scene-mode extra and always asks the next screen to
 * fetch its data again.
 */
package com.peldarel.dsair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.PTLScenario;
import com.peldarel.dsair.view.OnSingleClickListener;

/**
 * 场景设置Activity
 */
public class SceneSetActivity extends BaseActivity {

	private OnSingleClickListener mOnSingleClickListener;
	
	private FrameLayout homeModeLayout;
	private FrameLayout leaveModeLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_set_layout);

		homeModeLayout = (FrameLayout) findViewById(R.id.homeLayout);
		leaveModeLayout = (FrameLayout) findViewById(R.id.leaveHomeLayout);

		mOnSingleClickListener = new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// NewSceneRoomActivity serves both gateway versions; it branches on the version flag.
				Intent intent = new Intent(SceneSetActivity.this, NewSceneRoomActivity.class);

				switch (v.getId()) {
				case R.id.homeLayout:
					intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_SCENE_MODE", PTLScenario.BACK_HOME.getId());
					break;
				case R.id.leaveHomeLayout:
					intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_SCENE_MODE", PTLScenario.LEAVE_HOME.getId());
					break;
				// Only the two tiles use this listener. Any other id would add no scene-mode
				// extra, but the activity would still start.
				default:
					break;
				}
				intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_IS_NEED_GET_DATA", true); // 是否需要重新获取数据
				startActivity(intent);
			}
		};

		homeModeLayout.setOnClickListener(mOnSingleClickListener);
		leaveModeLayout.setOnClickListener(mOnSingleClickListener);
	}

}
