package de.daldazo.radioremotecontrol.activity.component;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import de.daldazo.radioremotecontrol.R;

/**
 * Base fragment for remote-control pages. It wires buttons to the host activity's IPage callbacks
 * and enables them only while connected.
 */
public class PageTemplate extends Fragment {
	// constants ------------------------------------------------------------------------------------------------------
	private static final String TAG = PageTemplate.class.getSimpleName();

	// variables ------------------------------------------------------------------------------------------------------
	protected IPage implementer;
	protected Button[] buttons;
	private ImageButton[] imageButtons;
	private boolean isLongpress = false;

	// public methods -------------------------------------------------------------------------------------------------
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// used for callback
		try {
			// The host activity must implement IPage. Otherwise attaching fails with a
			// ClassCastException carrying the activity's description.
			implementer = (IPage)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString());
		}
	}

	// protected methods ----------------------------------------------------------------------------------------------
	protected void initializeButtons(View v, int[] buttonIds) {
		try {
			this.buttons = new Button[buttonIds.length];
			// Both arrays share one running index, so each filled slot is used by only one array
			// and the other array holds null there. setButtonsEnabled skips those nulls.
			this.imageButtons = new ImageButton[buttonIds.length]; // brute force definition
			int index = 0;

			for (final int id : buttonIds) {
				if (v.findViewById(id) instanceof Button) {
					Button btn = (Button)v.findViewById(id);
					// ARGB hex value: fully opaque grey.
					btn.setTextColor(Color.parseColor("#FFB6B6B6"));
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A short click sends (id, false, ACTION_DOWN).
							implementer.btnPressed(id, false, MotionEvent.ACTION_DOWN);
						}
					});

					// No long-press handling for the four rotary pad buttons (left cw+ccw, right cw+ccw).
					if (id != R.id.button_rpb_left_cw && id != R.id.button_rpb_left_ccw &&
							id != R.id.button_rpb_right_cw && id != R.id.button_rpb_right_ccw) {
						btn.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								// A long press sends (id, true, ACTION_DOWN). Returning true stops the
								// click listener from also firing on release.
								implementer.btnPressed(id, true, MotionEvent.ACTION_DOWN);
								isLongpress = true;
								return true;
							}
						});

						btn.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// Returning false keeps the button's own click and long-click
								// detection working. A release that follows a long press sends
								// (id, true, ACTION_UP). The flag is shared by all buttons of the page.
								if (event.getAction() == MotionEvent.ACTION_UP) {
									if (isLongpress) {
										// immediately reset flag
										isLongpress = false;
										implementer.btnPressed(id, true, MotionEvent.ACTION_UP);
									}
								}
								return false;
							}
						});
					}
					buttons[index++] = btn;
				} else if (v.findViewById(id) instanceof ImageButton) {
					ImageButton btn = (ImageButton)v.findViewById(id);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							implementer.btnPressed(id, false, MotionEvent.ACTION_DOWN);
						}
					});

					// No long-press handling for the four rotary pad buttons (left cw+ccw, right cw+ccw).
					if (id != R.id.button_rpb_left_cw && id != R.id.button_rpb_left_ccw &&
							id != R.id.button_rpb_right_cw && id != R.id.button_rpb_right_ccw) {
						btn.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								implementer.btnPressed(id, true, MotionEvent.ACTION_DOWN);
								isLongpress = true;
								return true;
							}
						});

						btn.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_UP) {
									if (isLongpress) {
										// immediately reset flag
										isLongpress = false;
										implementer.btnPressed(id, true, MotionEvent.ACTION_UP);
									}
								}
								return false;
							}
						});
					}
					imageButtons[index++] = btn;
				}
			}
		} catch (Exception ex) {
			// Any exception while wiring is logged, and buttons wired before it stay in place.
			Log.e(TAG, ex.getMessage(), ex);
		}
	}

	/**
	 * Handle initial connection establishment.
	 */
	public void setConnectionConnected() {
		// Buttons are enabled only in the two connected states; every other connection state
		// disables them.
		setButtonsEnabled(true);
	}

	public void setConnectionConnecting() {
		setButtonsEnabled(false);
	}

	public void setConnectionDisconnected() {
		setButtonsEnabled(false);
	}

	/**
	 * Handle connection established after pairing / connecting with external device is finished.
	 */
	public void handleConnectionConnected() {
		setButtonsEnabled(true);
	}

	/**
	 * Handle connection is lost.
	 */
	public void handleConnectionLost() {
		setButtonsEnabled(false);
	}

	public void handleConnectionConnecting() {
		setButtonsEnabled(false);
	}

	public void handleConnectionFailed() {
		setButtonsEnabled(false);
	}

	// private methods ------------------------------------------------------------------------------------------------
	private void setButtonsEnabled(boolean enabled) {
		if (this.buttons != null || this.imageButtons != null) {
			for (Button b : this.buttons) {
				if (b != null) {
					b.setEnabled(enabled);
				}
			}

			for (ImageButton imageButton : this.imageButtons) {
				if (imageButton != null) {
					imageButton.setEnabled(enabled);
				}
			}
		}
	}

	// listeners ------------------------------------------------------------------------------------------------------
	public interface IPage {
		/**
		 * action is MotionEvent.ACTION_DOWN for a click or the start of a long press, and
		 * MotionEvent.ACTION_UP for the release after a long press.
		 */
		public void btnPressed(int id, boolean isLong, int action);

		/**
		 * Each page calls this at the end of onCreateView, after its buttons are wired.
		 */
		public void onPagerViewCreated();
	}

}
