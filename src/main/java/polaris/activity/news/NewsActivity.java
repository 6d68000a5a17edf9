/*
 * Lists pages of news titles, up to MAX_PAGE pages, with previous and next buttons. getNewsList
 * fetches each page off the main thread through getInfoHelper, caches it in newsList at index page
 * minus one and exposes it as currentList. updateCurrentPage turns currentList into title strings
 * and posts them to myHandler, which on the main thread either sets the list adapter or shows a
 * warning. Cached pages are shown again without a fetch, and only the page right after the last
 * cached one is fetched. Tapping a row opens NewContentActivity with that row's newsInfo.
 */
package polaris.activity.news;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import polaris.activity.menu.R;
import polaris.infos_data.newsInfo;
import polaris.utils.getInfoHelper;
import polaris.utils.myListAdapter;

public class NewsActivity extends ListActivity
{
	/**
	 * These values travel in Message.arg1: USELESS means the fetch failed, and USEFUL means
	 * msg.obj holds the array of titles.
	 */
	private static final int USELESS=0;
	private static final int USEFUL=1;
	private static final int MAX_PAGE=20;
	
	private Context context=this;
	private ProgressDialog dialog = null;
	private Button prePage;		//上一页按钮
	private  Button nextPage;	//下一页按钮
	
	
	private List<List<newsInfo>> newsList=new ArrayList<List<newsInfo>>();	//新闻列表
	private List<newsInfo> currentList=null;	//当前新闻列表信息
	/**
	 * Page numbers start at 1, and newsList holds pages 1 to size, so page n sits at index n-1.
	 */
	private int currentPage=1;	//当前页数
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_list);
		prePage=(Button)findViewById(R.id.prePage);
		nextPage=(Button)findViewById(R.id.nextPage);
		setListener();
		dialog=new ProgressDialog(context);
		dialog.setMessage(getString(R.string.wait));
		dialog.setCancelable(true);
		dialog.show();
		Thread t=new Thread(new getNewsList());
		t.start();
	}

	Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
		    if(msg.arg1==USELESS)
		    {
		    	Toast.makeText(context, getString(R.string.warning), Toast.LENGTH_SHORT).show();
		    }
		    else
		    {
		    	
				
				String[] strs=(String[])msg.obj;
				SimpleAdapter adapt = new myListAdapter().getSimpleAdapter(
						NewsActivity.this, strs,
						new int[]

						{ R.id.rowText }, R.layout.row
				
				);
				setListAdapter(adapt);
				// Shows the position, for example "3/20页" on page three.
				Toast.makeText(context, currentPage+"/"+MAX_PAGE+"页", Toast.LENGTH_SHORT).show();
		    }
		}
	};
	
	private class getNewsList implements Runnable
	{

		@Override
		public void run()
		{
			int flag=USELESS;
			currentList=new getInfoHelper().getNewsInfos(getUrl());
			if(currentList==null||currentList.size()==0)
			{
				flag=USELESS;
				// On failure the page number and its list roll back to the last loaded page, so
				// nextPage can retry it; a failed page 1 rolls back to 0, no page loaded.
				//页数异常
				currentPage=currentPage-1;
				if(currentPage!=0)
				{
					currentList=newsList.get(currentPage-1);
				}
			}
			else
			{
				flag=USEFUL;
				// currentPage-1 equals newsList.size() here because only the page right after the
				// last cached one is fetched, so this call appends.
				newsList.add(currentPage-1, currentList);
			}
			dialog.dismiss();
			updateCurrentPage(flag);
		}
	}
	
	
	/**
	 * 获取当前页数url
	 */
	private String getUrl()
	{
		String temp="";
	    // Page 1 gets no suffix, pages 2 to 9 get a zero-padded suffix and pages 10 to MAX_PAGE a
	    // plain one, so page 5 gives "_05" and page 12 gives "_12".
	    if(currentPage>1&&currentPage<10)
	    {
	    	temp="_0"+currentPage;
	    }
	    else if(currentPage>9&&currentPage<MAX_PAGE+1)
	    {
	    	temp="_"+currentPage;
	    }
		return "http://nba.tom.com/nbanews/index"+temp+".html";
	}
	
	/**
	 * 加载列表
	 * @param flag
	 */
	private void updateCurrentPage(int flag)
	{
		Message msg=new Message();
		msg.arg1=flag;
		if (flag == USEFUL)
		{
			String[] strs = new String[currentList.size()];
			for (int i = 0; i < currentList.size(); i++)
			{
				// Each row reads title（time）, with full-width parentheses.
				strs[i] = currentList.get(i).getNewsTitle() + "（"
						+ currentList.get(i).getTime() + "）";
			}
			msg.obj=strs;
		}
		myHandler.sendMessage(msg);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)

	 {
		super.onListItemClick(l, v, position, id);
		Intent intent=new Intent();
		Bundle bundle = new Bundle();
		// position indexes currentList.
		bundle.putSerializable("news", currentList.get(position));
		intent.putExtras(bundle);
		intent.setClass(context, NewContentActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 为按钮设置监听器
	 */
	public void setListener()
	{
		prePage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				if(currentPage<=1)
				{
					Toast.makeText(context, "已经是第一页了", Toast.LENGTH_SHORT).show();
				}
				else if(newsList.size()==currentPage-1)
				{
					return;
				}
				else
				{
					currentPage--;
					currentList=newsList.get(currentPage-1);
					updateCurrentPage(USEFUL);
				}
			}
			
		});
		
		nextPage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				if(currentPage==MAX_PAGE)
				{
					Toast.makeText(context, "已经是最后一页了", Toast.LENGTH_SHORT).show();
				}
				else
				{
					currentPage++;
					// After the increment there are three cases: a cached page is shown from
					// newsList; the page just past the cache is fetched, as when size is 3 and the
					// page becomes 4; any larger gap undoes the increment.
					if (newsList.size() >= currentPage)
					{
						currentList = newsList.get(currentPage - 1);
						updateCurrentPage(USEFUL);
					}
					else if (newsList.size() == currentPage - 1)
					{
						dialog.show();
						Thread t = new Thread(new getNewsList());
						t.start();
					}
					else
					{
						currentPage -= 1;
					}
				}
			}
			
		});
	}

}
