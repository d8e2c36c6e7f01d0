/*
 * A TextView whose height, after normal measurement, is replaced by an estimate. The text's
 * single-line width is divided by the available width to get a line count, which is then
 * multiplied by a per-line font height. The available width is the screen width, less the parent's
 * horizontal padding (only for RelativeLayout or LinearLayout parents) and less the view's own
 * compound padding.
 */
package com.jalderio.amld.myactivity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextViewMeasure extends TextView {
	public TextViewMeasure(Context context) {
		super(context);
	}
	public TextViewMeasure(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TextViewMeasure(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getLayout is null until the text layout exists, and in that case the standard
		// measurement stays.
		if (this.getLayout() != null) {
			String source = getText().toString();
			float height = getMaxLineHeight(source);
			float measuredHeight = (int) height
					+ getCompoundPaddingTop() + getCompoundPaddingBottom();
			this.setMeasuredDimension(getMeasuredWidth(),
					(int) measuredHeight);
		}
	}

	@SuppressWarnings("deprecation")
	private float getMaxLineHeight(String source) {
		// The context must be an Activity, otherwise this cast throws.
		WindowManager wm = ((Activity)getContext()).getWindowManager();  
		float width = wm.getDefaultDisplay().getWidth();	 //实际期望宽度
		float padding_parent_left = 0;
		float padding_parent_right = 0;
		if (getParent() instanceof RelativeLayout) {
			int padding = ((RelativeLayout)getParent()).getPaddingLeft();
			padding_parent_left = padding;
			padding = ((RelativeLayout)getParent()).getPaddingRight();
			padding_parent_right = padding;
		} else if (getParent() instanceof LinearLayout) {
			int padding = ((LinearLayout)getParent()).getPaddingLeft();
			padding_parent_left = padding;
			padding = ((LinearLayout)getParent()).getPaddingRight();
			padding_parent_right = padding;
		}	
		width -= padding_parent_left + padding_parent_right
				+ getCompoundPaddingLeft() + getCompoundPaddingRight();   //最大行宽度
		float textWidth = getPaint().measureText(source);
		// For example, 760px of text in a 100px line gives 7.6, which rounds up to 8 lines. The
		// count uses total width only, so line breaks in the text add no lines.
		int line = (int) Math.ceil(textWidth / width);    //7.6  8行
		// Each line's height is descent minus ascent, plus 2px of spacing.
		float fontHeight = getPaint().getFontMetrics().descent
				- getPaint().getFontMetrics().ascent + 2.0f; //计算字体高度
		return line * fontHeight;  //计算总高度
	}

}
