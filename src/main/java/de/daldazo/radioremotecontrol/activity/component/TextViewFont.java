/*
 * A TextView that applies one of three typefaces from bundled asset fonts, chosen by the font
 * attribute in XML. The attribute-reading constructors map that value to an asset path and then
 * apply the typeface, loading it from assets whenever the passed static field is null. Loading
 * errors are logged and leave a null typeface.
 */
package de.daldazo.radioremotecontrol.activity.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import de.daldazo.radioremotecontrol.R;

public class TextViewFont extends TextView {
	private static final String TAG = "TextView";

	private static final int FONT_LIGHT = 0;
	private static final int FONT_REGULAR = 1;
	private static final int FONT_BOLD = 2;

	/**
	 * Paths relative to the app's assets folder, as passed to Typeface.createFromAsset.
	 */
	private static final String FONT_LIGHT_NAME = "fonts/VWThesis_MIB_Light_110715.ttf";
	private static final String FONT_REGULAR_NAME = "fonts/VWThesis_MIB_Regular_110715.ttf";
	private static final String FONT_BOLD_NAME = "fonts/VWThesis_MIB_Semibold_110715.ttf";
	private static Typeface tfLight = null;
	private static Typeface tfRegular = null;
	private static Typeface tfBold = null;

	/**
	 * Built in code, with no attributes to read, so the default typeface stays.
	 */
	public TextViewFont(Context context) {
		super(context);
	}

	public TextViewFont(Context context, AttributeSet attrs) {
		super(context, attrs);


		setCustomFont(context, attrs);
	}

	public TextViewFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);


		setCustomFont(context, attrs);
	}

	private void setCustomFont(Context ctx, AttributeSet attrs) {

		//Lesen der fontId aus der XML und anschließendes Anwenden des Fonts

		TypedArray arr = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewFont);
		// Reads the font attribute. A missing attribute selects the light font, and any
		// value other than 0 to 2 leaves the default typeface.
		int font = arr.getInt(R.styleable.TextViewFont_font, FONT_LIGHT);

		setCustomFont(ctx, font);

		// The TypedArray is returned to the pool after use; the font value was already copied out.
		arr.recycle();

	}

	private void setCustomFont(Context ctx, int font) {
		String fontName = null;

		switch (font) {
			case FONT_LIGHT:
				fontName = FONT_LIGHT_NAME;
				setTypeFace(tfLight, ctx, fontName);
				break;
			case FONT_REGULAR:
				fontName = FONT_REGULAR_NAME;
				setTypeFace(tfRegular, ctx, fontName);
				break;
			case FONT_BOLD:
				fontName = FONT_BOLD_NAME;
				setTypeFace(tfBold, ctx, fontName);
				break;
			default:

				break;
		}
	}

	private void setTypeFace(Typeface tf, Context ctx, String fontName) {

		// When the passed typeface is null, it is loaded from assets for this call.
		if(tf == null){
			tf = getTypeface(ctx, fontName);
		}

		// If loading failed, tf is still null here, and a null typeface makes the view fall back
		// to the default one.
		setTypeface(tf);
	}

	private Typeface getTypeface(Context ctx, String fontName) {
		Typeface tf = null;

		try {
			// Any failure, for example a missing asset file, is logged and produces null instead
			// of propagating.
			tf = Typeface.createFromAsset(ctx.getAssets(), fontName);
		} catch (Exception e) {
			Log.e(TAG, "Could not get typeface: " + e.getMessage());
		}

		return tf;
	}
}
