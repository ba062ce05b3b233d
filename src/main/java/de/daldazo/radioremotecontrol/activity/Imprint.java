/*
 * Shows the imprint and terms-of-use texts and inherits service binding, fullscreen mode and
 * top-bar handling from BaseFragmentActivity.
 */
package de.daldazo.radioremotecontrol.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import de.daldazo.radioremotecontrol.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Basic Activity Class of Imprint Screen
 */
public class Imprint extends BaseFragmentActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.imprint);

        final TextView tvImprint = (TextView) findViewById(R.id.imprint_tv_imprint);
        // The string resources hold HTML markup, which Html.fromHtml turns into styled text for
        // the TextView.
        tvImprint.setText(Html.fromHtml(getString(R.string.imprint_text)));

        final TextView tvImprintTermsOfUse = (TextView) findViewById(R.id.imprint_tv_terms_of_use);
        // The terms-of-use text is rendered the same way.
        tvImprintTermsOfUse.setText(Html.fromHtml(getString(R.string.terms_of_use_text)));

    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

}
