/*
 * Edits the stored gateway IPv4 address as four octet fields. initViews splits the address saved
 * in Preferences on dots and fills gatewaytext1 to gatewaytext4, finding each field by its id
 * name. The OK button requires every field to be non-empty and at most 255, then joins them with
 * dots and saves the result back to Preferences. A touch outside the inputs hides the soft
 * keyboard.
 */
package com.peldarel.dsair.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.peldarel.dsair.R;
import com.peldarel.dsair.common.Preferences;
import com.peldarel.dsair.view.OnSingleClickListener;

public class CommunicationSettingActivity extends BaseActivity {

	private EditText gatewaytext1;
	private EditText gatewaytext2;
	private EditText gatewaytext3;
	private EditText gatewaytext4;

	private Button okbutton;
	
	private Preferences prefs = Preferences.getInstance();
	/**
	 * Holds the address read when the screen opens; it is not updated after a save.
	 */
	private String gatewayIP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.communication_setting_layout);

		findViews();
		initViews();
	}

	private void findViews() {
		gatewaytext1 = (EditText) findViewById(R.id.gatewaytext1);
		gatewaytext2 = (EditText) findViewById(R.id.gatewaytext2);
		gatewaytext3 = (EditText) findViewById(R.id.gatewaytext3);
		gatewaytext4 = (EditText) findViewById(R.id.gatewaytext4);

		okbutton = (Button) findViewById(R.id.ok);

	}

	private void initViews() {
		gatewayIP = prefs.getGatewayIP();

		// fill gatewaytext1..4 with the octets of the stored gateway address
		String[] octets = gatewayIP.split("\\.");
		for(int i=0;i<octets.length;i++){
			// The id is looked up by the name "gatewaytext" + (i+1), so octet 0 goes to
			// gatewaytext1; layout ids must keep that pattern.
			EditText et = (EditText)(findViewById(getResources().getIdentifier(
					"gatewaytext" + (i+1), "id", getPackageName())));
			et.setText(octets[i]);
			
			
		}

		okbutton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				if (gatewaytext1.getText().toString().length() >= 1
						&& gatewaytext2.getText().toString().length() >= 1
						&& gatewaytext3.getText().toString().length() >= 1
						&& gatewaytext4.getText().toString().length() >= 1&&
						Integer.valueOf(gatewaytext1.getText().toString())<=255&&
						Integer.valueOf(gatewaytext2.getText().toString())<=255&&
						Integer.valueOf(gatewaytext3.getText().toString())<=255&&
						Integer.valueOf(gatewaytext4.getText().toString())<=255) {

					prefs.setGatewayIP(gatewaytext1.getText().toString() + "."
							+ gatewaytext2.getText().toString() + "."
							+ gatewaytext3.getText().toString() + "."
							+ gatewaytext4.getText().toString());
					
					Toast.makeText(CommunicationSettingActivity.this, R.string.set_success
							, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(CommunicationSettingActivity.this, R.string.err_stting_gateway
							, Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs only when a focused view has a window token, which closeInputMethod needs to hide
		// the keyboard.
		if(event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
			closeInputMethod();
		}
		return super.onTouchEvent(event);
	}
	
	private void closeInputMethod(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
