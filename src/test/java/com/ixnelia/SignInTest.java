/*
 * Drives sign-in and what follows it. Incomplete or malformed forms are refused with a toast and
 * no request, and a wrong password leaves no token and opens nothing. A right password stores a
 * token and the user's name but not the password, then leads to the main screen's member calls. A
 * saved token the server does not know is cleared with a return to sign-in, and password recovery
 * answers for known and unknown addresses.
 */
package com.ixnelia;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.raltetix.db.SharedPrefsDB;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.umusictv.R;

public class SignInTest extends AppTest {

	private ActLogin login;

	/**
	 * Starts a new ActLogin on every call and keeps it in login, so later steps act on the latest
	 * screen.
	 */
	private void signIn(String email, String pass) {
		login = start(ActLogin.class);
		// no view has focus, so the join button has no keyboard to hide
		((EditText) login.findViewById(R.id.et_email)).setText(email);
		((EditText) login.findViewById(R.id.et_pass)).setText(pass);
		login.findViewById(R.id.btn_join).performClick();
	}

	private static String token() {
		return SharedPrefsDB.getInstance(RuntimeEnvironment.getApplication()).getToken();
	}

	@Test
	public void incompleteFormsShowTheirMessageAndSendNothing() {
		// Each row is e-mail, password and the toast expected; a password of one space counts as
		// missing, and the dotted address with no '@' fails the e-mail check.
		String[][] cases = { { "", "", "Please enter your e-mail and password." },
				{ "", "anna-pass", "Please enter your e-mail." },
				{ "anna@example.com", " ", "Please enter your password." },
				{ "anna.example.com", "anna-pass", "Please enter a valid e-mail address." } };
		for (String[] c : cases) {
			signIn(c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// Checked once after all four rows: none of them opened a dialog or reached the server.
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(server.calls.isEmpty());
	}

	@Test
	public void wrongPasswordIsRefused() {
		signIn("anna@example.com", "wrong");
		waitFor("the answer", () -> "Wrong e-mail or password.".equals(ShadowToast.getTextOfLatestToast()));
		// An empty token means none was stored for the refused sign-in.
		assertEquals("", token());
		assertNull(nextStarted());
	}

	@Test
	public void signedInUserGetsTheMembersStream() {
		signIn("anna@example.com", "anna-pass");
		waitFor("the main screen", () -> login.isFinishing());
		assertFalse(token().isEmpty());
		assertEquals("Anna", SharedPrefsDB.getInstance(login).getUserInfo().getName());
		assertNull("the password is not stored", SharedPrefsDB.getInstance(login).getUserInfo().getPassword());
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Cleared so the checks below see only the calls made by the main screen with the stored
		// token.
		server.calls.clear();
		start(MainActivity.class);
		waitFor("the members' stream", () -> server.calls.contains("GET live2.m3u8"));
		assertTrue(server.calls.contains("livestreams"));
		assertTrue(server.calls.contains("getMyContent"));
		// With a token the member calls are used instead of the guest ones.
		assertFalse(server.calls.contains("guest_livestreams"));
	}

	@Test
	public void unknownTokenEndsTheSessionAndOpensSignIn() {
		// A token the server holds no session for, so the main screen's calls are refused.
		SharedPrefsDB.getInstance(RuntimeEnvironment.getApplication()).saveToken("expired");
		start(MainActivity.class);
		waitFor("the sign-in screen", () -> token().isEmpty());
		assertEquals(ActLogin.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("No streams!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordRecoveryAnswersForKnownAndUnknownAddresses() {
		// Empty fields, only to open a login screen; the toast this gives is not checked here.
		signIn("", "");
		login.findViewById(R.id.tv_forget).performClick();
		assertEquals(RecoverPassActivity.class.getName(), nextStarted().getComponent().getClassName());

		String[][] cases = { { "ben@example.com", "A link to reset your password was sent to ben@example.com.", "true" },
				{ "nobody@example.com", "No account uses nobody@example.com.", "false" } };
		for (String[] c : cases) {
			RecoverPassActivity recover = start(RecoverPassActivity.class);
			((EditText) recover.findViewById(R.id.et_email)).setText(c[0]);
			recover.findViewById(R.id.btn_send).performClick();
			waitFor("the answer", () -> c[1].equals(ShadowToast.getTextOfLatestToast()));
			// The recovery screen closes only when the address belongs to an account.
			assertEquals(Boolean.parseBoolean(c[2]), recover.isFinishing());
		}
	}
}
