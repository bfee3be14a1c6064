/*
 * Scales dp by the display density and rounds to whole pixels; for example, 10.5 dp at density 2
 * gives 21 px.
 */
package com.peldarel.dsair.util;

import android.content.Context;

public class DensityUtils {

	public static int dp2px(Context context, float dpVal) {
		return Math.round(dpVal * context.getResources().getDisplayMetrics().density);
	}
}
