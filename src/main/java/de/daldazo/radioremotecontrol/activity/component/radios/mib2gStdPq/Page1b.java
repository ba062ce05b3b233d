/*
 * Builds the first of the three pages that radios reporting MIB2G.STD.PQ get. It inflates the
 * layout, passes its five button ids to the template's setup, then tells the implementer the view
 * exists.
 */
package de.daldazo.radioremotecontrol.activity.component.radios.mib2gStdPq;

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
		// False, because the framework attaches a fragment's view to the pager.
		View v = inflater.inflate(R.layout.mib2_g_std_pq_page1, container, false);

		this.initializeButtons(v, new int[] { R.id.button_FM, R.id.button_AM, R.id.button_list, R.id.button_media, R.id.button_phone });

		implementer.onPagerViewCreated();

		return v;
	}

}
