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
				boolean flag = new SpannableStringBuilder(dest).replace(dstart, 
						dend, source.subSequence(start, end)).toString().getBytes("UTF-8").length > maxByteLength;
				if(flag)
				{
					end = end -1;
					source = source.subSequence(start, end);
					// A new toast is shown each time a char is trimmed, so one oversized paste can
					// show several.
					Toast.makeText(context, "超出输入上限！", Toast.LENGTH_SHORT).show();
				}
				if(!flag){
					break;
				}
			}
			return source;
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
