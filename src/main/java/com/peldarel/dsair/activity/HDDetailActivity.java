/*
 * Edits the alias of one HD device passed in through the intent extra. On confirm, after a
 * non-blank check, the trimmed alias is set on the HD. The HD is then sent to the gateway in a
 * SetBasicRoomInfoParam together with a Room holding only the device's room id. The database row,
 * the success toast (posted through mHandler) and the RESULT_OK reply carrying the HD id all wait
 * for ackReceived. The calling list uses that id to refresh the matching row.
 */
package com.peldarel.dsair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.PTLCmdHandler;
import com.peldarel.dsair.comm.SocketClient;
import com.peldarel.dsair.comm.bean.system.SetBasicRoomInfoParam;
import com.peldarel.dsair.db.dao.HDDao;
import com.peldarel.dsair.db.data.HD;
import com.peldarel.dsair.db.data.Room;
import com.peldarel.dsair.view.OnSingleClickListener;

import java.sql.SQLException;

public class HDDetailActivity extends BaseActivity {
	
	private static final int MSG_SET = 1;
	
	private EditText mHDAliasInput;
	
	private TextView mHDNameText;
	private Button mConfirmButton;
    private Button mClearButton;
    
    private HD mHD;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_detail_layout);
		findViews();
		// initViews reads mHD, so this extra must be loaded after findViews and before initViews.
		mHD = (HD) getIntent().getSerializableExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1");
		initViews();
	}
    
    private void findViews() {
    	mHDAliasInput = (EditText) findViewById(R.id.hd_alias);
		mHDNameText = (TextView) findViewById(R.id.room_position_text);
		mConfirmButton = (Button) findViewById(R.id.hd_name_setting_confirm_button);
		mClearButton = (Button) findViewById(R.id.clear_button);
	}

	private void initViews() {
		mHDNameText.setText(mHD.getName());
		mHDAliasInput.setText(mHD.getAlias());
		mConfirmButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				if (check()) {
					// The in-memory HD gets the new alias before sending so the request carries
					// it; the database row changes only in ackReceived.
					mHD.setAlias(mHDAliasInput.getText().toString().trim());
					
					Room room = new Room();
					// The Room carries just the device's room id alongside the device itself.
					room.setId(mHD.getRoomId());
					SetBasicRoomInfoParam param = new SetBasicRoomInfoParam();
					param.setSubbodyVersion((byte) 1);
					param.setType((byte) 2);
					param.getRooms().add(room);
					param.getDevices().add(mHD);
					SocketClient.getInstance().asyncSend(new PTLCmdHandler(param) {

						@Override
						public void ackReceived() {
							try {
								HDDao hdDao = new HDDao(getHelper());
								hdDao.update(mHD);
								// The toast goes through mHandler so it is shown on the thread
								// that created the handler, not inside the ack callback.
								mHandler.sendMessage(mHandler.obtainMessage(MSG_SET));
								
								Intent intent = new Intent();
						    	// HDListActivity matches this id against its list to reload that
						    	// entry.
						    	intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1", mHD.getId());
						    	setResult(RESULT_OK, intent);
						    	finish();
							} catch (SQLException e) {
								// On a database error the failure is only logged: no toast, no
								// result and the screen stays open.
								Log.e("DS-AIR", e.getMessage());
							}
							
						}
					});
					
				}
			}
		});
		
		mClearButton.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				// Only empties the field; nothing is sent until confirm passes check().
				mHDAliasInput.setText("");
				
			}
		});
	}

	private boolean check() {

        if (mHDAliasInput.getText().toString().trim().length() == 0) {
        	Toast.makeText(this, R.string.err_hdname_miss, Toast.LENGTH_SHORT).show();
            return false;
        }
        

        return true;
    }
    
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if (msg.what == MSG_SET) {
        		Toast.makeText(HDDetailActivity.this, R.string.set_success, Toast.LENGTH_SHORT).show();
        	}
        }
    };
    
}
