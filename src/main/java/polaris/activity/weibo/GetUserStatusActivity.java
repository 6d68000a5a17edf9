/*
 * Shows one user's timeline as a paged list of at most 10 pages of 20 statuses, and a tap on a row
 * offers comment, picture view or repost. Pages are downloaded on worker threads and handed to the
 * main thread through myHandler. There a fresh MyAdapter is set over the shared statuses field.
 * statusescache keeps each downloaded page so that stepping back and forth reuses it. currentPage
 * and lastFetchedPage decide whether a Next press downloads a page, reads the cache or stops at
 * the last page.
 */
package polaris.activity.weibo;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import polaris.activity.menu.R;
import polaris.weibo.fileutil.Data_AcessToken;
import polaris.weibo.fileutil.DownPicture;
import polaris.weibo.mssg.OAuthConstant;
import polaris.weibo.netset.NetState;
import polaris.weibo.netset.SetProxy;

import weibo4android.Paging;
import weibo4android.Status;
import weibo4android.Weibo;
import weibo4android.WeiboException;
import weibo4android.http.AccessToken;

public class GetUserStatusActivity extends ListActivity {

	/**
	 * The page on display; MyAdapter and onListItemClick read this field directly, so it must be
	 * replaced before a new adapter is set.
	 */
	List<Status> statuses=null;
	/**
	 * Page p sits at index p-1; an empty list marks a page to download again when it is next
	 * visited.
	 */
	List<List<Status>> statusescache=new ArrayList<List<Status>>();
	ProgressDialog progressDialog;
	Status clickedStatus=null;
	private Button prePageButton;
	private Button nextPageButton;
	private String id="";
	private String screenName="";
	/**
	 * Page size passed to Paging, so page n covers statuses 20n-19 to 20n.
	 */
	private static int COUNT=20;
	private int currentPage=1;
	private ImageView profile_image;
	/**
	 * Highest page appended to the cache; it starts at 0, so the first Next press (page 2) appends
	 * rather than reads.
	 */
	private int lastFetchedPage;
	Bitmap bitmap=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.getuserstatus);
		Intent intent=getIntent();
		id=intent.getStringExtra("id");
		screenName=intent.getStringExtra("screenName");
		// The avatar is read from a file named after screenName; when decodeFile gives null, the
		// bundled drawable wr2 is shown instead.
		bitmap=BitmapFactory.decodeFile("/sdcard/myNBA/Weibo/"+screenName);
		prePageButton=(Button) findViewById(R.id.prePageButton);
		nextPageButton=(Button) findViewById(R.id.nextPageButton);
		profile_image=(ImageView) findViewById(R.id.profile_image);
		prePageButton.setText("上一页");
		nextPageButton.setText("下一页");
		if(bitmap!=null){
			profile_image.setImageBitmap(bitmap);
		}else{
			profile_image.setImageResource(R.drawable.wr2);
		}
		prePageButton.setOnClickListener(new prePageButtonListener());
		nextPageButton.setOnClickListener(new nextPageButtonListener());
		initProgress();
		if(!NetState.isOKNet()){
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
		}else{
			// The first page is downloaded off the main thread; the dialog opened just above is
			// dismissed once the page arrives or fails.
			new Thread(new getFirstPageInfo()).start();
		}
	}
	/**
	 * Created while the activity is built on the main thread, so every Runnable posted to it runs
	 * there and may touch views.
	 */
	Handler myHandler=new Handler();
	/**
	 * Each call makes a new dialog and overwrites the field, so later dismiss calls act on the
	 * most recent one.
	 */
	public void initProgress(){
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("正在加载，请稍候……");
		progressDialog.show();
	}
	
	public class getFirstPageInfo implements Runnable{

		public void run() {
			statuses=getUserProfileById(id,currentPage);
			// Page 1 goes to index 0 whether or not it arrived.
			statusescache.add(statuses);
			if(statuses==null){
				progressDialog.dismiss();
				// The toast is shown on the main thread, whose Looper runs.
				myHandler.post(new Runnable(){
					public void run(){
						Toast.makeText(GetUserStatusActivity.this, "抱歉，获取信息失败" , Toast.LENGTH_SHORT).show();
					}
				});
				// Leaves the screen when even page 1 could not be loaded.
				finish();
			}
			else
				myHandler.post(showFirstPage);
		}

		Runnable showFirstPage=new Runnable(){
			public void run(){
				MyAdapter myAdapter=new MyAdapter(GetUserStatusActivity.this);
				setListAdapter(myAdapter);
				progressDialog.dismiss();
			}
		};
	};
	
	/**
	 * Fetches one page of COUNT statuses; page 3, for example, covers statuses 41 to 60. A failed
	 * call is retried once. If both calls fail, the result is null while no page was fetched yet,
	 * and an empty page after that, which the cache fetches again on the next visit.
	 */
	public List<Status> getUserProfileById(String id, int page){
		System.setProperty("weibo4j.oauth.consumerKey",Weibo.CONSUMER_KEY);
		System.setProperty("weibo4j.oauth.consumerSecret",Weibo.CONSUMER_SECRET);
		AccessToken at=Data_AcessToken.readToken(this);
		Weibo weibo=OAuthConstant.getInstance().getWeibo();
		SetProxy.systemProxy();
		weibo.setOAuthAccessToken(at);
		try{
			statuses=weibo.getUserTimeline(id,new Paging(page, COUNT));
		}catch(WeiboException e){
			try{
				statuses=weibo.getUserTimeline(id,new Paging(page, COUNT));
			}catch(WeiboException e1){
				e1.printStackTrace();
				if(statuses!=null)
					statuses=new ArrayList<Status>();
			}
		}
		return statuses;
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// position indexes the current page, since the adapter lists only statuses.
		clickedStatus=statuses.get(position);
		// Each button hands the chosen status to another screen through an Intent extra: its id as
		// text under statusid for CommentActivity or under repoststatusid for RepostStatuses, or
		// its large picture URL under picurl for ScanPicture.
		new AlertDialog.Builder(this)
		.setTitle("选择")
		.setPositiveButton("评论", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent =new Intent();
				intent.putExtra("statusid", clickedStatus.getId()+"");
				intent.setClass(GetUserStatusActivity.this, CommentActivity.class);
				startActivity(intent);
			}
		})
		.setNeutralButton("看图", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				Intent intent =new Intent();
				if(clickedStatus.getBmiddle_pic()!=""){
					intent.putExtra("picurl", clickedStatus.getBmiddle_pic());
					intent.setClass(GetUserStatusActivity.this, ScanPicture.class);
					startActivity(intent);
				}else{
					Toast.makeText(GetUserStatusActivity.this, "此微博无图片。", Toast.LENGTH_LONG).show();
				}
				
			}
		})
		.setNegativeButton("转发", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						Intent intent =new Intent();
						intent.putExtra("repoststatusid", clickedStatus.getId()+"");
						intent.setClass(GetUserStatusActivity.this, RepostStatuses.class);
						startActivity(intent);
						
					}
				})
		.show();
	}
	
	/**
	 * Lists the statuses field as it stands at each call, one row per status; a new instance is
	 * set after each page change so the ListView redraws.
	 */
	public class MyAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		public Context con;

		public MyAdapter(Context context)
		{
			con = context;
			mInflater = LayoutInflater.from(context);
		}
		public int getCount()
		{
			return statuses.size(); // 返回ListView Item条目的总数
		}
		public Object getItem(int position)
		{
			return statuses.get(position); // 返回ListView Item条目代表的对象
		}
		public long getItemId(int position)
		{
			return position; // 返回ListView Item条目的ID
		}

		private class ViewHolder
		{
			public TextView retweet;
			public TextView text;
			public TextView creattime;
			ImageView flag;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder=null;
			// Rows are recycled: a new row keeps its four child views in a ViewHolder tag, so a
			// reused row skips the findViewById lookups.
			if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.friendsmssginfo, null);
			holder.creattime=(TextView) convertView.findViewById(R.id.creattime);
			holder.flag=(ImageView) convertView.findViewById(R.id.flag);
			holder.text=(TextView) convertView.findViewById(R.id.text);
			holder.retweet=(TextView) convertView.findViewById(R.id.retweet);
			convertView.setTag(holder);		
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			// A retweet also shows the original as "author：text"; otherwise that view is hidden,
			// so a recycled row does not keep an earlier retweet.
			if(statuses.get(position).isRetweet()){
				holder.retweet.setVisibility(View.VISIBLE);
				 Status s = statuses.get(position).getRetweeted_status();
				 String str = s.getUser().getScreenName()+"："+s.getText();
				holder.retweet.setText(str);
			}else{
				holder.retweet.setVisibility(View.GONE);
			}
			holder.text.setText(statuses.get(position).getText());
			// Date months count from 0, hence the +1; a status from 5 March at 14:07 reads
			// 3月5日14时7分.
			String strtime=statuses.get(position).getCreatedAt().getMonth()+1+"月"+statuses.get(position).getCreatedAt().getDate()+"日"
			+statuses.get(position).getCreatedAt().getHours()+"时"+statuses.get(position).getCreatedAt().getMinutes()+"分";
			holder.creattime.setText(strtime);
			// The thumbnail is fetched for each row on every bind, on the thread that draws the
			// list.
			Bitmap bitmap= DownPicture.getUserImage(statuses.get(position).getThumbnail_pic());
			holder.flag.setImageBitmap(bitmap);
			return convertView;
		}
	}

	class prePageButtonListener implements View.OnClickListener{

		public void onClick(View v) {
			// Step back first. At page 1 this reaches 0, so currentPage is restored and the toast is
			// shown instead.
			currentPage--;
			if(currentPage>=1){
				// Going back reads the cached page, or downloads it again on this click thread if
				// that slot was left empty.
				if(statusescache.get(currentPage-1).isEmpty()){
					statuses=getUserProfileById(id, currentPage);
					statusescache.set(currentPage-1, statuses);
				}
				else
				{
					statuses=statusescache.get(currentPage-1);
				}
				MyAdapter myAdapter=new MyAdapter(GetUserStatusActivity.this);
				setListAdapter(myAdapter);
				
			}else{
				Toast.makeText(GetUserStatusActivity.this, "已是首页", Toast.LENGTH_SHORT).show();
				currentPage++;
			}
		}		
	}

	class nextPageButtonListener implements View.OnClickListener{

		public void onClick(View v) {
			currentPage++;
			// The dialog is shown only when a new page will be downloaded: with lastFetchedPage 3,
			// moving to page 4 shows it, while returning to page 3 from page 2 reads the cache
			// without one.
			if(currentPage>lastFetchedPage&&currentPage<11){
				initProgress();
			}
			new Thread(new nextPageThread()).start();
		}	
	}

	public class nextPageThread implements Runnable{

		public void run() {
			// Page 11 is past the cap, so nothing is loaded and nextPageRun steps back.
			if(currentPage<11){
				if(currentPage<=lastFetchedPage){
					if(statusescache.get(currentPage-1).isEmpty()){
						statuses=getUserProfileById(id, currentPage);
						statusescache.set(currentPage-1, statuses);
					}
					else
					{
						statuses=statusescache.get(currentPage-1);
					}
				}
				else
				{
					// Pages beyond lastFetchedPage are appended, which puts page p at index p-1 as long
					// as pages are reached in order.
					statuses=getUserProfileById(id, currentPage);
					statusescache.add(statuses);
					lastFetchedPage=currentPage;
				}
				myHandler.post(nextPageRun);
			}else{
				myHandler.post(nextPageRun);
			}	
							
		}
		Runnable nextPageRun = new Runnable() {
			public void run() {
				// Reaching 11 shows the last-page toast and restores page 10, leaving its list on
				// screen.
				if(currentPage==11){
					Toast.makeText(GetUserStatusActivity.this, "已到最后一页", Toast.LENGTH_LONG).show();
					currentPage--;
				}else{
					MyAdapter myAdapter=new MyAdapter(GetUserStatusActivity.this);
					setListAdapter(myAdapter);
					progressDialog.dismiss();
				}
			}
		};
	}

	/**
	 * Adds a refresh item with id 1, which onOptionsItemSelected checks.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 1, "刷新");		
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==1)
		{
			// Refresh works only on page 1, where updateFirstPage downloads it again.
			if(currentPage==1){
				initProgress();
				new Thread(new updateFirstPage()).start();
			}
			else{
				Toast.makeText(GetUserStatusActivity.this, "请返回首页更新", Toast.LENGTH_SHORT).show();
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	public class updateFirstPage implements Runnable{
		
		public void run() {
			statuses=getUserProfileById(id,currentPage);
			// Cache slot 0 is overwritten with the fresh page, so later returns to page 1 show it.
			statusescache.set(0, statuses);
			myHandler.post(updateRunnable);
			
		}
		Runnable updateRunnable=new Runnable(){
			public void run(){
				MyAdapter myAdapter=new MyAdapter(GetUserStatusActivity.this);
				setListAdapter(myAdapter);
				progressDialog.dismiss();
			}
		};
	};
	protected void onRestart()
	{
		super.onRestart();
		// On return to this activity, paging starts again at page 1, shown from the cache, with
		// lastFetchedPage at 1 and the later pages dropped, so the next Next press downloads page 2
		// afresh.
		currentPage=1;
		lastFetchedPage=1;
		if(!statusescache.isEmpty()){
			statusescache.subList(1, statusescache.size()).clear();
			statuses=statusescache.get(0);
			setListAdapter(new MyAdapter(this));
		}
	}

}
