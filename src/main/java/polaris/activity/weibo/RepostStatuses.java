/*
 * Reposts a status whose id arrives in the repoststatusid extra, optionally with added text of up
 * to 140 characters. The editor has the same remaining-characters counter and trimming as the post
 * screen. The button sends the repost with the saved OAuth token and then closes the screen.
 */
package polaris.activity.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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

public class RepostStatuses extends Activity {
	private Button repostButton;
	private EditText repostEditText;
	private TextView repost_countTextView;
	private int num=140;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.repoststatuses);
		repostEditText=(EditText)findViewById(R.id.repostEditText);
		repostButton=(Button)findViewById(R.id.repostButton);
		repostButton.setText("转发");
		repost_countTextView=(TextView)findViewById(R.id.repost_countTextView);
		repostButton.setOnClickListener(new RepostListener());
		repostEditText.setHint("请输入添加内容");
		repostEditText.addTextChangedListener(new TextWatcher(){
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			public void onTextChanged(CharSequence str, int start, int before, int count) {
				temp=str;
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				repost_countTextView.setText("还可输入"+num+"字");
			}

			public void afterTextChanged(Editable s) {
				// For example, 100 typed characters leave 还可输入40字.
				int number=num-s.length();
				repost_countTextView.setText("还可输入"+number+"字");
				repost_countTextView.setTextColor(Color.GREEN);
				repost_countTextView.setTextSize(15);
				selectionStart = repostEditText.getSelectionStart();
                selectionEnd = repostEditText.getSelectionEnd();
                if(temp.length()>num)
                {
                	// Over the limit the character before the cursor is removed; setText then
                	// fires this watcher again within the limit.
                	s.delete(selectionStart-1, selectionEnd);
                	int tempSelection=selectionStart;
                	repostEditText.setText(s);
                	repostEditText.setSelection(tempSelection);
                	
                }
			}
		});
	}

	public void repost(){
		// The text is sent as typed, untrimmed, and may be empty, in which case the status is
		// reposted with nothing added.
		String str=repostEditText.getText().toString();
		Intent intent=getIntent();
		String id=intent.getStringExtra("repoststatusid");
		System.setProperty("weibo4j.oauth.consumerKey",Weibo.CONSUMER_KEY);
		System.setProperty("weibo4j.oauth.consumerSecret",Weibo.CONSUMER_SECRET);
		AccessToken at=Data_AcessToken.readToken(this);
		Weibo weibo=new Weibo();
		SetProxy.systemProxy();
		// The token read from storage is attached before the call, after the consumer key and
		// secret were put in system properties.
		weibo.setOAuthAccessToken(at);
		try{
			weibo.repost(id,str);
			// Success and failure are each reported only by a toast.
			Toast.makeText(this, "转发微博成功", Toast.LENGTH_SHORT).show();
		}catch(WeiboException e){
			e.printStackTrace();
			Toast.makeText(this, "转发失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	class RepostListener implements View.OnClickListener{

		public void onClick(View v) {
			// The repost runs on this click thread, and finish follows whatever its outcome, so
			// the toast shown by repost appears as the screen closes.
			repost();
			finish();
		}	
	}

}
