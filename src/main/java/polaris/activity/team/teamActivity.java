/*
 * Shows one team's data, either as a tappable roster of player names or as a text summary with a
 * local introduction, chosen by the "flag" extra. onCreate resolves the team name, opens a
 * database helper, shows a progress dialog and starts a getTeamInfo worker thread. The worker
 * tries the local cache first, falls back to the web, caches any web result, closes its helper and
 * posts the outcome to handler. handler then fills the screen on the main thread. The refresh menu
 * item deletes the cached row and reruns the load, so that load goes to the web.
 */
package polaris.activity.team;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.InputSource;

import polaris.activity.menu.R;
import polaris.db.teamDbHelper;
import polaris.infos_data.teamInfo;
import polaris.utils.getInfoHelper;
import polaris.utils.myListAdapter;

public class teamActivity extends ListActivity{

	/**
	 * The activity itself, used to build the helper, dialog, intents and list adapter.
	 */
	private Context context = this;
	private teamDbHelper dbHelper = null;
	/**
	 * Set once in onCreate and used as the database key, the web query value and the lookup key in
	 * teams.xml.
	 */
	private String teamName = null;
	/**
	 * "team" selects the text summary; any other value selects the player list.
	 */
	private String flag = null;
	private TextView teamContent;
	private TextView warningText;
	/**
	 * Written by the worker thread and read by handler after the message arrives; null means no
	 * data was found.
	 */
	private teamInfo teamInfo = null;
	private ProgressDialog dialog = null;
	/**
	 * Filled only in list mode; a row's position indexes into it.
	 */
	private String[] players = null;

	private static final int USEFUL = 1;
	private static final int USELESS = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.team);
		teamContent = (TextView) this.findViewById(R.id.teaminfo);
		warningText = (TextView) this.findViewById(R.id.warnint_team);
		warningText.setVisibility(View.INVISIBLE);
		teamContent.setVisibility(View.INVISIBLE);

		Intent intent = this.getIntent();
		String teamId = intent.getStringExtra("teamId");
		// The teamId extra is parsed as an index into the teamsName array, so "3" picks the fourth
		// name; a non-numeric or missing extra makes parseInt throw NumberFormatException.
		teamName = this.getResources().getStringArray(R.array.teamsName)[Integer
		                                                                 .parseInt(teamId)];
		flag = intent.getStringExtra("flag");

		// The worker captures this helper when it is constructed and closes it when it finishes.
		dbHelper = new teamDbHelper(context);
		dbHelper.open();

		dialog = new ProgressDialog(context);
		dialog.setMessage(this.getString(R.string.wait));
		// Cancelling only hides the dialog; the thread keeps running and handler still dismisses
		// it later.
		dialog.setCancelable(true);
		dialog.show();
		Thread thread = new Thread(new getTeamInfo());
		thread.start();
	}

	// click the row to see player's detail information
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position maps into players because the adapter was built from that same array in the
		// same order.
		Intent intent = new Intent(context, playerActivity.class);
		intent.putExtra("playerName", this.players[position]);
		startActivity(intent);
	}

	// menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu.FIRST is the item id that onOptionsItemSelected checks for.
		menu.add(0, Menu.FIRST, 1, R.string.refresh);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == Menu.FIRST) {
			this.refresh();
		}
		return super.onOptionsItemSelected(item);
	}

	private void refresh() {
		// The previous load closed its helper, so a fresh one is opened here before the new worker
		// is constructed and captures it.
		dbHelper = new teamDbHelper(context);
		dbHelper.open();
		Cursor cursor = dbHelper.getTeamDetailByName(teamName);
		startManagingCursor(cursor);
		// Removing the cached row makes fromDb miss, which forces the next load to fetch from the
		// web and cache again.
		if (cursor.moveToFirst()) {
			dbHelper.deleteTeamData(teamName);
		}
		dialog.show();
		Thread thread = new Thread(new getTeamInfo());
		thread.start();
	}

	/**
	 * Loads from the database, falls back to the web and caches a web result. It then reports
	 * through msg.arg1: USEFUL means teamInfo is loaded, USELESS means it is not.
	 */
	private class getTeamInfo implements Runnable {

		private String teamUrl = null;
		// The helper open when this load starts; refresh() gives a later load its own.
		private teamDbHelper dbHelper = teamActivity.this.dbHelper;

		@Override
		public void run() {
			String name = "";
			try {
				// The name is percent-encoded as GBK for the query; if that charset is unsupported
				// the exception is only printed and name keeps its initial value.
				name = URLEncoder.encode(teamName, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			teamUrl = "http://test.think-land.com/n/team.php?name=" + name;
			// Order matters: cache first, the web only on a miss, and only a non-null web result
			// is saved.
			if (!fromDb()) {
				fromWeb();
				if (teamInfo != null) {
					saveInDb();
				}
			}
			// This load's helper is closed on every path, so refresh() has to open a new helper
			// before starting another load.
			dbHelper.close();
			Message msg = new Message();
			// arg1 tells handler whether teamInfo can be shown.
			if (teamInfo == null) {
				msg.arg1 = USELESS;
			} else {
				msg.arg1 = USEFUL;
			}
			handler.sendMessage(msg);
		}

		private boolean fromDb() {
			Cursor cursor = dbHelper.getTeamDetailByName(teamName);
			startManagingCursor(cursor);
			// Only the first matching row is read; with no row teamInfo is left untouched and
			// false sends run to the web.
			if (cursor.moveToFirst()) {
				teamInfo = new teamInfo();
				teamInfo.setCs(cursor.getString(cursor
						.getColumnIndex("CS")));
				teamInfo.setDqpm(cursor.getString(cursor
						.getColumnIndex("DQPM")));
				teamInfo.setFq(cursor.getString(cursor
						.getColumnIndex("FQ")));
				teamInfo.setFzls(cursor.getString(cursor
						.getColumnIndex("FZLS")));
				teamInfo.setLb(cursor.getString(cursor
						.getColumnIndex("LB")));
				teamInfo.setName(cursor.getString(cursor
						.getColumnIndex("NAME")));
				teamInfo.setQc(cursor.getString(cursor
						.getColumnIndex("QC")));
				teamInfo.setZgjs(cursor.getString(cursor
						.getColumnIndex("ZGJS")));
				teamInfo.setZgry(cursor.getString(cursor
						.getColumnIndex("ZGRY")));
				teamInfo.setZjlcn(cursor.getString(cursor
						.getColumnIndex("ZJLCN")));
				teamInfo.setZjlen(cursor.getString(cursor
						.getColumnIndex("ZJLEN")));
				teamInfo.setZjlsr(cursor.getString(cursor
						.getColumnIndex("ZJLSR")));
				String playersName = cursor.getString(cursor
						.getColumnIndex("PLAYERSNAME"));
				// player names are stored as fixed-width 20-character fields
				List<String> teamPlayer = new ArrayList<String>();
				// Integer division sets the count: a 60-character string yields 3 trimmed names,
				// and a 45-character one yields 2 with the last 5 characters ignored.
				for (int i = 0; i < playersName.length() / 20; i++) {
					String t = playersName.substring(i * 20, i * 20 + 20).trim();
					teamPlayer.add(t);
				}
				teamInfo.setTeamplayer(teamPlayer);
				return true;
			}
			return false;
		}

		private void fromWeb() {
			getInfoHelper getinfo = new getInfoHelper();
			// getTeamInfo may leave teamInfo null, which run checks before saving.
			teamInfo = getinfo.getTeamInfo(teamUrl);
		}

		private void saveInDb() {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("CS", teamInfo.getCs());
			hm.put("DQPM", teamInfo.getDqpm());
			hm.put("FQ", teamInfo.getFq());
			hm.put("FZLS", teamInfo.getFzls());
			hm.put("ID", teamInfo.getId());
			hm.put("LB", teamInfo.getLb());
			hm.put("NAME", teamInfo.getName());
			hm.put("QC", teamInfo.getQc());
			hm.put("ZGJS", teamInfo.getZgjs());
			hm.put("ZGRY", teamInfo.getZgry());
			hm.put("ZJLCN", teamInfo.getZjlcn());
			hm.put("ZJLEN", teamInfo.getZjlen());
			hm.put("ZJLSR", teamInfo.getZjlsr());
			// pad each player name to 20 characters
			String playersName = "";
			for (int j = 0; j < teamInfo.getTeamplayer().size(); j++) {
				String name = teamInfo.getTeamplayer().get(j);
				int length = name.length();
				// Pads a 15-character name with 5 spaces to reach 20; a name of 20 or more
				// characters gets no padding.
				for (int k = 0; k < 20 - length; k++) {
					name = name + " ";
				}
				playersName = playersName + name;
			}
			hm.put("PLAYERSNAME", playersName);

			// The map keys are the column names that fromDb reads back.
			dbHelper.insertTeamDataFromWeb(hm);

		}
	}
	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch the
	 * views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed whether or not data was found.
			dialog.dismiss();
			if (msg.arg1 == USEFUL) {
				if (!flag.equals("team")) {
					// Copies the names into an array so that list positions line up with
					// onListItemClick.
					players = new String[teamInfo.getTeamplayer().size()];
					for (int i = 0; i < players.length; i++) {
						players[i] = teamInfo.getTeamplayer().get(i);
					}
					teamActivity.this.setListAdapter(new myListAdapter()
							.getSimpleAdapter(context, players,
									new int[] { R.id.rowText }, R.layout.row));
				} else {
					InputSource is = null;
					// If teams.xml cannot be opened, the exception is printed and is stays null
					// when it is passed to getLocalInfo.
					try {
						is = new InputSource(getAssets().open("teams.xml"));
					} catch (IOException e) {
						e.printStackTrace();
					}
					String info = new getInfoHelper().getLocalInfo(is, teamName);
					// The text is teamInfo's toString, then a labelled line holding the
					// introduction found for teamName.
					teamContent.setText(teamInfo.toString() + "\n" + "球队简介："
							+ info);
					teamContent.setVisibility(View.VISIBLE);
					warningText.setVisibility(View.INVISIBLE);

				}

			} else {
				// With no data, the warning replaces the content view.
				warningText.setVisibility(View.VISIBLE);
				teamContent.setVisibility(View.INVISIBLE);
				warningText.setText(teamActivity.this
						.getString(R.string.warning));
			}
		}
	};
}
