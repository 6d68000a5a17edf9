/*
 * Shows the Weibo sign-in screen, which offers two ways in. The login button trades the typed
 * account and password for an access token through the shared Weibo client, saves it with
 * Data_AcessToken and opens Content. The direct button opens Content only when a saved token
 * exists, and otherwise shows a toast. Both ways end in openContent.
 */
package polaris.activity.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import polaris.activity.menu.R;
import polaris.weibo.fileutil.Data_AcessToken;
import polaris.weibo.mssg.OAuthConstant;
import polaris.weibo.netset.SetProxy;

import weibo4android.Weibo;
import weibo4android.WeiboException;
import weibo4android.http.AccessToken;

/**
 * 微博登录界面：用账号和密码登录，或用保存的授权直接进入
 */
public class LogActivity extends Activity {
	private EditText userid;
	private EditText psswd;
	private Button loginbutton;
	private Button directloginbutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		// widget31 is the account field; LoginTest fills it through the same id.
		userid = (EditText) findViewById(R.id.widget31);
		psswd = (EditText) findViewById(R.id.psswd);
		loginbutton = (Button) findViewById(R.id.loginbutton);
		directloginbutton = (Button) findViewById(R.id.directloginbutton);
		loginbutton.setOnClickListener(new loginButtonListener());
		directloginbutton.setOnClickListener(new directLoginButtonListener());
	}

	private void openContent() {
		Intent intent = new Intent();
		intent.setClass(LogActivity.this, Content.class);
		startActivity(intent);
	}

	class loginButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY);
			System.setProperty("weibo4j.oauth.consumerSecret", Weibo.CONSUMER_SECRET);
			Weibo weibo = OAuthConstant.getInstance().getWeibo();
			SetProxy.systemProxy();
			try {
				// The account is trimmed but the password is passed as typed, so leading or
				// trailing spaces count as part of the password.
				AccessToken at = weibo.getXAuthAccessToken(userid.getText().toString().trim(),
						psswd.getText().toString());
				// Content and the other screens read the saved token and uid.
				Data_AcessToken.writeToken(LogActivity.this, at);
				openContent();
			} catch (WeiboException e) {
				e.printStackTrace();
				Toast.makeText(LogActivity.this, "登录失败，请检查账号和密码", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class directLoginButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// Only checks that a token was saved, not that it still works; readToken returns null
			// when none exists.
			if (Data_AcessToken.readToken(LogActivity.this) != null)
				openContent();
			else
				Toast.makeText(LogActivity.this, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
		}
	}
}
