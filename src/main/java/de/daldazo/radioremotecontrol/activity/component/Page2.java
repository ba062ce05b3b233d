/*
 * Second pager page, built like the first: inflate the layout, wire seven navigation and rotary
 * ids through initializeButtons, then notify the host.
 */
package de.daldazo.radioremotecontrol.activity.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.daldazo.radioremotecontrol.R;

public class Page2 extends PageTemplate {

    public static Page2 newInstance() {
        return new Page2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mib_g_page2, container, false);

        // The right rotary cw and ccw ids get click handling only, because PageTemplate skips
        // long-press and release wiring for them.
        this.initializeButtons(v, new int[] { R.id.button_left, R.id.button_right, R.id.button_prev, R.id.button_next,
                R.id.button_rpb_right, R.id.button_rpb_right_cw, R.id.button_rpb_right_ccw });

        implementer.onPagerViewCreated();

        return v;
    }

}
