/*
 * A LinearLayout whose setPressed override does nothing, so calls to it leave the layout's pressed
 * state unchanged.
 */
package com.peldarel.dsair.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NoStateLinearLayout extends LinearLayout{

	public NoStateLinearLayout(Context context) {
		super(context);
	}
	
	public NoStateLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setPressed(boolean pressed) {
	}	
}
