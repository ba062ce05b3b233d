/*
 * Third pager page, following the same inflate, wire and notify sequence with the six left and
 * right function button ids.
 */
package de.daldazo.radioremotecontrol.activity.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.daldazo.radioremotecontrol.R;

public class Page3 extends PageTemplate {

	public static Page3 newInstance() {
		return new Page3();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mib_g_page3, container, false);

		this.initializeButtons(v, new int[] { R.id.button_function_left_1, R.id.button_function_left_2, R.id.button_function_left_3, R.id.button_function_right_1, R.id.button_function_right_2, R.id.button_function_right_3 });

		// Called only after initializeButtons has filled the page's button arrays.
		implementer.onPagerViewCreated();

		return v;
	}

}
