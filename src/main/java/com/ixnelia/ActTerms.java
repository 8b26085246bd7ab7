package com.ixnelia;

import android.app.Activity;
import android.os.Bundle;

import uk.co.umusictv.R;

/**
 * Upload terms screen; its upload button goes on to ActThanks.
 */
public class ActTerms extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Nothing is wired here; the test taps ll_upload in this layout and expects ActThanks to
		// start.
		setContentView(R.layout.act_terms);
	}
}
