/*
 * Fills a profile screen from a weibo4android User passed as the serializable "user" intent extra.
 * onCreate looks up each view and writes labelled text for id, name, gender, location, counts,
 * status, blog, description and creation date. It then starts a DownloadBitmap thread for the
 * avatar. That thread stores the fetched bitmap in the activity field bp and posts an update
 * Runnable through a Handler made on the main thread, which sets the avatar only when bp is
 * non-null. user must be assigned before the thread starts, since run reads it.
 */
package polaris.activity.weibo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URL;

import polaris.activity.menu.R;
import polaris.weibo.fileutil.DownPicture;
import polaris.weibo.mssg.FamousMenInfo;

import weibo4android.User;

/**
 * 显示个人信息的界面
 *
 */
public class ShowOwnInformation extends Activity {
	 private TextView idtextview;
	 private TextView nametextview;
	 private TextView gender;
	 private TextView location;
	 private TextView frienscnttextview;
	 private TextView followerstextview;
	 private TextView statuse_counttextview;
	 private TextView statustextview;
	 private TextView description;
	 private TextView blog;
     private TextView creattime;
     private ImageView ownimage;

     User user = null;
	 URL url = null;
	 /**
	  * Written by the download thread and read by the update Runnable on the main thread.
	  */
	 Bitmap bp; 
	 FamousMenInfo info=new FamousMenInfo();
	 @Override
	protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.showowninformation);
		
			// Every following line dereferences user, so the activity needs this extra to be
			// present.
			user=(User) getIntent().getSerializableExtra("user");
			ownimage = (ImageView)findViewById(R.id.ownimage1);
			idtextview=(TextView)findViewById(R.id.idtextview1);
			nametextview=(TextView)findViewById(R.id.nametextview1);
			gender=(TextView)findViewById(R.id.gender1);
			location=(TextView)findViewById(R.id.location1);
			frienscnttextview=(TextView)findViewById(R.id.friendstextview1);
			followerstextview=(TextView)findViewById(R.id.followerstextview1);
			statuse_counttextview=(TextView)findViewById(R.id.statuse_counttextview1);
			statustextview=(TextView)findViewById(R.id.statustextview1);
			description=(TextView)findViewById(R.id.description1);
			blog=(TextView)findViewById(R.id.blog1);
			creattime = (TextView)findViewById(R.id.creattime1);
			 
			idtextview.setText("用户id:"+user.getId());
		    nametextview.setText("昵称："+user.getScreenName());
			// A gender starting with 'm' shows male, one starting with 'f' female, any other
			// value unknown.
			if(user.getGender().startsWith("m"))
		         gender.setText("性别:男");
			else if(user.getGender().startsWith("f"))
				gender.setText("性别:女");
			else
				gender.setText("性别:未知");
			location.setText("位置："+user.getLocation());
		    frienscnttextview.setText("关注："+user.getFriendsCount());
		    followerstextview.setText("粉丝："+user.getFollowersCount());
		    statuse_counttextview.setText("微博："+user.getStatusesCount());
		    String statustext = user.getStatusText();
			statustextview.setText("状态："+ statustext);
			// A null or blank URL counts as no blog.
			if(user.getURL()==null||String.valueOf(user.getURL()).trim().equals(""))
				blog.setText("博客：未开通博客");
			else
			    blog.setText("博客："+user.getURL());
	        		      
		    // Only a blank description gets the placeholder; otherwise the untrimmed text is
		    // shown, spaces included.
		    if(user.getDescription().trim().equals(""))
	        	description.setText("简介：暂无简介");
			else
			    description.setText("简介："+user.getDescription());
		    
		    // Date.getMonth() is zero-based
		    String time=String.format("%02d", user.getCreatedAt().getYear()%100)+"年"
					+(user.getCreatedAt().getMonth()+1)+"月"+user.getCreatedAt().getDate()+"日";
	        // getYear() counts from 1900, so 111 shows its last two digits "11" as the year.
	        creattime.setText("创建时间:"+time);
	        
	            new Thread(new DownloadBitmap(ownimage)).start();
	      
	    }

	 public class DownloadBitmap implements Runnable {
		 /**
		  * Created together with DownloadBitmap inside onCreate, so it is tied to the main
		  * thread's looper and update runs there even though run executes on the new thread.
		  */
		 Handler myHandler = new Handler();
			
		 
		private  ImageView ownimage;
		
		public DownloadBitmap(ImageView ownimage)
		{
		
			this.ownimage = ownimage;
			
		}
		
		@Override
		public void run()
		{	
			url = user.getProfileImageURL();
			// This network fetch runs on the new thread, keeping it off the main thread; the
			// profile image URL's string form is the address passed in.
			bp = DownPicture.getUserImage(url.toString());
			    		myHandler.post(update);	
		}		
		         
		 Runnable update = new Runnable()
		 {      

			        @Override
			        public void run()
			        {               
			             // A failed download leaves bp null, and the avatar view then keeps
			             // whatever the layout gave it.
			             if (bp != null)
			             {
			            	 ownimage.setImageBitmap(bp);
			             }
			             
			        }
			    };
	 }
	
}
