/*
 * A page fragment whose layout id comes from its arguments, falling back to the first page layout;
 * it wires no buttons and only notifies the host after inflating.
 */
package de.daldazo.radioremotecontrol.activity.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.daldazo.radioremotecontrol.R;

public class GenericLayoutPage extends PageTemplate {

	public static final String BUNDLE_LAYOUT_ID = "RADIO_LAYOUT";

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {

		// Arguments must be set before the view is created, since getArguments() returns null
		// otherwise.
		int layoutResId = this.getArguments().getInt(BUNDLE_LAYOUT_ID, R.layout.mib_g_page1);

		View v = inflater.inflate(layoutResId, container, false);

		implementer.onPagerViewCreated();

		return v;
	}

}
