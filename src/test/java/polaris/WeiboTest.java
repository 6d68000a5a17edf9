/*
 * Robolectric tests that drive the Weibo screens from sign-in onward. signIn fills LogActivity and
 * clicks login, and click and next follow each started intent into a freshly set-up activity, so
 * every test walks the screens in the order a user would. Results are checked both on screen and
 * by asking a weibo4android client directly through mine, showUser and getUserTimeline. Most
 * posted texts carry System.nanoTime() so each differs from earlier statuses, and idle or
 * Support.await drains work posted to the main looper before an assertion reads it.
 */
package polaris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import polaris.activity.menu.R;
import polaris.activity.weibo.CommentActivity;
import polaris.activity.weibo.Content;
import polaris.activity.weibo.GetUserStatusActivity;
import polaris.activity.weibo.LogActivity;
import polaris.activity.weibo.Postmssg;
import polaris.activity.weibo.RepostStatuses;
import polaris.activity.weibo.ScanPicture;
import polaris.activity.weibo.ShowOwnInformation;
import polaris.activity.weibo.StarListActivity;

import weibo4android.Paging;
import weibo4android.Status;
import weibo4android.Weibo;
import weibo4android.WeiboException;

/** Weibo home, own profile, posting, and a timeline with its comment, repost and picture. */
@RunWith(RobolectricTestRunner.class)
public class WeiboTest {
	/**
	 * The account id behind signIn's credentials; mine() and the profile checks read this user's
	 * data.
	 */
	static final String ME = "2012345678";

	@Before
	public void web() {
		Support.startWeb();
	}

	/** Signs in as the seed's account through LogActivity's fields and button. */
	static Content signIn() {
		LogActivity log = Robolectric.setupActivity(LogActivity.class);
		type(log, R.id.widget31, "nbafan");
		type(log, R.id.psswd, "nba123");
		// The login click must start Content; next asserts this and builds Content from the
		// started intent.
		return click(log, R.id.loginbutton, Content.class);
	}

	/** Clicks the view and opens the activity that the click started, with its intent. */
	static <T extends Activity> T click(Activity a, int id, Class<T> c) {
		a.findViewById(id).performClick();
		return next(a, c);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so successive calls see successive
	 * starts; if nothing was started, i is null and the test fails there.
	 */
	static <T extends Activity> T next(Activity a, Class<T> c) {
		// Idling first lets a start that was posted to the main looper, rather than made inside
		// the click, reach the queue.
		idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Acts on the most recently shown AlertDialog, so the dialog must have been opened just
	 * before; idle then runs whatever the button posted.
	 */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	static List<Status> mine() throws WeiboException {
		// Uses a new client with no token set; index 0 of the result is taken as the newest post.
		return new Weibo().getUserTimeline(ME, new Paging(1, 20));
	}

	@Test
	public void homeShowsOwnAvatar() throws Exception {
		ImageView avatar = (ImageView) signIn().findViewById(R.id.owninfoImageButton);
		// the seed's avatar is 40 pixels wide, wr2 48
		Support.await(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 40);
	}

	@Test
	public void ownProfileShowsAccount() throws Exception {
		ShowOwnInformation me = click(signIn(), R.id.friendsMssgButton, ShowOwnInformation.class);
		assertEquals("用户id:2012345678", text(me, R.id.idtextview1));
		assertEquals("昵称：nbafan", text(me, R.id.nametextview1));
		assertEquals("性别:男", text(me, R.id.gender1));
		assertEquals("位置：上海", text(me, R.id.location1));
		assertEquals("关注：58", text(me, R.id.friendstextview1));
		assertEquals("粉丝：120", text(me, R.id.followerstextview1));
		// The count is read back from the service rather than fixed, since statuses posted by
		// other tests can change it.
		assertEquals("微博：" + new Weibo().showUser(ME).getStatusesCount(), text(me, R.id.statuse_counttextview1));
		assertEquals("状态：" + mine().get(0).getText(), text(me, R.id.statustextview1));
		assertEquals("简介：爱看球，也爱打球", text(me, R.id.description1));
		assertEquals("博客：http://blog.sina.com.cn/nbafan", text(me, R.id.blog1));
		assertEquals("创建时间:11年5月20日", text(me, R.id.creattime1));
	}

	@Test
	public void postSendsStatus() throws Exception {
		Postmssg post = click(signIn(), R.id.postMssgButton, Postmssg.class);
		// nanoTime makes the text new, so it is not refused as a repeat and get(0) can be matched
		// exactly.
		String s = "今晚看球 " + System.nanoTime();
		type(post, R.id.postedittext, s);
		post.findViewById(R.id.post).performClick();
		idle();
		assertEquals(s, mine().get(0).getText());
		// A successful send leaves a dialog showing.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void postRefusesEmptyAndRepeatAndKeeps140() throws Exception {
		Postmssg post = click(signIn(), R.id.postMssgButton, Postmssg.class);
		int before = mine().size();
		// Whitespace only counts as empty content.
		type(post, R.id.postedittext, "   ");
		post.findViewById(R.id.post).performClick();
		assertEquals("微博内容不能为空！", toast());
		String s = "重复 " + System.nanoTime();
		type(post, R.id.postedittext, s);
		post.findViewById(R.id.post).performClick();
		post.findViewById(R.id.post).performClick();
		assertEquals("您发送的微博内容与上次重复！", toast());
		// One more status than before shows that, of the two identical clicks, only the first
		// reached the service, and that the blank text sent nothing.
		assertEquals(before + 1, mine().size());
		EditText e = (EditText) post.findViewById(R.id.postedittext);
		e.setText("");
		// Appending 141 characters leaves 140, so the field caps input at 140 and the counter then
		// reads zero left.
		e.append("球".repeat(141));
		assertEquals(140, e.length());
		assertEquals("还可输入0字", text(post, R.id.countTextView));
		// With a token the service refuses, the send fails and the screen reports it as a network
		// error.
		expireToken(post);
		type(post, R.id.postedittext, "过期 " + System.nanoTime());
		post.findViewById(R.id.post).performClick();
		assertEquals("发送失败，请检查网络！", toast());
	}

	/** A saved token that the service no longer takes. */
	static void expireToken(Activity a) {
		// Mode 0 is MODE_PRIVATE; commit writes synchronously, so the very next click already
		// reads the new token.
		a.getSharedPreferences("ustoken", 0).edit().putString("token", "expired").commit();
	}

	@Test
	public void postWithoutTokenOffersSignIn() {
		// reached from a news article without signing in
		Postmssg post = Robolectric.setupActivity(Postmssg.class);
		type(post, R.id.postedittext, "没有授权 " + System.nanoTime());
		post.findViewById(R.id.post).performClick();
		// With no saved token, sending opens a dialog whose positive button leads to LogActivity.
		press(AlertDialog.BUTTON_POSITIVE);
		next(post, LogActivity.class);
	}

	/** Opens NBA资讯站's timeline from the famous accounts' list. */
	static GetUserStatusActivity timeline() throws Exception {
		StarListActivity stars = click(signIn(), R.id.famousMenButton, StarListActivity.class);
		// Waits until all 8 famous accounts are listed; position 4 is the account whose timeline
		// the tests expect.
		Support.await(() -> stars.getListAdapter() != null && stars.getListAdapter().getCount() == 8);
		stars.getListView().performItemClick(null, 4, 4);
		GetUserStatusActivity t = next(stars, GetUserStatusActivity.class);
		Support.await(() -> t.getListAdapter() != null);
		return t;
	}

	static long status(GetUserStatusActivity t, int i) {
		// Adapter items are Status objects; this returns the id at position i.
		return ((Status) t.getListAdapter().getItem(i)).getId();
	}

	@Test
	public void timelinePages() throws Exception {
		GetUserStatusActivity t = timeline();
		// Page 1 holds 20 statuses whose ids count down from 3400000025, so page 2 holds the
		// remaining 5, starting at 3400000005.
		assertEquals(20, t.getListAdapter().getCount());
		assertEquals(3400000025L, status(t, 0));
		t.findViewById(R.id.nextPageButton).performClick();
		Support.await(() -> t.getListAdapter().getCount() == 5);
		assertEquals(3400000005L, status(t, 0));
		// Asserted without waiting, so the click must show the previous page synchronously rather
		// than fetch it again.
		t.findViewById(R.id.prePageButton).performClick();
		assertEquals(20, t.getListAdapter().getCount());
		assertEquals(3400000025L, status(t, 0));
		// On page 1, the previous button only toasts and keeps the list.
		t.findViewById(R.id.prePageButton).performClick();
		assertEquals("已是首页", toast());
		assertEquals(3400000025L, status(t, 0));
		ListAdapter a = t.getListAdapter();
		// Menu item 1 reloads: a new adapter replaces the old one, and it still starts at page 1.
		shadowOf(t).clickMenuItem(1);
		Support.await(() -> t.getListAdapter() != a);
		assertEquals(3400000025L, status(t, 0));
		// back from a screen opened on page 2: page 1 again, and next fetches page 2
		page(t, R.id.nextPageButton);
		// Restart alone, without stop or resume, must reset the list to page 1.
		new Instrumentation().callActivityOnRestart(t);
		idle();
		assertEquals(3400000025L, status(t, 0));
		page(t, R.id.nextPageButton);
		assertEquals(3400000005L, status(t, 0));
	}

	/** Presses the button and waits for the page it shows. */
	static void page(GetUserStatusActivity t, int button) throws Exception {
		ListAdapter a = t.getListAdapter();
		t.findViewById(button).performClick();
		// Waits for the adapter object to change, so each button press must swap in a new adapter;
		// otherwise this hangs until Support.await's 15-second limit.
		Support.await(() -> t.getListAdapter() != a);
	}

	/** A page fetched empty and filled later takes its own place: the pages after it keep theirs. */
	@Test
	public void timelinePageFilledLater() throws Exception {
		// Opens the account's own timeline directly, passing the id and screenName extras instead
		// of going through the famous-accounts list.
		Intent i = new Intent().putExtra("id", ME).putExtra("screenName", "nbafan");
		GetUserStatusActivity t = Robolectric.buildActivity(GetUserStatusActivity.class, i).setup().get();
		Support.await(() -> t.getListAdapter() != null);
		page(t, R.id.nextPageButton);
		// Page 2 is fetched while it is still empty.
		assertEquals(0, t.getListAdapter().getCount());
		page(t, R.id.prePageButton);
		Weibo w = new Weibo();
		// A signed-in client posts 60 statuses, filling pages beyond the first.
		w.setToken(w.getXAuthAccessToken("nbafan", "nba123"));
		for (int n = 0; n < 60; n++)
			w.update("第" + n + "条 " + System.nanoTime());
		// Four presses move from page 1 to page 5; going back one shows page 4. Its first id must
		// equal the service's page 4, so the page fetched empty earlier was fetched again and the
		// later pages did not shift.
		for (int n = 2; n <= 5; n++)
			page(t, R.id.nextPageButton);
		page(t, R.id.prePageButton);
		assertEquals(new Weibo().getUserTimeline(ME, new Paging(4, 20)).get(0).getId(), status(t, 0));
	}

	/** Clicks the status at i and the dialog's button, and opens what it started. */
	static <T extends Activity> T pick(GetUserStatusActivity t, int i, int button, Class<T> c) {
		// The row click opens a choice dialog; in these tests positive opens comment, negative
		// opens repost and neutral opens the picture.
		t.getListView().performItemClick(null, i, i);
		press(button);
		return next(t, c);
	}

	@Test
	public void commentSentAndEmptyRefused() throws Exception {
		GetUserStatusActivity t = timeline();
		CommentActivity c = pick(t, 0, AlertDialog.BUTTON_POSITIVE, CommentActivity.class);
		String s = "说得好 " + System.nanoTime();
		type(c, R.id.commentedittext, s);
		c.findViewById(R.id.commentButton).performClick();
		idle();
		assertEquals("评论成功.", toast());
		Weibo w = new Weibo();
		w.setToken(new Weibo().getXAuthAccessToken("nbafan", "nba123"));
		try {
			// Sending the same comment again on status 3400000025 must fail with 400, which
			// confirms the first one reached the service.
			w.updateComment(s, "3400000025", null);
			throw new AssertionError("comment not sent");
		} catch (WeiboException e) {
			assertEquals(400, e.getStatusCode());
		}
		c = pick(t, 0, AlertDialog.BUTTON_POSITIVE, CommentActivity.class);
		type(c, R.id.commentedittext, " ");
		c.findViewById(R.id.commentButton).performClick();
		idle();
		assertEquals("评论内容不能为空", toast());
		c = pick(t, 0, AlertDialog.BUTTON_POSITIVE, CommentActivity.class);
		// With the token refused, the comment fails with the network-error toast.
		expireToken(c);
		type(c, R.id.commentedittext, "过期 " + System.nanoTime());
		c.findViewById(R.id.commentButton).performClick();
		idle();
		assertEquals("评论失败，请检查网络", toast());
	}

	@Test
	public void repostSendsRetweet() throws Exception {
		// Position 4 on page 1 is status 3400000021 (25 minus 4), which the repost must point to.
		RepostStatuses r = pick(timeline(), 4, AlertDialog.BUTTON_NEGATIVE, RepostStatuses.class);
		String s = "转给大家 " + System.nanoTime();
		type(r, R.id.repostEditText, s);
		r.findViewById(R.id.repostButton).performClick();
		// Checked without idling, so the success toast must be shown within the click itself.
		assertEquals("转发微博成功", toast());
		Status mine = mine().get(0);
		assertEquals(s, mine.getText());
		assertEquals(3400000021L, mine.getRetweeted_status().getId());
	}

	@Test
	public void pictureShownOrNoneToast() throws Exception {
		GetUserStatusActivity t = timeline();
		ScanPicture p = pick(t, 4, AlertDialog.BUTTON_NEUTRAL, ScanPicture.class);
		ImageView v = (ImageView) p.findViewById(R.id.scanPic_imageView);
		// Status 4 has a picture, shown 120 pixels wide; status 0 has none, so only a toast
		// appears.
		assertEquals(120, ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth());
		t.getListView().performItemClick(null, 0, 0);
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("此微博无图片。", toast());
	}
}
