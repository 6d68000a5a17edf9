/*
 * Lets the user write and post a status of at most 140 characters. A TextWatcher keeps a
 * remaining-characters count under the editor. The post button first checks for a stored access
 * token and sends the user to LogActivity when there is none. postMessage then posts the trimmed
 * text through Weibo.update. It shows a success dialog, whose button closes the screen, or a toast
 * for an empty message, no network or a failed post.
 */
package polaris.activity.weibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import polaris.weibo.mssg.OAuthConstant;
import polaris.weibo.netset.NetState;

import weibo4android.Weibo;
import weibo4android.WeiboException;
import weibo4android.http.AccessToken;

public class Postmssg extends Activity {
	private Button postmssgButton;
	/**
	 * Character limit used both by the counter and by the trimming in afterTextChanged.
	 */
	public static int num=140;
	private EditText postedittext;
	private TextView countTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.postmssg);
		postmssgButton=(Button)findViewById(R.id.post);
		postedittext=(EditText)findViewById(R.id.postedittext);
		postmssgButton.setOnClickListener( new  postmssgButtonListener());
		countTextView=(TextView)findViewById(R.id.countTextView);
		postedittext.addTextChangedListener(new TextWatcher(){
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			public void onTextChanged(CharSequence str, int start, int before, int count) {
				// Keeps the whole text so afterTextChanged can test its length.
				temp=str;
				System.out.println("str="+str);
				
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
				// Shows the full limit just before each edit; afterTextChanged replaces it with
				// the real count.
				countTextView.setText("还可输入"+num+"字");
			}

			public void afterTextChanged(Editable s) {
				// Remaining count: 130 typed characters show 还可输入10字, and past the limit the
				// number goes negative until the trim below.
				int number=num-s.length();
				countTextView.setText("还可输入"+number+"字");
				countTextView.setTextColor(Color.GREEN);
				countTextView.setTextSize(15);
				selectionStart = postedittext.getSelectionStart();
                selectionEnd = postedittext.getSelectionEnd();
                if(temp.length()>num)
                {
                	// Past 140 characters the character just before the cursor is removed, so
                	// typing a 141st character at the end deletes that same character again.
                	s.delete(selectionStart-1, selectionEnd);
                	int tempSelection=selectionStart;
                	// Setting the text fires this watcher again, now within the limit.
                	postedittext.setText(s);
                	postedittext.setSelection(tempSelection);
                	
                }
			}
		});
	}
	
	Runnable r=new Runnable(){
		public void run() {
			new AlertDialog.Builder(Postmssg.this)
			.setMessage("发送成功！")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
				     finish();					
				}
			})
			.show();			
		}			
	};
	
	public void postMessage() {
		// Built on the main thread, since postMessage runs from the button's click, so r runs
		// there too.
		Handler myHandler=new Handler();
		Weibo weibo=new Weibo();
		AccessToken at=Data_AcessToken.readToken(this);
		weibo.setToken(at);
		String mssg=postedittext.getText().toString().trim();
		if(!NetState.isOKNet()){
			Toast.makeText(this, "请检查网络！", Toast.LENGTH_SHORT).show();
		}
		else{		
			try {
				if(!mssg.equals(""))
				{
					// The post is sent on the calling click thread.
					weibo.update(mssg);
					myHandler.post(r);	
				}else{
					Toast.makeText(this, "微博内容不能为空！", Toast.LENGTH_SHORT).show();
				}
				
			} catch (WeiboException e) {
				// Status 400 is reported as a repeat of the last post; other failures as a failed
				// post.
				if(e.getStatusCode()==400){
					Toast.makeText(this, "您发送的微博内容与上次重复！",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, "发送失败，请检查网络！",Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	
	class postmssgButtonListener implements View.OnClickListener{
	
		public void onClick(View v) {
			
			System.setProperty("weibo4j.oauth.consumerKey",Weibo.CONSUMER_KEY);
			System.setProperty("weibo4j.oauth.consumerSecret",Weibo.CONSUMER_SECRET);
			// The returned instance is not used here.
			OAuthConstant.getInstance().getWeibo();
			AccessToken at=Data_AcessToken.readToken(Postmssg.this);			
			// With no saved token the user chooses between logging in and leaving this screen.
			if (at==null){
	    		new AlertDialog.Builder(Postmssg.this)
					.setTitle("您还未进行授权，自动跳回登陆界面？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加"Yes"按钮
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent intent=new Intent();
							intent.setClass(Postmssg.this, LogActivity.class);
							startActivity(intent);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
							}
					})
					.show();			
			}
			else{		
				postMessage();}
		}
		}
}
