package de.daldazo.radioremotecontrol.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import de.daldazo.radioremotecontrol.R;
import de.daldazo.radioremotecontrol.manager.SharedPrefsManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * This Activity shows an info text, that goes through the app when the user starts the app for the first time.
 * User can skip this in future or view it again.
 */
public class FirstTimeUsage extends BaseFragmentActivity {

    /**
     * Stays false unless the checkbox is toggled. It is stored only when Start is pressed.
     */
    private boolean ftuChecked = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.first_time_usage);
        final Button btnStart = (Button) findViewById(R.id.btn_topbar_start);
        btnStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Saved under "firstTimeUsage", which MainActivity reads to skip this screen on
                // later launches.
                SharedPrefsManager.setBooleanValue(FirstTimeUsage.this, SharedPrefsManager.SHARED_PREF_FIRST_TIME_USAGE, ftuChecked);
                finish();
            }
        });

        // remember the checkbox state, it is saved when the user presses start
        final CheckBox checkbox = (CheckBox) findViewById(R.id.first_time_usage_checkbox);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean value) {
                ftuChecked = value;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the screen as shown for this process, so MainActivity does not open it again.
        firstTimeUsageShown = true;
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result;

        // Back closes the screen without saving the checkbox. Returning false reports the key as
        // not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = false;
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);

        }
        return result;
    }
}
