/*
 * Caps an Android text field at a set number of characters, trimming inserted text from its end
 * and showing a throttled toast whenever it trims.
 */
package com.peldarel.dsair.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.Toast;

public class InputFilterCom implements InputFilter{
	
	private int maxByteLength = 20;
	private Toast mToast;
	private long toastShowTime;
	private Context context;
	
	public InputFilterCom(Context context)
	{
		this.context = context;
	}
		
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		
		try{
			while(true){
				// Builds the text as it would look after the edit and compares its character count
				// with the limit; with 18 characters present, a 5-character paste gives 23 > 20,
				// so three passes cut it to 2 characters.
				boolean tooLong = new SpannableStringBuilder(dest).replace(dstart, 
						dend, source.subSequence(start, end)).toString().length() > maxByteLength
						&& end > start;
				if(tooLong)
				{
					end = end -1;
					long currentTime = System.currentTimeMillis();
					// A toast shown less than 2000 ms ago is cancelled first, so repeated cuts
					// replace one message instead of stacking.
					if(mToast != null && (currentTime - toastShowTime) < 2000){
						mToast.cancel();
					}
					toastShowTime = currentTime;
					mToast = Toast.makeText(context, "超出输入上限", Toast.LENGTH_SHORT);
					mToast.show();
				}
				if(!tooLong){
					return source.subSequence(start, end);
				}
			}
		}
		catch (Exception e)
		{
			// nothing is inserted
			return "";
		}
	}

	public int getMaxByteLength() {
		return maxByteLength;
	}

	public void setMaxByteLength(int maxByteLength) {
		this.maxByteLength = maxByteLength;
	}

}
