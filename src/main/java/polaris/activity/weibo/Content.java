package polaris.activity.weibo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import polaris.activity.menu.R;
import polaris.weibo.fileutil.Data_AcessToken;
import polaris.weibo.fileutil.DownPicture;
import polaris.weibo.netset.SetProxy;

import weibo4android.User;
import weibo4android.Weibo;
import weibo4android.WeiboException;
import weibo4android.http.AccessToken;

/**
 * Home screen for the weibo features. Three buttons open the posting screen, the user's own
 * profile and a list of famous users. The profile image button shows the user's avatar, which
 * getOwnImage loads on a background thread. It takes the uid from the "ustoken" preferences, looks
 * up the user, reads the avatar from a file on the SD card named after the screen name, downloads
 * it when that file is missing, and posts the bitmap to the main thread. getInfos fetches a user
 * and opens ShowOwnInformation with that user as an extra.
 */
public class Content extends Activity {
	private ImageButton owninfoImageButton;
	private Button postMssgButton;
	private Button friendsMssgButton;
	private Button famousMenButton;
	String screenname = null;
	/**
	 * Written by the background thread and read by r after the post.
	 */
	Bitmap bp = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.directlogin);
		owninfoImageButton = (ImageButton) findViewById(R.id.owninfoImageButton);
		postMssgButton = (Button) findViewById(R.id.postMssgButton);
		friendsMssgButton = (Button) findViewById(R.id.friendsMssgButton);
		famousMenButton = (Button) findViewById(R.id.famousMenButton);
		postMssgButton.setOnClickListener(new postMssgButtonListener());
		friendsMssgButton.setOnClickListener(new friendsMssgButtonListener());
		famousMenButton.setOnClickListener(new famousMenButtonListener());
		// The button only displays the avatar and has no listener.
		owninfoImageButton.setClickable(false);
		new Thread(new getOwnImage()).start();
	}

	/**
	 * 获得用户当前的信息界面
	 *
	 */
	public void getInfos(String userId) {
		// The consumer key and secret are set as system properties before each client is created.
		System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY);
		System.setProperty("weibo4j.oauth.consumerSecret", Weibo.CONSUMER_SECRET);
		AccessToken at = Data_AcessToken.readToken(this);
		try {
			Weibo weiboClient = new Weibo();
			SetProxy.systemProxy();
			weiboClient.setToken(at);
			// The fetched User goes to ShowOwnInformation under the "user" key.
			User user = weiboClient.showUser(userId);
			Intent intent = new Intent();
			intent.putExtra("user", user);
			intent.setClass(Content.this, ShowOwnInformation.class);
			startActivity(intent);
		} catch (WeiboException e) {
			e.printStackTrace();
			Toast.makeText(Content.this, "获取信息失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 发送微博按钮的监听类
	 *
	 */
	class postMssgButtonListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(Content.this, Postmssg.class);
			startActivity(intent);
		}
	}

	/**
	 * 好友信息按钮的监听类
	 *
	 */
	class friendsMssgButtonListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			SharedPreferences sprefer = getSharedPreferences("ustoken", 0);
			// A missing uid defaults to 0, which is sent as "0".
			Long uId = sprefer.getLong("uid", 0);
			String uid = uId.toString();
			getInfos(uid);
		}
	}

	/**
	 * 名人信息按钮的监听类
	 *
	 */
	class famousMenButtonListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(Content.this, StarListActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 在我的微博界面中显示用户头像
	 *
	 */
	public class getOwnImage implements Runnable {
		String imageUrl;
		/**
		 * Built while the Runnable is constructed in onCreate on the main thread, so posts to it
		 * run there.
		 */
		Handler handler = new Handler();

		public void run() {
			Long id = Content.this.getSharedPreferences("ustoken", 0).getLong("uid", 0);
			String uid = id.toString();
			System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY);
			System.setProperty("weibo4j.oauth.consumerSecret", Weibo.CONSUMER_SECRET);
			AccessToken at = Data_AcessToken.readToken(Content.this);
			try {
				Weibo weiboClient = new Weibo();
				SetProxy.systemProxy();
				weiboClient.setToken(at);
				User user = weiboClient.showUser(uid);
				imageUrl = user.getProfileImageURL().toString();
				// Decoding a missing file gives null, which triggers a download to the same path,
				// followed by decoding the path that loadImageFromWeb returns.
				bp = BitmapFactory.decodeFile("/sdcard/myNBA/Weibo/" + user.getScreenName());
				if (bp == null) {
					String p = DownPicture.loadImageFromWeb(imageUrl, "/sdcard/myNBA/Weibo/" + user.getScreenName());
					bp = BitmapFactory.decodeFile(p);
				}
				// Only reached on success; after a WeiboException nothing is posted and the button
				// keeps its layout image.
				handler.post(r);
			} catch (WeiboException e) {
				e.printStackTrace();
			}
		}

		Runnable r = new Runnable() {
			@Override
			public void run() {
				// If the bitmap still could not be decoded, the wr2 drawable is set as the
				// background.
				if (bp == null)
					owninfoImageButton.setBackgroundResource(R.drawable.wr2);
				else
					owninfoImageButton.setImageBitmap(bp);
			}
		};
	}

}
