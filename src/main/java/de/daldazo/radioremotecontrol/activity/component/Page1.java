/*
 * First pager page: inflates its layout, hands seven button ids to PageTemplate's shared button
 * wiring, then tells the host activity the view exists. newInstance only calls the no-argument
 * constructor.
 */
package de.daldazo.radioremotecontrol.activity.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.daldazo.radioremotecontrol.R;

public class Page1 extends PageTemplate {

	public static Page1 newInstance() {
		return new Page1();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mib_g_page1, container, false);

		// An id that is neither a Button nor an ImageButton in this layout is skipped by
		// initializeButtons.
		this.initializeButtons(v, new int[] { R.id.button_radio, R.id.button_media, R.id.button_phone, R.id.button_scan, R.id.button_menu, R.id.button_list, R.id.button_eject });

		implementer.onPagerViewCreated();

		return v;
	}

}
