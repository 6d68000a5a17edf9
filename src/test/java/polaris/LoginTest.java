/*
 * Robolectric tests of LogActivity. They try a wrong then a right password through the login
 * button, and press the direct button before and after a sign-in. Each step checks the next
 * started screen, the latest toast and the uid saved in the "ustoken" preferences.
 */
package polaris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import polaris.activity.menu.R;
import polaris.activity.weibo.Content;
import polaris.activity.weibo.LogActivity;

/** Weibo sign-in, and direct entry with a saved token. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * JUnit makes a new test instance per method, so each test gets its own freshly set-up
	 * LogActivity.
	 */
	private final LogActivity login = Robolectric.setupActivity(LogActivity.class);

	private Intent signIn(String password) {
		((EditText) login.findViewById(R.id.widget31)).setText("nbafan");
		((EditText) login.findViewById(R.id.psswd)).setText(password);
		login.findViewById(R.id.loginbutton).performClick();
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void signInSavesTheTokenAndOpensContent() {
		// A failed sign-in starts nothing, shows the failure toast and saves no uid; 0 is the
		// default getLong returns.
		assertNull(signIn("wrong"));
		assertEquals("登录失败，请检查账号和密码", ShadowToast.getTextOfLatestToast());
		assertEquals(0, login.getSharedPreferences("ustoken", 0).getLong("uid", 0));

		assertEquals(Content.class.getName(), signIn("nba123").getComponent().getClassName());
		// After the right password, the uid saved is the one the returned token reports for
		// nbafan.
		assertEquals(2012345678L, login.getSharedPreferences("ustoken", 0).getLong("uid", 0));
	}

	@Test
	public void directEntryNeedsASavedToken() {
		login.findViewById(R.id.directloginbutton).performClick();
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());

		// The returned intent is ignored; this call only saves a token so the direct button has
		// one.
		signIn("nba123");
		login.findViewById(R.id.directloginbutton).performClick();
		assertEquals(Content.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
