/*
 * Builds the second of the three MIB2G.STD.PQ pages in the same way as the first. It holds six
 * buttons, among them the right knob's press and its two turn buttons.
 */
package de.daldazo.radioremotecontrol.activity.component.radios.mib2gStdPq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.daldazo.radioremotecontrol.R;
import de.daldazo.radioremotecontrol.activity.component.PageTemplate;

public class Page2b extends PageTemplate {

	@Override
	public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mib2_g_std_pq_page2, container, false);

		this.initializeButtons(v, new int[] { R.id.button_left, R.id.button_right, R.id.button_back, R.id.button_rpb_right, R.id.button_rpb_right_cw, R.id.button_rpb_right_ccw });

		// Called only after the buttons are set up, so they already exist when the implementer is
		// told.
		implementer.onPagerViewCreated();

		return v;
	}

}
