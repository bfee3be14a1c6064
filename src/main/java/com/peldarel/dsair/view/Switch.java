/*
 * Reads its drawables, texts and sizes from styled attributes once, in the constructor. onMeasure
 * then fixes mThumbWidth, which onDraw relies on, so drawing before the first measure places a
 * zero-width thumb. State changes such as press, focus or checked reach the drawables through
 * drawableStateChanged, and CompoundButton's checked flag alone decides which text and thumb
 * position onDraw uses.
 */
package com.peldarel.dsair.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.peldarel.dsair.R;

/**
 * On/off switch drawn as a track with the thumb at the left (off) or right (on), the state text on
 * the thumb; a click toggles it through CompoundButton.
 */
public class Switch extends CompoundButton {
	private Drawable mThumb;
	private Drawable mTrack;
	private CharSequence mTextOn;
	private CharSequence mTextOff;
	private int mMinWidth;
	private int mThumbTextPadding;
	private int mThumbWidth;
	private TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	public Switch(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.switchStyle);
	}

	public Switch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Values come first from attrs, then from the theme's switchStyle given as defStyle, and
		// finally from the R.style.Switch defaults.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Switch, defStyle, R.style.Switch);
		mThumb = a.getDrawable(R.styleable.Switch_thumb);
		mTrack = a.getDrawable(R.styleable.Switch_track);
		mTextOn = a.getText(R.styleable.Switch_textOn);
		mTextOff = a.getText(R.styleable.Switch_textOff);
		mMinWidth = a.getDimensionPixelSize(R.styleable.Switch_switchMinWidth, 0);
		mThumbTextPadding = a.getDimensionPixelSize(R.styleable.Switch_thumbTextPadding, 0);
		// The text appearance is a separate style resource, so it is resolved in a second lookup
		// once the first array has been recycled.
		int appearance = a.getResourceId(R.styleable.Switch_switchTextAppearance, 0);
		a.recycle();
		a = context.obtainStyledAttributes(appearance, R.styleable.Android);
		// The fallback 14 is raw pixels, not scaled sp, and the colour falls back to white.
		mPaint.setTextSize(a.getDimension(R.styleable.Android_android_textSize, 14));
		mPaint.setColor(a.getColor(R.styleable.Android_android_textColor, Color.WHITE));
		a.recycle();
		// Centered alignment makes the x passed to drawText the middle of the text, which onDraw
		// sets to the centre of the thumb.
		mPaint.setTextAlign(Paint.Align.CENTER);
		// no button style makes it clickable, and a tap must toggle it
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Both texts must be set, since toString on a null text throws. The wider of the two sets
		// the thumb so the thumb does not resize when the state flips.
		float textWidth = Math.max(mPaint.measureText(mTextOn.toString()), mPaint.measureText(mTextOff.toString()));
		// For example, a 40 px thumb drawable, 50 px of text and 8 px padding give max(40, 50 +
		// 16) = 66.
		mThumbWidth = Math.max(mThumb.getIntrinsicWidth(), (int) textWidth + 2 * mThumbTextPadding);
		// The view is two thumbs wide so each state has its own half: a 66 px thumb, 100 px
		// minimum and 4 + 4 px padding give max(100, 132) + 8 = 140.
		int width = Math.max(mMinWidth, 2 * mThumbWidth) + getPaddingLeft() + getPaddingRight();
		// Height follows only the thumb drawable, so text taller than the thumb is not accounted
		// for.
		int height = mThumb.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Applying the new state lets selector drawables swap images, and invalidate is needed
		// because setState alone does not redraw the view.
		int[] state = getDrawableState();
		mThumb.setState(state);
		mTrack.setState(state);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		int right = getWidth() - getPaddingRight();
		mTrack.setBounds(getPaddingLeft(), top, right, bottom);
		mTrack.draw(canvas);
		// When checked, the thumb's right edge sits on the padded right edge; otherwise its left
		// edge sits on the left padding.
		int thumbLeft = isChecked() ? right - mThumbWidth : getPaddingLeft();
		mThumb.setBounds(thumbLeft, top, thumbLeft + mThumbWidth, bottom);
		mThumb.draw(canvas);
		CharSequence text = isChecked() ? mTextOn : mTextOff;
		// Because ascent is negative, this centres the text box vertically: top 0, bottom 40,
		// ascent -11 and descent 3 give (40 + 11 - 3) / 2 = 24 as the baseline.
		float y = (top + bottom - mPaint.ascent() - mPaint.descent()) / 2;
		canvas.drawText(text, 0, text.length(), thumbLeft + mThumbWidth / 2f, y, mPaint);
	}
}
