/*
 * Robolectric tests of the news screens against a local web started before each test. One test
 * opens the first page and an article. Another pages forward and back, including an empty page and
 * cached pages seen offline. A third retries a first page that failed. Loading runs in the
 * background, so each step waits with Support.await before checking.
 */
package polaris;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import polaris.activity.menu.R;
import polaris.activity.news.NewContentActivity;
import polaris.activity.news.NewsActivity;
import polaris.activity.weibo.Postmssg;
import polaris.infos_data.newsInfo;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	@Before
	public void web() {
		Support.startWeb();
	}

	/** News page 1; a click opens its article in paragraphs, whose menu opens Postmssg. */
	@Test
	public void listThenArticle() throws Exception {
		NewsActivity news = Robolectric.setupActivity(NewsActivity.class);
		// The adapter stays null until page 1 has been fetched.
		Support.await(() -> news.getListAdapter() != null);
		assertEquals(10, news.getListAdapter().getCount());
		// Title and time share one column, with the time in full-width brackets.
		assertEquals("湖人主场击败凯尔特人（2010-01-05 13:20）", Screens.rows(news).get(0));
		// The toast gives the current page over the page count.
		assertEquals("1/20页", ShadowToast.getTextOfLatestToast());
		news.getListView().performItemClick(null, 0, 0);
		Intent intent = shadowOf(news).getNextStartedActivity();
		NewContentActivity article = Robolectric.buildActivity(NewContentActivity.class, intent).setup().get();
		TextView content = article.findViewById(R.id.content);
		Support.await(() -> content.getVisibility() == View.VISIBLE);
		assertEquals("湖人主场击败凯尔特人", ((TextView) article.findViewById(R.id.title)).getText().toString());
		// Each paragraph starts with two full-width spaces and ends with a blank line.
		assertEquals("　　科比全场拿下33分，湖人107比96战胜凯尔特人。\n\n　　加索尔贡献20分12个篮板。\n\n",
				content.getText().toString());
		// Menu item 1 of the article opens Postmssg.
		shadowOf(article).clickMenuItem(1);
		assertEquals(Postmssg.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * No page before the first; page 2; the empty page 3 warns and leaves page 2 on screen with
	 * its rows still opening their news; cached pages come back with the web gone.
	 */
	@Test
	public void pages() throws Exception {
		NewsActivity news = Robolectric.setupActivity(NewsActivity.class);
		Support.await(() -> news.getListAdapter() != null);
		Button pre = news.findViewById(R.id.prePage), next = news.findViewById(R.id.nextPage);
		// On page 1, pre only shows a toast and loads nothing.
		pre.performClick();
		assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
		next.performClick();
		// Page 2 has 4 rows, so the wait is for the count to change from 10.
		Support.await(() -> news.getListAdapter().getCount() == 4);
		assertEquals("阿伦三分发挥稳定（2010-01-01 10:20）", Screens.rows(news).get(1));
		next.performClick();
		// Page 3 is empty; the warning toast is the only sign it was tried.
		Support.await(() -> news.getString(R.string.warning).equals(ShadowToast.getTextOfLatestToast()));
		// Position 3 is the last row of page 2, which shows page 2 is still the page listed.
		news.getListView().performItemClick(null, 3, 3);
		Intent open = shadowOf(news).getNextStartedActivity();
		assertEquals("全明星投票首轮结果", ((newsInfo) open.getSerializableExtra("news")).getNewsTitle());
		Screens.offline(() -> {
			pre.performClick();
			// Cached pages need no fetch, so running the main looper's pending work is enough
			// before checking.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(10, news.getListAdapter().getCount());
			next.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(4, news.getListAdapter().getCount());
			// The page toast appears for cached pages too.
			assertEquals("2/20页", ShadowToast.getTextOfLatestToast());
		});
	}

	/** A first page that failed to load is fetched by next once the web is back. */
	@Test
	public void failedFirstPageRetried() throws Exception {
		ActivityController<NewsActivity> c = Robolectric.buildActivity(NewsActivity.class);
		Screens.offline(() -> {
			// Setup runs offline, so the first fetch fails and shows exactly one toast.
			c.setup();
			Support.await(() -> ShadowToast.shownToastCount() == 1);
		});
		// With no page loaded yet, next fetches page 1 rather than page 2.
		c.get().findViewById(R.id.nextPage).performClick();
		Support.await(() -> c.get().getListAdapter() != null);
		assertEquals(10, c.get().getListAdapter().getCount());
		assertEquals("1/20页", ShadowToast.getTextOfLatestToast());
	}
}
