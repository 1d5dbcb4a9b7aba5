/*
 * Robolectric tests that run the SDK's account flows end to end: guest login, e-mail login,
 * binding by e-mail or Facebook, and password reset, against the PlatformServer that TestSupport
 * sets up for each test's activity. Both listeners append tagged strings to heard, so each test
 * checks callbacks by their position and waits with awaitHeard until enough have arrived. Screens
 * the SDK starts are caught with awaitStarted and then built from the caught intent with
 * Robolectric, which records started activities without creating them. Most tests begin with
 * guestLogin, and later assertions compare uids against the one it returns.
 */
package com.lorbevio.sdk.poppacelogin;

import static com.lorbevio.sdk.TestSupport.await;
import static com.lorbevio.sdk.TestSupport.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.lorbevio.sdk.PopApi;
import com.lorbevio.sdk.PopSDKApi;
import com.lorbevio.sdk.R;
import com.lorbevio.sdk.TestSupport;
import com.lorbevio.sdk.util.FontAndLangSetUtil;
import com.lorbevio.sdk.util.NoDoubleClickUtil;
import com.lorbevio.sdk.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * A fresh host activity per test, used as the context of the SDK calls.
	 */
	private Activity game;
	/**
	 * Read for the mail code it issued to an address and for the parameters of the last request it
	 * received.
	 */
	private PlatformServer server;
	/** What the listeners heard: "login:uid", "loginFailed:msg", "bind:uid", "bindFailed:msg". */
	private final List<String> heard = new CopyOnWriteArrayList<String>();
	/**
	 * Records only the uid; no test checks the token.
	 */
	private final PopApi.LoginListener login = new PopApi.LoginListener() {
		public void onLoginSuccess(String uid, String token) { heard.add("login:" + uid); }
		public void onLoginFailed(String msg) { heard.add("loginFailed:" + msg); }
	};
	private final BindListener bind = new BindListener() {
		public void onBindSuccess(String uid) { heard.add("bind:" + uid); }
		public void onBindFailed(String msg) { heard.add("bindFailed:" + msg); }
	};

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		server = TestSupport.server(game);
	}

	/**
	 * Polls through TestSupport.await until heard has at least n entries; an n at or below the
	 * current size is met at once.
	 */
	private void awaitHeard(final int n) {
		await(new Callable<Boolean>() { public Boolean call() { return heard.size() >= n; } });
	}

	/**
	 * Logs in with sdkLogin mode 0, the guest login as these tests use it, and returns the uid
	 * from the newest entry with its "login:" prefix cut, so "login:42" gives 42. It waits for one
	 * entry more than heard holds now, so it also works as a second login in a test, and it
	 * expects NoticeBindActivity to open after the login.
	 */
	private String guestLogin() {
		NoDoubleClickUtil.initLastClickTime();
		PopSDKApi.sdkLogin(game, 0, login);
		awaitHeard(heard.size() + 1);
		awaitStarted(game, NoticeBindActivity.class);
		return heard.get(heard.size() - 1).substring("login:".length());
	}

	/**
	 * Types both fields and clicks the login button; the dialog's input checks or the server's
	 * reply decide which toast or callback follows.
	 */
	private void submit(LoginDialogActivity dialog, String email, String pwd) {
		((EditText) dialog.findViewById(R.id.login_email_txt)).setText(email);
		((EditText) dialog.findViewById(R.id.login_pwd_txt)).setText(pwd);
		dialog.findViewById(R.id.login_btn).performClick();
	}

	/**
	 * The device-a guest uid, once bound to an e-mail, is what an e-mail login from device-b
	 * returns. heard then holds login:guest, login:newGuest, login:guest, hence index 2.
	 */
	@Test
	public void guestLoginOffersBindingAndEmailLoginSwitchesAccount() {
		// The Android ID is what tells devices apart here: changing it after logout yields a
		// different guest.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
		String guest = guestLogin();
		assertEquals(guest, PreferenceUtil.getString(game, "game_account"));
		// With a null listener, only the UpdateFailActivity result screen marks that the bind
		// finished.
		PopApi.sharedInstance().emailBind(game, "ann@example.com", "secret1", null);
		awaitStarted(game, UpdateFailActivity.class);

		// Another device: a new guest, then the switch back to the bound account by e-mail.
		PopApi.sharedInstance().logout(game);
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "device-b");
		assertNotEquals(guest, guestLogin());
		// Mode 1 opens LoginDialogActivity instead of logging in directly.
		PopSDKApi.sdkLogin(game, 1, login);
		LoginDialogActivity dialog = Robolectric.buildActivity(LoginDialogActivity.class, awaitStarted(game, LoginDialogActivity.class)).setup().get();
		submit(dialog, "ann@example.com", "secret1");
		awaitHeard(3);
		assertEquals("login:" + guest, heard.get(2));
		// The switch also replaces the stored game_account with the bound uid.
		assertEquals(guest, PreferenceUtil.getString(game, "game_account"));
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void wrongPasswordOrBadInputKeepsTheDialog() {
		guestLogin();
		PopApi.sharedInstance().emailBind(game, "bob@example.com", "secret1", null);
		awaitStarted(game, UpdateFailActivity.class);
		PopApi.sharedInstance().initLogin(game, login);
		LoginDialogActivity dialog = Robolectric.buildActivity(LoginDialogActivity.class, awaitStarted(game, LoginDialogActivity.class)).setup().get();
		// "bob@" fails the e-mail check (message code 2), and the five-character "12345" fails the
		// password length check (code 3).
		submit(dialog, "bob@", "secret1");
		assertEquals(FontAndLangSetUtil.errorNetWork(game, 2, true), ShadowToast.getTextOfLatestToast());
		submit(dialog, "bob@example.com", "12345");
		assertEquals(FontAndLangSetUtil.errorNetWork(game, 3, true), ShadowToast.getTextOfLatestToast());
		submit(dialog, "bob@example.com", "wrong-1");
		// Only two entries: the malformed submits are refused in the dialog with toasts and reach
		// no listener, so the server's wrong-password reply is heard[1].
		awaitHeard(2);
		assertEquals("loginFailed:Wrong e-mail or password", heard.get(1));
		assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast());
		// A failed login leaves the dialog open for another try.
		assertFalse(dialog.isFinishing());
	}

	/**
	 * heard grows as login:guest, then bind:guest for the e-mail bind, then bind:guest for the
	 * Facebook bind, so both binds keep the guest uid.
	 */
	@Test
	public void bindAccountByEmailThenFacebook() {
		String guest = guestLogin();
		PopSDKApi.sdkBindAccount(game, bind);
		BindAccountActivity screen = Robolectric.buildActivity(BindAccountActivity.class, awaitStarted(game, BindAccountActivity.class)).setup().get();
		screen.findViewById(R.id.bindPopBtn).performClick();
		Intent toDialog = awaitStarted(screen, LoginDialogActivity.class);
		// The bind screen marks the dialog it starts as a bind with bindPoPLogin "1".
		assertEquals("1", toDialog.getStringExtra("bindPoPLogin"));
		LoginDialogActivity dialog = Robolectric.buildActivity(LoginDialogActivity.class, toDialog).setup().get();
		submit(dialog, "cy@example.com", "secret1");
		// bindFailFlag "3" comes with a successful bind, here and below.
		assertEquals("3", awaitStarted(dialog, UpdateFailActivity.class).getStringExtra("bindFailFlag"));
		assertEquals("bind:" + guest, heard.get(1));
		assertTrue(dialog.isFinishing());

		screen = Robolectric.buildActivity(BindAccountActivity.class).setup().get();
		screen.findViewById(R.id.bindFbBtn).performClick();
		assertEquals("3", awaitStarted(screen, UpdateFailActivity.class).getStringExtra("bindFailFlag"));
		assertEquals("bind:" + guest, heard.get(2));
		// The Facebook bind is the last server request and carries plat "12".
		assertEquals("12", server.requests.get(server.requests.size() - 1).get("plat"));
	}

	@Test
	public void bindRefusalsShowAlreadyBoundOrFailed() {
		guestLogin();
		PopApi.sharedInstance().emailBind(game, "dee@example.com", "secret1", bind);
		assertEquals("3", awaitStarted(game, UpdateFailActivity.class).getStringExtra("bindFailFlag"));
		PopApi.sharedInstance().emailBind(game, "dee2@example.com", "secret1", bind);
		assertEquals("2", awaitStarted(game, UpdateFailActivity.class).getStringExtra("bindFailFlag"));
		assertEquals("bindFailed:This account is already bound", heard.get(2));
		PopApi.sharedInstance().logout(game);
		PopApi.sharedInstance().emailBind(game, "dee3@example.com", "secret1", bind);
		assertEquals("1", awaitStarted(game, UpdateFailActivity.class).getStringExtra("bindFailFlag"));
	}

	/**
	 * heard runs login:uid, loginFailed for the wrong code, login:uid for the reset, and login:uid
	 * for the e-mail login with the new password.
	 */
	@Test
	public void forgotPasswordSendsACodeThenResetsWithIt() {
		String uid = guestLogin();
		PopApi.sharedInstance().emailBind(game, "eve@example.com", "secret1", null);
		awaitStarted(game, UpdateFailActivity.class);
		// Set before the screen is built, since the screen reports its login through this static
		// listener.
		ForgotPwDialogActivity.setLoginListener(login);
		ForgotPwDialogActivity screen = Robolectric.buildActivity(ForgotPwDialogActivity.class).setup().get();
		EditText email = (EditText) screen.findViewById(R.id.forgot_pw_email_txt);
		EditText code = (EditText) screen.findViewById(R.id.forgot_mailcode_txt);
		EditText pwd = (EditText) screen.findViewById(R.id.forgot_newpwd_txt);
		EditText repwd = (EditText) screen.findViewById(R.id.forgot_repwd_txt);

		// "eve@example" fails the e-mail check with code 2, so no code is requested.
		email.setText("eve@example");
		screen.findViewById(R.id.forgot_getmailcode_btn).performClick();
		assertEquals(FontAndLangSetUtil.errorNetWork(game, 2, true), ShadowToast.getTextOfLatestToast());
		email.setText("eve@example.com");
		screen.findViewById(R.id.forgot_getmailcode_btn).performClick();
		// Waits first for the server to hold a code for this address, then for the confirming
		// toast.
		await(new Callable<Boolean>() { public Boolean call() { return server.mailCode("eve@example.com") != null; } });
		await(new Callable<Boolean>() { public Boolean call() { return ShadowToast.getTextOfLatestToast().contains("mail code was sent"); } });

		// Each row is code, new password, repeat, expected message code: an empty code gives 12, a
		// five-character password gives 3, and mismatched passwords give 10. Each toast is
		// asserted right after the click.
		String[][] checks = {{"", "newpass1", "newpass1", "12"}, {"000000", "short", "short", "3"}, {"000000", "newpass1", "newpass2", "10"}};
		for (String[] check : checks) {
			code.setText(check[0]);
			pwd.setText(check[1]);
			repwd.setText(check[2]);
			screen.findViewById(R.id.forgot_pw_btn).performClick();
			assertEquals(FontAndLangSetUtil.errorNetWork(game, Integer.parseInt(check[3]), true), ShadowToast.getTextOfLatestToast());
		}
		String mailed = server.mailCode("eve@example.com");
		// Picks a code that surely differs from the mailed one.
		code.setText(mailed.equals("000000") ? "111111" : "000000");
		pwd.setText("newpass1");
		repwd.setText("newpass1");
		screen.findViewById(R.id.forgot_pw_btn).performClick();
		// The server refuses the wrong code, and heard[1] is the loginFailed it causes.
		awaitHeard(2);
		assertEquals("Wrong mail code", ShadowToast.getTextOfLatestToast());
		code.setText(mailed);
		screen.findViewById(R.id.forgot_pw_btn).performClick();
		awaitHeard(3);
		assertEquals("login:" + uid, heard.get(2));
		// A successful reset logs in the same uid and closes the screen.
		assertTrue(screen.isFinishing());

		// Shows that the reset password now works for e-mail login.
		PopApi.sharedInstance().emailLogin(game, "eve@example.com", "newpass1", login);
		awaitHeard(4);
		assertEquals("login:" + uid, heard.get(3));
	}
}
