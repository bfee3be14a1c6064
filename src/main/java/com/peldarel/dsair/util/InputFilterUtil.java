/*
 * Caps an Android text field by the UTF-8 byte length of its whole text, trimming the inserted
 * text one character at a time from its end.
 */
package com.peldarel.dsair.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

public class InputFilterUtil implements InputFilter{
	
	private int maxByteLength = 100;
	private Context context;
	
	public InputFilterUtil(Context context)
	{
		this.context = context;
	}
		
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		
		try{
			while(true){
				// once end reaches start the insertion is empty, even if the text stays too long
				boolean tooLong = new SpannableStringBuilder(dest).replace(dstart, 
						dend, source.subSequence(start, end)).toString().getBytes("UTF-8").length > maxByteLength
						&& end > start;
				if(tooLong)
				{
					// One toast is shown per trimmed character; with the 100-byte limit and 98
					// bytes present, one typed Chinese character (3 UTF-8 bytes) makes 101, so it
					// is dropped and an empty sequence is returned.
					end = end -1;
					Toast.makeText(context, "超出输入上限！", Toast.LENGTH_SHORT).show();
				}
				if(!tooLong){
					break;
				}
			}
			return source.subSequence(start, end);
		}
		catch (UnsupportedEncodingException e)
		{
			return "Exception";
		}
	}

	public int getMaxByteLength() {
		return maxByteLength;
	}

	public void setMaxByteLength(int maxByteLength) {
		this.maxByteLength = maxByteLength;
	}

}
