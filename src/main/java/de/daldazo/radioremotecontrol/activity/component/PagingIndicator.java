/*
 * Draws a row of count dots, three by default, filling the one at activeIndex with the active
 * paint and the rest with the inactive paint. The width is split into equal slots with each dot
 * centred in its slot, and the radius is half the view height. onSizeChanged stores these sizes,
 * while setCount and setActiveIndex change state and request a redraw.
 */
package de.daldazo.radioremotecontrol.activity.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PagingIndicator extends LinearLayout {
	/**
	 * Display density, overwritten by each new instance; the drawing here does not read it.
	 */
	public static float SCALE;

	private Paint paintActive;
	private Paint paintInactive;

	private float radiusPixel = 0f;
	private float spacePerDot = 0f;
	private float centerH = 0f;
	private float centerV = 0f;
	private int w = 0;
	private int h = 0;
	private int count = 3;
	private int activeIndex = 0;

	public PagingIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);

		SCALE = context.getResources().getDisplayMetrics().density;

		paintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintActive.setColor(0xFFB1B1B1);
		paintActive.setStyle(Paint.Style.FILL);

		paintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintInactive.setColor(0xFF3F3F3F);
		paintInactive.setStyle(Paint.Style.FILL);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.w = w;
		this.h = h;

		// Dots span the full height, so neighbouring dots overlap whenever the slot width w /
		// count is smaller than h.
		radiusPixel = (h / 2f);
		centerH = w / 2f;
		centerV = h / 2f;

		// Example: width 300 px and count 3 give 100 px slots, so dots are centred at x 50, 150
		// and 250.
		spacePerDot = w / (float)count;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float cx = spacePerDot / 2f;
		for (int i = 0; i < count; i++) {
			if (i == activeIndex) {
				canvas.drawCircle(cx, centerV, radiusPixel, paintActive);
			} else {
				canvas.drawCircle(cx, centerV, radiusPixel, paintInactive);
			}
			cx += spacePerDot;
		}
	}

	public void setCount(int count) {
		this.count = count;
		// Uses the last known width; before the first size change w is 0, so every dot sits at x 0
		// until onSizeChanged runs.
		spacePerDot = w / (float)count;
		invalidate();
	}

	/**
	 * No range check: an index outside 0 to count - 1 leaves every dot inactive.
	 */
	public void setActiveIndex(int index) {
		activeIndex = index;
		invalidate();
	}

}
