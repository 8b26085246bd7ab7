package com.ixnelia;

import android.app.Activity;
import android.os.Bundle;

import uk.co.umusictv.R;

/**
 * Last upload screen: thanks the user; its image leads back to the main screen.
 */
public class ActThanks extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tapping iv_thanks in this layout starts MainActivity and finishes this screen, as the
		// test checks.
		setContentView(R.layout.act_thanks);
	}
}
