/*
 * Lets the user write a comment on the status whose id arrives in the "statusid" extra, with a
 * live counter of the characters left from a limit of 140. A TextWatcher updates the counter and
 * removes input past the limit. The button posts the send Runnable r to myHandler and then calls
 * finish; r later reads the text, loads the stored access token, sends the comment through
 * weibo4android and reports the result with toasts.
 */
package polaris.activity.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import polaris.activity.menu.R;
import polaris.weibo.fileutil.Data_AcessToken;
import polaris.weibo.netset.SetProxy;

import weibo4android.Weibo;
import weibo4android.WeiboException;
import weibo4android.http.AccessToken;

public class CommentActivity extends Activity {

	private Button commentButton;
	private EditText commentedittext;
	private TextView comment_countTextView;
	/**
	 * The limit shared by the counter and by the trimming in afterTextChanged.
	 */
	private static int num = 140;
	String content;

	Handler myHandler = new Handler();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comment);
		commentedittext = (EditText) findViewById(R.id.commentedittext);
		commentButton = (Button) findViewById(R.id.commentButton);
		comment_countTextView = (TextView) findViewById(R.id.comment_countTextView);
		commentButton.setOnClickListener(new commentButtonListener());
		commentedittext.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the new text so that afterTextChanged can test its length.
				temp = s;
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				comment_countTextView.setText("还可输入" + num + "字");
			}

			public void afterTextChanged(Editable s) {
				// For example, 130 typed characters give 140 - 130 = 10 remaining.
				int number = num - s.length();
				comment_countTextView.setText("还可输入" + number + "字");
				comment_countTextView.setTextColor(Color.GREEN);
				comment_countTextView.setTextSize(15);
				selectionStart = commentedittext.getSelectionStart();
				selectionEnd = commentedittext.getSelectionEnd();
				// Past the limit, the character just before the cursor is deleted; typing a 141st
				// character with the cursor at 141 removes the range from 140 to 141.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					commentedittext.setText(s);
					commentedittext.setSelection(tempSelection);
				}
			}
		});
	}

	/**
	 * 按钮的监听类
	 *
	 */
	class commentButtonListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// r is queued, not run here: it executes on the main thread after onClick returns, and
			// finish only requests closing.
			myHandler.post(r);
			CommentActivity.this.finish();
		}
	}

	/**
	 * 发送评论的任务
	 */
	Runnable r = new Runnable() {
		@Override
		public void run() {
			try {
				content = commentedittext.getText().toString().trim();
				Intent intent = getIntent();
				String id = intent.getStringExtra("statusid");
				// 系统属性记录应用程序的key secret
				System.setProperty("weibo4j.oauth.consumerKey",
						Weibo.CONSUMER_KEY);
				System.setProperty("weibo4j.oauth.consumerSecret",
						Weibo.CONSUMER_SECRET);
				// Reads the token saved for this app; it is set on the client before any call.
				AccessToken at = Data_AcessToken
						.readToken(CommentActivity.this);
				Weibo weibo = new Weibo();
				SetProxy.systemProxy();
				weibo.setOAuthAccessToken(at);
				// Text that is empty after trimming is not sent, and only a toast appears.
				if (!content.equals("")) {
					weibo.updateComment(content, id, null);
					Toast.makeText(CommentActivity.this, "评论成功.",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CommentActivity.this, "评论内容不能为空",
							Toast.LENGTH_SHORT).show();
				}
			} catch (WeiboException e) {
				e.printStackTrace();
				// Status 400 is read as a repeat of the previous comment; other failures as a
				// failed comment.
				if (e.getStatusCode() == 400) {
					Toast.makeText(CommentActivity.this, "您的评论与上次相同。",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CommentActivity.this, "评论失败，请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
