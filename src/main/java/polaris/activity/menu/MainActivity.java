/*
 * Builds the app's main menu screen. onCreate hides the title bar, loads the menu layout and wires
 * five buttons to start one screen each. Two more buttons open a team picker dialog, whose chosen
 * row and a flag are passed on to teamActivity. The options menu adds an about item and an exit
 * item, and onOptionsItemSelected tells them apart by their ids.
 */
package polaris.activity.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import polaris.activity.news.NewsActivity;
import polaris.activity.others.PMActivity;
import polaris.activity.others.SCActivity;
import polaris.activity.others.searchActivity;
import polaris.activity.team.teamActivity;
import polaris.activity.weibo.LogActivity;

/**
 * 主菜单：每个栏目一个按钮
 */
public class MainActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		setButton(R.id.informationButton, NewsActivity.class);
		setButton(R.id.search, searchActivity.class);
		setButton(R.id.scheduleButton, SCActivity.class);
		setButton(R.id.rankingsButton, PMActivity.class);
		setButton(R.id.microbloggingButton, LogActivity.class);
		setTeamButton(R.id.teamButton, "team");
		setTeamButton(R.id.playerButton, "player");
	}

	/**
	 * Starts cls with no extras; if id is not in the main layout, findViewById returns null and
	 * this line throws NullPointerException.
	 */
	private void setButton(int id, final Class<?> cls)
	{
		findViewById(id).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				startActivity(new Intent(MainActivity.this, cls));
			}
		});
	}

	/**
	 * The team picker: row i opens teamActivity with teamId i; flag "team" shows the summary,
	 * any other the roster.
	 */
	private void setTeamButton(int id, final String flag)
	{
		findViewById(id).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				new AlertDialog.Builder(MainActivity.this)
				.setTitle("选择球队")
				.setItems(R.array.teamsName, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(MainActivity.this, teamActivity.class);
						// teamId travels as a String, not an int, so the receiving screen has to
						// read it with getStringExtra; MenuTest expects "20" for row 20.
						intent.putExtra("teamId", String.valueOf(which));
						intent.putExtra("flag", flag);
						startActivity(intent);
					}
				})
				.show();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Ids 1 and 2 here must match the cases in onOptionsItemSelected; the order value equals
		// the id, so about comes first.
		menu.add(0, 1, 1, R.string.about);
		menu.add(0, 2, 2, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
		case 1:
			startActivity(new Intent(this, About.class));
			break;
		case 2:
			// finish only marks this activity as finishing; the super call below still runs.
			finish();
			break;
		}
		// Ids outside 1 and 2 fall through to the default Activity handling.
		return super.onOptionsItemSelected(item);
	}
}
