/*
 * Shows one news article that arrives as a serializable extra under the key "news". onCreate hides
 * both text views, shows a cancelable progress dialog and starts a worker thread. The worker uses
 * Jsoup to download the article page and writes its paragraph text into the shared newsInfo. It
 * then posts an empty message to the handler, which dismisses the dialog and fills and reveals the
 * title and body.
 */
package polaris.activity.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import polaris.activity.menu.R;
import polaris.activity.weibo.Postmssg;
import polaris.infos_data.newsInfo;

/**
 * 显示新闻具体内容
 */
public class NewContentActivity extends Activity
{
	private Context context=this;
	private ProgressDialog dialog=null;
	private newsInfo info=null;
	
	private TextView title=null;
	private TextView content=null;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.content);
		setViews();
		// info must be set before the worker starts, because run reads its URL.
		info=(newsInfo)getIntent().getExtras().getSerializable("news");
		
		dialog=new ProgressDialog(context);
		dialog.setMessage(getString(R.string.wait));
		dialog.setCancelable(true);
		dialog.show();
		
		Thread t=new Thread(new getContent());
		t.start();
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(0,1, 1, "说点什么到微博？");
		return super.onCreateOptionsMenu(menu);
	}
	//处理选项菜单的按钮
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case 1:
			Intent intent=new Intent();
			intent.setClass(this, Postmssg.class);
			this.startActivity(intent);		
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	private void setViews()
	{
		title=(TextView)findViewById(R.id.title);
		title.setVisibility(View.INVISIBLE);
		content=(TextView)findViewById(R.id.content);
		content.setVisibility(View.INVISIBLE);
	}
	
	private void updateView()
	{
		title.setText(info.getNewsTitle());
		title.setVisibility(View.VISIBLE);
		content.setText(info.getNewsContent());
		content.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The handler is created on the main thread, so handleMessage runs there and may update the
	 * views, which the worker thread may not touch.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			dialog.dismiss();
			updateView();
		}
	};
	
	private class getContent implements Runnable
	{

		@Override
		public void run()
		{
			Document doc=null;
			String temp="";
			try
			{
				doc = Jsoup.connect(info.getNewsUrl()).get();
				Elements element = doc.getElementsByClass("post");
				Elements text = element.select("p");
				for (int j = 0; j < text.size(); j++)
				{
					// Each paragraph inside elements of class post gets two full-width spaces as
					// an indent and a blank line after it, so two paragraphs A and B give indent
					// A, blank line, indent B, blank line.
					temp = temp + "　　" + text.get(j).text() + "\n\n";
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// This also runs after an IOException, so a failed download still dismisses the dialog
			// and shows the title with whatever text was gathered, which is empty if the connect
			// failed.
			info.setNewsContent(temp);
			handler.sendMessage(new Message());
		}
		
	}

}
