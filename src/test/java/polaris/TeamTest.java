package polaris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import polaris.activity.menu.R;
import polaris.activity.team.playerActivity;
import polaris.activity.team.teamActivity;

@RunWith(RobolectricTestRunner.class)
public class TeamTest {
	@Before
	public void web() {
		Support.startWeb();
	}

	private static teamActivity team(String index, String flag) {
		Intent intent = new Intent().putExtra("teamId", index).putExtra("flag", flag);
		return Robolectric.buildActivity(teamActivity.class, intent).setup().get();
	}

	private static playerActivity player(String name) {
		return Robolectric.buildActivity(playerActivity.class, new Intent().putExtra("playerName", name)).setup().get();
	}

	/**
	 * The team summary with its "<br>" cleaned and the introduction from teams.xml; a second
	 * launch reads the saved row with the web gone; refresh drops the row and fetches again.
	 */
	@Test
	public void summary() throws Exception {
		teamActivity team = team("20", "team");
		TextView info = team.findViewById(R.id.teaminfo);
		Support.await(() -> info.getVisibility() == View.VISIBLE);
		String text = info.getText().toString();
		assertTrue(text.startsWith("队名：湖人\n所在城市：洛杉矶\n"));
		assertTrue(text.endsWith("最高荣誉：总冠军15次 西部冠军30次\n"
				+ "发展历史：1947年建队于明尼阿波利斯 1960年迁至洛杉矶 2009年第15次夺冠\n"
				+ "球队简介：洛杉矶湖人队1947年成立于明尼阿波利斯，1960年迁到洛杉矶，属于西部联盟太平洋赛区，是夺得总冠军次数最多的球队之一。"));
		Screens.offline(() -> {
			teamActivity again = team("20", "team");
			TextView saved = again.findViewById(R.id.teaminfo), warning = again.findViewById(R.id.warnint_team);
			Support.await(() -> saved.getVisibility() == View.VISIBLE);
			assertEquals(text, saved.getText().toString());
			shadowOf(again).clickMenuItem(1);
			Support.await(() -> warning.getVisibility() == View.VISIBLE);
			assertEquals(again.getString(R.string.warning), warning.getText().toString());
		});
	}

	/** The roster; a row opens the player; the names saved in fixed width come back the same. */
	@Test
	public void roster() throws Exception {
		teamActivity team = team("1", "player");
		Support.await(() -> team.getListAdapter() != null);
		assertEquals(List.of("凯文·加内特", "保罗·皮尔斯", "雷·阿伦"), Screens.rows(team));
		team.getListView().performItemClick(null, 2, 2);
		Intent open = shadowOf(team).getNextStartedActivity();
		assertEquals(playerActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("雷·阿伦", open.getStringExtra("playerName"));
		Screens.offline(() -> {
			teamActivity again = team("1", "player");
			Support.await(() -> again.getListAdapter() != null);
			assertEquals(Screens.rows(team), Screens.rows(again));
		});
	}

	/**
	 * A player from the web with team name and photo, both kept; a second launch with the web gone
	 * shows the row from the database, injury included; refresh drops both and fetches again.
	 */
	@Test
	public void player() throws Exception {
		playerActivity player = player("姚明");
		TextView info = player.findViewById(R.id.playerinfo);
		File file = new File(Environment.getExternalStorageDirectory(), "myNBA/portrait/姚明");
		Support.await(() -> ((ImageView) player.findViewById(R.id.player_photo)).getDrawable() != null && file.length() > 0);
		String text = info.getText().toString();
		assertTrue(text.startsWith("姓名：姚明\n英文名：Yao Ming\n球队：火箭\n号码：11\n"));
		// "&" comes escaped, so the parser hands this text over in several pieces
		assertTrue(text.contains("\n伤病情况：左脚骨裂&左踝扭伤，本赛季休战\n"));
		Screens.offline(() -> {
			playerActivity again = player("姚明");
			TextView saved = again.findViewById(R.id.playerinfo), warning = again.findViewById(R.id.warnint_player);
			Support.await(() -> saved.getText().length() > 0);
			assertEquals(text, saved.getText().toString());
			shadowOf(again).clickMenuItem(1);
			Support.await(() -> warning.getVisibility() == View.VISIBLE);
			assertEquals(again.getString(R.string.warning), warning.getText().toString());
			assertFalse(file.exists());
		});
	}

	/** Waits for the load's request, refreshes, waits for the second one, then fails the first. */
	private static void refreshThenFailFirst(Screens.Gate gate, Activity a, TextView warning) throws Exception {
		Support.await(() -> gate.held() == 1);
		shadowOf(a).clickMenuItem(1);
		Support.await(() -> gate.held() == 2);
		gate.drop();
		Support.await(() -> warning.getVisibility() == View.VISIBLE);
		gate.open();
	}

	/** Refresh while the first load still waits for the web: the second load still gets and keeps its data. */
	@Test
	public void refreshWhileLoading() throws Exception {
		try (Screens.Gate gate = new Screens.Gate()) {
			teamActivity team = team("1", "player");
			refreshThenFailFirst(gate, team, team.findViewById(R.id.warnint_team));
			Support.await(() -> team.getListAdapter() != null);
		}
		try (Screens.Gate gate = new Screens.Gate()) {
			playerActivity player = player("保罗·加索尔");
			refreshThenFailFirst(gate, player, player.findViewById(R.id.warnint_player));
			File file = new File(Environment.getExternalStorageDirectory(), "myNBA/portrait/保罗·加索尔");
			Support.await(() -> file.length() > 0);
		}
	}
}
