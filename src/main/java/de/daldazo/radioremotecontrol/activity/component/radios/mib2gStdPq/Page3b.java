/*
 * Builds the third of the three MIB2G.STD.PQ pages: inflate the layout, set up its six function
 * buttons (three per side), then tell the implementer.
 */
package de.daldazo.radioremotecontrol.activity.component.radios.mib2gStdPq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.daldazo.radioremotecontrol.R;
import de.daldazo.radioremotecontrol.activity.component.PageTemplate;

public class Page3b extends PageTemplate {

	@Override
	public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mib2_g_std_pq_page3, container, false);

		// RemoteButtonsTest expects these six ids to send events 0x0B to 0x10, each with the press
		// subfunction.
		this.initializeButtons(v, new int[] { R.id.button_function_left_1, R.id.button_function_left_2, R.id.button_function_left_3, R.id.button_function_right_1, R.id.button_function_right_2, R.id.button_function_right_3 });

		implementer.onPagerViewCreated();

		return v;
	}

}
