/*
 * Robolectric tests of MainActivity. Each plain button must start its screen, and both team
 * buttons must open the picker, whose row index and flag reach teamActivity as extras. The options
 * menu must open About and finish the activity. Started screens are read as the next intent
 * recorded by the activity's shadow.
 */
package polaris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import polaris.activity.menu.About;
import polaris.activity.menu.MainActivity;
import polaris.activity.menu.R;
import polaris.activity.news.NewsActivity;
import polaris.activity.others.PMActivity;
import polaris.activity.others.SCActivity;
import polaris.activity.others.searchActivity;
import polaris.activity.team.teamActivity;
import polaris.activity.weibo.LogActivity;

/** The main menu, its team picker, its options menu and the About screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private final MainActivity main = Robolectric.setupActivity(MainActivity.class);

	/**
	 * Returns the next started intent, or null when the click started nothing.
	 */
	private Intent click(int id) {
		main.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void buttonsOpenTheirScreens() {
		assertEquals(NewsActivity.class.getName(), click(R.id.informationButton).getComponent().getClassName());
		assertEquals(searchActivity.class.getName(), click(R.id.search).getComponent().getClassName());
		assertEquals(SCActivity.class.getName(), click(R.id.scheduleButton).getComponent().getClassName());
		assertEquals(PMActivity.class.getName(), click(R.id.rankingsButton).getComponent().getClassName());
		assertEquals(LogActivity.class.getName(), click(R.id.microbloggingButton).getComponent().getClassName());
	}

	@Test
	public void teamPickerPassesTeamIdAndFlag() {
		String[] flags = { "team", "player" };
		int[] buttons = { R.id.teamButton, R.id.playerButton };
		for (int b = 0; b < 2; b++) {
			// The team buttons start no screen themselves; they only show the dialog.
			assertEquals(null, click(buttons[b]));
			ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			// Row 20 of teamsName must read 湖人, so this ties the test to the array's order.
			assertEquals("湖人", picker.getItems()[20].toString());
			picker.clickOnItem(20);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(teamActivity.class.getName(), intent.getComponent().getClassName());
			// The row index arrives as the String "20" because MainActivity puts
			// String.valueOf(which).
			assertEquals("20", intent.getStringExtra("teamId"));
			assertEquals(flags[b], intent.getStringExtra("flag"));
		}
	}

	@Test
	public void optionsMenuShowsAboutAndExits() {
		// RoboMenu gives onCreateOptionsMenu a menu to fill without showing a real options menu.
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertEquals("关于", menu.findItem(1).getTitle().toString());
		main.onOptionsItemSelected(menu.findItem(1));
		Intent intent = shadowOf(main).getNextStartedActivity();
		// About is built from the intent that item 1 started, so the test checks the screen that
		// intent actually names.
		About about = Robolectric.buildActivity(About.class, intent).setup().get();
		assertEquals(main.getString(R.string.aboutcontent),
				((TextView) about.findViewById(R.id.aboutTextView)).getText().toString());
		main.onOptionsItemSelected(menu.findItem(2));
		// Item 2 only marks the activity as finishing.
		assertTrue(main.isFinishing());
	}
}
