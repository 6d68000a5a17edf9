/*
 * Robolectric tests of the famous-accounts list reached after signing in. The first run shows
 * eight presets, saves them and sets a flag in "Check", and later runs read the saved list. Search
 * opens a profile or says the user is unknown, and a profile adds its account only once. Presets
 * cannot be deleted, and a failed save or a broken download is tried again. Sign-in, clicks,
 * typing and toast reading come from WeiboTest helpers.
 */
package polaris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static polaris.WeiboTest.click;
import static polaris.WeiboTest.press;
import static polaris.WeiboTest.signIn;
import static polaris.WeiboTest.text;
import static polaris.WeiboTest.toast;
import static polaris.WeiboTest.type;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import polaris.activity.menu.R;
import polaris.activity.weibo.ShowUserProflie;
import polaris.activity.weibo.StarListActivity;
import polaris.download.FileUtils;
import polaris.weibo.mssg.FamousMenInfo;

/** Famous accounts: the preset list, the saved list, search, a user's profile, add and delete. */
@RunWith(RobolectricTestRunner.class)
public class StarListTest {
	/**
	 * The preset screen names in list order; after the added account is deleted, the list must
	 * equal this again.
	 */
	static final List<String> PRESETS = Arrays.asList("解说员老孙", "篮球记者小于", "大个子中锋", "篮球频道", "NBA资讯站", "我爱篮球", "篮球时空", "篮球赛讯");

	@Before
	public void web() {
		Support.startWeb();
	}

	/** Signs in, opens the list from the home screen and waits for its n rows. */
	static StarListActivity open(int n) throws Exception {
		// The list screen is started from the home screen that signIn returns.
		StarListActivity s = click(signIn(), R.id.famousMenButton, StarListActivity.class);
		// Waits on both the adapter and its row count, so the check sees the full list.
		Support.await(() -> s.getListAdapter() != null && s.getListAdapter().getCount() == n);
		return s;
	}

	static List<String> names(StarListActivity s) {
		List<String> l = new ArrayList<>();
		ListAdapter a = s.getListAdapter();
		for (int i = 0; i < a.getCount(); i++)
			l.add((String) ((Map<?, ?>) a.getItem(i)).get("screenname"));
		return l;
	}

	/** The ids of the saved list. */
	static List<String> saved() throws Exception {
		// Reads the stored list with readData and returns the ids in stored order.
		FamousMenInfo f = new FamousMenInfo();
		f.readData();
		List<String> l = new ArrayList<>();
		for (FamousMenInfo i : f.getinfos())
			l.add(i.getId());
		return l;
	}

	@Test
	public void firstRunListsPresetsAndSavesThem() throws Exception {
		StarListActivity s = open(8);
		assertEquals(PRESETS, names(s));
		// A flag of 1 in "Check" records that the presets were saved.
		assertEquals(1, s.getSharedPreferences("Check", 0).getInt("flag", 0));
		assertEquals(Arrays.asList("1156966391", "1470110647", "1380274560", "1736329970", "1883881851", "1922114483",
				"1280007372", "1831170590"), saved());
	}

	@Test
	public void laterRunReadsSavedList() throws Exception {
		// The folder is made first so writeData has somewhere to write.
		new File("/sdcard/myNBA/Weibo").mkdirs();
		FamousMenInfo f = new FamousMenInfo();
		f.add_friends(new FamousMenInfo("2098765432", "篮球迷"));
		f.add_friends(new FamousMenInfo("1883881851", "NBA资讯站"));
		f.writeData();
		// With the flag already 1, the screen shows the saved two accounts instead of the presets.
		RuntimeEnvironment.getApplication().getSharedPreferences("Check", 0).edit().putInt("flag", 1).commit();
		assertEquals(Arrays.asList("篮球迷", "NBA资讯站"), names(open(2)));
	}

	@Test
	public void searchFindsAccountOrSaysUnknown() throws Exception {
		StarListActivity s = open(8);
		// The surrounding spaces are trimmed before the lookup.
		type(s, R.id.newtest_editText, " 篮球迷 ");
		ShowUserProflie p = click(s, R.id.newtest_searchButton, ShowUserProflie.class);
		assertEquals("用户id:2098765432", text(p, R.id.idtextview));
		assertEquals("昵称：篮球迷", text(p, R.id.nametextview));
		assertEquals("性别:女", text(p, R.id.gender));
		assertEquals("位置：四川 成都", text(p, R.id.location));
		assertEquals("微博：1", text(p, R.id.status_counttextview));
		assertEquals("状态：周末约球，有人一起吗？", text(p, R.id.statustextview));
		assertEquals("博客：未开通博客", text(p, R.id.blog));
		assertEquals("创建时间:09年2月14日", text(p, R.id.creattime));
		// The nanoTime suffix makes the name one the web will not know.
		type(s, R.id.newtest_editText, "无此人" + System.nanoTime());
		s.findViewById(R.id.newtest_searchButton).performClick();
		assertEquals("此用户不存在", toast());
		// An unknown user also clears the search box.
		assertEquals("", text(s, R.id.newtest_editText));
	}

	/** Searches 篮球迷 and waits for the profile's avatar (40 pixels wide; wr2 is 48). */
	static ShowUserProflie find(StarListActivity s) throws Exception {
		type(s, R.id.newtest_editText, "篮球迷");
		ShowUserProflie p = click(s, R.id.newtest_searchButton, ShowUserProflie.class);
		ImageView v = (ImageView) p.findViewById(R.id.ownimage);
		// The avatar arrives after the profile opens, so the drawable's width tells which picture
		// is showing.
		Support.await(() -> ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 40);
		return p;
	}

	@Test
	public void profileAddsToListOnce() throws Exception {
		StarListActivity s = open(8);
		ShowUserProflie p = find(s);
		p.findViewById(R.id.addButton).performClick();
		assertEquals("添加成功", toast());
		// A successful add closes the profile screen.
		assertTrue(p.isFinishing());
		// The new account is appended after the eight presets, at index 8.
		assertEquals("2098765432", saved().get(8));
		find(s).findViewById(R.id.addButton).performClick();
		assertEquals("该用户已存在！", toast());
		// The second add is refused, so the list still holds 9.
		assertEquals(9, saved().size());
	}

	static void delete(StarListActivity s, int i) {
		AdapterView.OnItemLongClickListener l = s.getListView().getOnItemLongClickListener();
		// Calls the long-click listener directly on row i, then confirms the dialog.
		l.onItemLongClick(s.getListView(), null, i, i);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void presetStaysAddedOneDeleted() throws Exception {
		StarListActivity s = open(8);
		find(s).findViewById(R.id.addButton).performClick();
		// updateButton reloads the list, so the added account appears at row 8.
		s.findViewById(R.id.updateButton).performClick();
		assertEquals("篮球迷", names(s).get(8));
		// Row 4 is a preset, so deletion is refused and 9 rows stay.
		delete(s, 4);
		assertEquals("您不允许删除该用户！", toast());
		assertEquals(9, names(s).size());
		delete(s, 8);
		assertEquals("删除成功", toast());
		assertEquals(PRESETS, names(s));
		assertEquals(8, saved().size());
		// Deleting the account also removes the file named after its screen name.
		assertFalse(new File("/sdcard/myNBA/Weibo/篮球迷").exists());
	}

	/** A list that can't be saved on the first run (number.dat is a folder) is fetched again on the next. */
	@Test
	public void listNotSavedFetchedAgain() throws Exception {
		File number = new File("/sdcard/myNBA/Weibo/number.dat");
		number.delete();
		// With number.dat made a folder, saving the list fails, so the flag stays 0 and the next
		// run fetches the list again.
		number.mkdirs();
		try {
			StarListActivity s = open(8);
			assertEquals(0, s.getSharedPreferences("Check", 0).getInt("flag", 0));
		} finally {
			// The folder is removed in finally so later tests can write number.dat.
			number.delete();
		}
	}

	/** A picture whose download breaks off is not kept, so the next try fetches it again. */
	@Test
	public void brokenDownloadNotKept() {
		// Yields 100 bytes, then throws like a connection that breaks mid-download.
		InputStream broken = new InputStream() {
			int n;

			public int read() throws IOException {
				if (n++ < 100)
					return 'x';
				throw new IOException("connection reset");
			}
		};
		FileUtils utils = new FileUtils();
		utils.setSDCardRoot("");
		// The broken write returns null and leaves no partial file behind.
		assertNull(utils.write2SDFromInput("/sdcard/myNBA/Weibo", "broken", broken));
		assertFalse(new File("/sdcard/myNBA/Weibo/broken").exists());
	}
}
