/*
 * Robolectric tests of search, schedule, standings and the warning each screen shows when the web
 * fails. They run against the local web started before each test. Every action loads in the
 * background, so each test waits on a visible change (text set, adapter made, toast count) before
 * asserting.
 */
package polaris;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import polaris.activity.menu.R;
import polaris.activity.news.NewsActivity;
import polaris.activity.others.PMActivity;
import polaris.activity.others.SCActivity;
import polaris.activity.others.searchActivity;
import polaris.activity.team.teamActivity;

@RunWith(RobolectricTestRunner.class)
public class OthersTest {
	@Before
	public void web() {
		Support.startWeb();
	}

	/**
	 * Types key and presses search; results arrive later, so callers wait.
	 */
	private static void search(searchActivity s, String key) {
		((EditText) s.findViewById(R.id.search_text)).setText(key);
		s.findViewById(R.id.search_button).performClick();
	}

	/** Player search: no match says so; a match (key trimmed) lists the names, clears that and opens a player; no match after it leaves no rows. */
	@Test
	public void search() throws Exception {
		searchActivity s = Robolectric.setupActivity(searchActivity.class);
		TextView warning = s.findViewById(R.id.search_warning);
		search(s, "乔丹");
		Support.await(() -> warning.getText().length() > 0);
		assertEquals(s.getString(R.string.noPlayer), warning.getText().toString());
		// The spaces around the key are trimmed, so " 保罗 " finds the same names as "保罗".
		search(s, " 保罗 ");
		Support.await(() -> s.getListAdapter() != null);
		assertEquals(List.of("保罗·加索尔", "保罗·皮尔斯"), Screens.rows(s));
		// A match clears the warning left by the earlier failed search.
		assertEquals("", warning.getText().toString());
		s.getListView().performItemClick(null, 1, 1);
		// Row 1 opens the player with its name as the playerName extra.
		assertEquals("保罗·皮尔斯", shadowOf(s).getNextStartedActivity().getStringExtra("playerName"));
		search(s, "乔丹");
		Support.await(() -> warning.getText().length() > 0);
		// A later miss empties the list rather than keeping the earlier rows.
		assertEquals(0, s.getListView().getCount());
	}

	/** Schedule: a picked day's games in order, the next day, a day without games, the day before. */
	@Test
	public void schedule() throws Exception {
		SCActivity sc = Robolectric.setupActivity(SCActivity.class);
		TextView text = sc.findViewById(R.id.sctext);
		// The schedule loads a day on start, so the test waits for that before opening the picker.
		Support.await(() -> text.getText().length() > 0);
		sc.findViewById(R.id.search).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so 0 selects January 5, 2010.
		picker.updateDate(2010, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Support.await(() -> text.getText().toString().startsWith("2010-01-05"));
		// Each game is a line of time, teams, score and status, then a broadcast line, with games
		// in time order.
		assertEquals("2010-01-05:\n\n08:00  骑士  95:92  老鹰  已结束\n转播:CCTV5\n"
				+ "09:00  火箭  101:98  马刺  已结束\n转播:广东体育\n"
				+ "11:30  凯尔特人  96:107  湖人  已结束\n转播:CCTV5\n", text.getText().toString());
		sc.findViewById(R.id.tomorrow).performClick();
		Support.await(() -> text.getText().toString().startsWith("2010-01-06"));
		// Splitting on "转播:" gives one more piece than there are games, so 3 pieces minus 1 means
		// 2 games.
		assertEquals(2, text.getText().toString().split("转播:").length - 1);
		sc.findViewById(R.id.tomorrow).performClick();
		Support.await(() -> text.getText().toString().startsWith("2010-01-07"));
		// A day without games shows only the date header and the noGames text.
		assertEquals("2010-01-07:\n\n" + sc.getString(R.string.noGames), text.getText().toString());
		sc.findViewById(R.id.yesterday).performClick();
		// yesterday steps back from 01-07 to 01-06, whose first game starts at 08:30 with 魔术.
		Support.await(() -> text.getText().toString().startsWith("2010-01-06:\n\n08:30  魔术"));
	}

	/** Standings: headers, then each conference under its label, best percentage first. */
	@Test
	public void standings() throws Exception {
		PMActivity pm = Robolectric.setupActivity(PMActivity.class);
		Support.await(() -> pm.getListAdapter() != null);
		List<String> rows = Screens.rows(pm);
		// 33 rows are the header, 2 conference labels and 15 teams each: 1 + 1 + 15 + 1 + 15.
		assertEquals(33, rows.size());
		assertEquals("排名 球队 胜 负 胜率 胜场差", rows.get(0));
		// A label row has five empty columns after the label, and joining them with spaces leaves
		// five trailing spaces.
		assertEquals("东部     ", rows.get(1));
		// 27 wins out of 36 games gives 75.0%.
		assertEquals("1 骑士 27 9 75.0% 0", rows.get(2));
		// 篮网 have 3 wins out of 34 games, which is 8.8%. Against 骑士 at 27-9 they are 23 games
		// behind: (24 + 22) / 2.
		assertEquals("15 篮网 3 31 8.8% 23", rows.get(16));
		assertEquals("西部     ", rows.get(17));
		assertEquals("1 湖人 28 6 82.4% 0", rows.get(18));
		// 森林狼 have 8 wins out of 36 games, which is 22.2%. Against 湖人 at 28-6 they are 21 games
		// behind: (20 + 22) / 2.
		assertEquals("15 森林狼 8 28 22.2% 21", rows.get(32));
	}

	/** The warning: a team the web has no row for, and each screen with the web gone. */
	@Test
	public void warnings() throws Exception {
		// The web has no row for teamId "0", so the team summary shows its warning view.
		Intent intent = new Intent().putExtra("teamId", "0").putExtra("flag", "team");
		teamActivity team = Robolectric.buildActivity(teamActivity.class, intent).setup().get();
		String warning = team.getString(R.string.warning);
		TextView teamWarning = team.findViewById(R.id.warnint_team);
		Support.await(() -> teamWarning.getVisibility() == View.VISIBLE);
		assertEquals(warning, teamWarning.getText().toString());
		Screens.offline(() -> {
			Robolectric.setupActivity(NewsActivity.class);
			// The toast count rises by one per screen, so each wait catches that screen's own
			// warning.
			Support.await(() -> ShadowToast.shownToastCount() == 1);
			assertEquals(warning, ShadowToast.getTextOfLatestToast());
			Robolectric.setupActivity(PMActivity.class);
			Support.await(() -> ShadowToast.shownToastCount() == 2);
			assertEquals(warning, ShadowToast.getTextOfLatestToast());
			// The schedule puts the warning into its text view instead of a toast.
			TextView sc = Robolectric.setupActivity(SCActivity.class).findViewById(R.id.sctext);
			Support.await(() -> sc.getText().length() > 0);
			assertEquals(warning, sc.getText().toString());
			searchActivity s = Robolectric.setupActivity(searchActivity.class);
			TextView searchWarning = s.findViewById(R.id.search_warning);
			search(s, "保罗");
			Support.await(() -> searchWarning.getText().length() > 0);
			assertEquals(warning, searchWarning.getText().toString());
		});
	}
}
