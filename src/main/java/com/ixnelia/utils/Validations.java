package com.ixnelia.utils;

import android.content.Context;
import android.util.Patterns;

import uk.co.umusictv.R;

/**
 * Checks of what the user typed; each failed check shows its own message.
 */
public class Validations {

	/**
	 * The user name is an e-mail address.
	 */
	public static boolean isValidUserName(Context context, String userName) {
		// userName must not be null, and the whole string must be an address, not just part of it.
		if (Patterns.EMAIL_ADDRESS.matcher(userName).matches())
			return true;
		UmtvUtils.displayMessage(context.getString(R.string.email_invalid), context);
		return false;
	}
}
