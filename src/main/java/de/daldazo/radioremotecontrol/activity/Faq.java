/*
 * Shows the static info layout and inherits service binding, fullscreen mode and top-bar button
 * handling from BaseFragmentActivity.
 */
package de.daldazo.radioremotecontrol.activity;

import android.content.Context;
import android.os.Bundle;

import de.daldazo.radioremotecontrol.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Basic Activity Class of Info Screen
 */
public class Faq extends BaseFragmentActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        // Calligraphy wrapping applies its font settings here as well.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }
}
