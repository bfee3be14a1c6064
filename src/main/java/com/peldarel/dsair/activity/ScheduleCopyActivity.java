/*
 * Lets the user toggle any of the seven weekdays and returns the choice to the caller as a boolean
 * array. Each day row has a check-mark image, and that image's visibility is the only record of
 * whether the day is picked. One shared listener flips the mark by view id. The confirm button
 * reads all seven marks into the array, sets RESULT_OK and finishes. Each day starts in whatever
 * mark state the layout defines.
 */
package com.peldarel.dsair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peldarel.dsair.R;
import com.peldarel.dsair.view.OnSingleClickListener;

public class ScheduleCopyActivity extends BaseActivity
{

	private FrameLayout sundayLayout;
	private FrameLayout mondayLayout;
	private FrameLayout tuesdayLayout;
	private FrameLayout wednesdayLayout;
	private FrameLayout thursdayLayout;
	private FrameLayout fridayLayout;
	private FrameLayout saturdayLayout;
	private Button confirm;
	private ImageView sundayOk;
	private ImageView mondayOk;
	private ImageView tuesdayOk;
	private ImageView wednesdayOk;
	private ImageView thursdayOk;
	private ImageView fridayOk;
	/**
	 * Each of these images is visible while its day is selected; there is no separate selected
	 * flag.
	 */
	private ImageView saturdayOk;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_copy_layout);

		// Views must be looked up before setListeners attaches listeners to them, or those calls
		// would hit null fields.
		findViewsById();
		setListeners();
	}

	private void findViewsById()
	{
		sundayLayout = (FrameLayout) findViewById(R.id.sundayLayout);
		sundayOk = (ImageView) findViewById(R.id.sundayOk);
		mondayLayout = (FrameLayout) findViewById(R.id.mondayLayout);
		mondayOk = (ImageView) findViewById(R.id.mondayOk);
		tuesdayLayout = (FrameLayout) findViewById(R.id.tuesdayLayout);
		tuesdayOk = (ImageView) findViewById(R.id.tuesdayOk);
		wednesdayLayout = (FrameLayout) findViewById(R.id.wednesdayLayout);
		wednesdayOk = (ImageView) findViewById(R.id.wednesdayOk);
		thursdayLayout = (FrameLayout) findViewById(R.id.thursdayLayout);
		thursdayOk = (ImageView) findViewById(R.id.thursdayOk);
		fridayLayout = (FrameLayout) findViewById(R.id.fridayLayout);
		fridayOk = (ImageView) findViewById(R.id.fridayOk);
		saturdayLayout = (FrameLayout) findViewById(R.id.saturdayLayout);
		saturdayOk = (ImageView) findViewById(R.id.saturdayOk);
		confirm = (Button) findViewById(R.id.confirm);
	}

	/**
	 * Wires all seven rows to one toggle listener, and the confirm button to build the result from
	 * the marks.
	 */
	private void setListeners()
	{
		// 点击某天时切换其选中标记
		View.OnClickListener dayClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.sundayLayout:
					// A visible mark becomes INVISIBLE, and any other state, including GONE,
					// becomes VISIBLE, so a second tap clears a mark the first tap set.
					if (sundayOk.getVisibility() == View.VISIBLE)
					{
						sundayOk.setVisibility(View.INVISIBLE);
					} else
					{
						sundayOk.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.mondayLayout:
					if (mondayOk.getVisibility() == View.VISIBLE)
					{
						mondayOk.setVisibility(View.INVISIBLE);
					} else
					{
						mondayOk.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.tuesdayLayout:
					if (tuesdayOk.getVisibility() == View.VISIBLE)
					{
						tuesdayOk.setVisibility(View.INVISIBLE);
					} else
					{
						tuesdayOk.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.wednesdayLayout:
					if (wednesdayOk.getVisibility() == View.VISIBLE)
					{
						wednesdayOk.setVisibility(View.INVISIBLE);
					} else
					{
						wednesdayOk.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.thursdayLayout:
					if (thursdayOk.getVisibility() == View.VISIBLE)
					{
						thursdayOk.setVisibility(View.INVISIBLE);
					} else
					{
						thursdayOk.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.fridayLayout:
					if (fridayOk.getVisibility() == View.VISIBLE)
					{
						fridayOk.setVisibility(View.INVISIBLE);
					} else
					{
						fridayOk.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.saturdayLayout:
					if (saturdayOk.getVisibility() == View.VISIBLE)
					{
						saturdayOk.setVisibility(View.INVISIBLE);
					} else
					{
						saturdayOk.setVisibility(View.VISIBLE);
					}
					break;
				// Only the seven rows use this listener, so any other id does nothing.
				default:
					break;
				}
			}
		};

		sundayLayout.setOnClickListener(dayClickListener);
		mondayLayout.setOnClickListener(dayClickListener);
		tuesdayLayout.setOnClickListener(dayClickListener);
		wednesdayLayout.setOnClickListener(dayClickListener);
		thursdayLayout.setOnClickListener(dayClickListener);
		fridayLayout.setOnClickListener(dayClickListener);
		saturdayLayout.setOnClickListener(dayClickListener);
		// Confirm reads the marks once, at click time, so the result matches what is shown on
		// screen at that moment.
		confirm.setOnClickListener(new OnSingleClickListener()
		{
			@Override
			public void doOnClick(View v)
			{
				// 下标0为周日，依次到6为周六
				boolean[] scheduleDays = new boolean[7];
				// Unmarked days keep the array's default of false. For example, marking only
				// Monday and Friday gives true at indexes 1 and 5 and false everywhere else.
				if (sundayOk.getVisibility() == View.VISIBLE)
				{
					scheduleDays[0] = true;
				}
				if (mondayOk.getVisibility() == View.VISIBLE)
				{
					scheduleDays[1] = true;
				}
				if (tuesdayOk.getVisibility() == View.VISIBLE)
				{
					scheduleDays[2] = true;
				}
				if (wednesdayOk.getVisibility() == View.VISIBLE)
				{
					scheduleDays[3] = true;
				}
				if (thursdayOk.getVisibility() == View.VISIBLE)
				{
					scheduleDays[4] = true;
				}
				if (fridayOk.getVisibility() == View.VISIBLE)
				{
					scheduleDays[5] = true;
				}
				if (saturdayOk.getVisibility() == View.VISIBLE)
				{
					scheduleDays[6] = true;
				}
				Intent intent = new Intent();
				// The caller reads the array with getBooleanArrayExtra under this key.
				intent.putExtra("com.peldarel.dsair.intent.extra.EXTRA_INTENT_DATA1", scheduleDays);
				// RESULT_OK is set only here. Leaving the screen any other way gives the caller
				// the default canceled result with no data.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
