/*
 * Drops clicks within 200 ms of the last accepted click; only accepted clicks reset the timer
 * before doOnClick runs.
 */
package com.peldarel.dsair.view;

import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
	public static final int mDelay = 200;
	public long mLastClickTime = 0;

	public abstract void doOnClick(View v);

	@Override
	public void onClick(View v) {
		long currClickTime = System.currentTimeMillis();
		long elapsedTime = currClickTime - mLastClickTime;
		if (elapsedTime > mDelay) {
			mLastClickTime = currClickTime;
			doOnClick(v);
		}
	}

}
