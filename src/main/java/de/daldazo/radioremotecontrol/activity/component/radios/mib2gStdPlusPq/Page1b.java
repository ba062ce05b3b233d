/*
 * Builds the one page of controls that radios reporting MIB2G.STDPLUS.PQ get. It inflates its
 * layout, passes the page's nine button ids to the template's setup, and only then tells the
 * implementer the view exists.
 */
package de.daldazo.radioremotecontrol.activity.component.radios.mib2gStdPlusPq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.daldazo.radioremotecontrol.R;
import de.daldazo.radioremotecontrol.activity.component.PageTemplate;

public class Page1b extends PageTemplate {

	@Override
	public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
		// Not attached here, because the framework adds a fragment's view to the pager itself.
		View v = inflater.inflate(R.layout.mib2_g_std_plus_pq_page1, container, false);

		this.initializeButtons(v, new int[] { R.id.button_fm_am, R.id.button_media, R.id.button_phone, R.id.button_setup, R.id.button_mute, R.id.button_eject, R.id.button_rpb_right, R.id.button_rpb_right_cw, R.id.button_rpb_right_ccw });

		implementer.onPagerViewCreated();

		return v;
	}

}
