/*
 * Shows another user's profile from the serializable "user" intent extra, laid out like the
 * own-profile screen, and offers a button that adds the user to a locally stored list. The add
 * handler reloads the list through FamousMenInfo and searches it by id. On a miss it appends the
 * user, writes the list, saves the avatar under /sdcard/myNBA/Weibo/ and finishes. picturePath
 * keeps that file name inside the folder.
 */
package polaris.activity.weibo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import polaris.activity.menu.R;
import polaris.weibo.fileutil.DownPicture;
import polaris.weibo.mssg.FamousMenInfo;

import weibo4android.User;

/**
 * 获得正在查看的用户的个人信息
 *
 */
public class ShowUserProflie extends Activity {
	 private TextView idtextview;
	 private TextView nametextview;
	 private TextView gender;
	 private TextView location;
	 private TextView frienscnttextview;
	 private TextView followerstextview;
	 private TextView status_countTextView;
	 private TextView statustextview;
	 private TextView description;
	 private TextView blog;
     private TextView creattime;
     private ImageView ownimage;

     User user = null;
	 URL url = null;
	 Bitmap bp; 
	 Button addButton;
	 /**
	  * Holds the saved list; onClick reloads it from storage on every press before searching.
	  */
	 FamousMenInfo info=new FamousMenInfo();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.showuserprofile);
	
		user=(User) getIntent().getSerializableExtra("user");
		
		addButton = (Button) findViewById(R.id.addButton);
		addButton.setOnClickListener(new addButtonListener());
		ownimage = (ImageView)findViewById(R.id.ownimage);
		idtextview=(TextView)findViewById(R.id.idtextview);
		nametextview=(TextView)findViewById(R.id.nametextview);
		gender=(TextView)findViewById(R.id.gender);
		location=(TextView)findViewById(R.id.location);
		frienscnttextview=(TextView)findViewById(R.id.friendstextview);
		followerstextview=(TextView)findViewById(R.id.followerstextview);
		status_countTextView=(TextView)findViewById(R.id.status_counttextview);
		statustextview=(TextView)findViewById(R.id.statustextview);
		description=(TextView)findViewById(R.id.description);
		blog=(TextView)findViewById(R.id.blog);
		creattime = (TextView)findViewById(R.id.creattime);
		 
		idtextview.setText("用户id:"+user.getId());
        nametextview.setText("昵称："+user.getScreenName());
		if(user.getGender().startsWith("m"))
	         gender.setText("性别:男");
		else if(user.getGender().startsWith("f"))
			gender.setText("性别:女");
		else
			gender.setText("性别:未知");
		location.setText("位置："+user.getLocation());
	    frienscnttextview.setText("关注："+user.getFriendsCount());
	    followerstextview.setText("粉丝："+user.getFollowersCount());
	    status_countTextView.setText("微博："+user.getStatusesCount());
	    String statustext = user.getStatusText();
		statustextview.setText("状态："+ statustext);
	    if(user.getURL()==null||String.valueOf(user.getURL()).trim().equals(""))
			blog.setText("博客：未开通博客");
		else
		    blog.setText("博客："+user.getURL());
        		      
	    if(user.getDescription().trim().equals(""))
        	description.setText("简介：暂无简介");
		else
		    description.setText("简介："+user.getDescription());
	    
	    // Date.getMonth() is zero-based
	    String time=String.format("%02d", user.getCreatedAt().getYear()%100)+"年"
				+(user.getCreatedAt().getMonth()+1)+"月"+user.getCreatedAt().getDate()+"日";
        // For an account made in 2005, getYear() is 105 and %02d of 105%100 gives "05", so the
        // text starts with 05年.
        creattime.setText("创建时间:"+time);
        addButton.setText("添加到列表");
		new Thread(new DownloadBitmap(ownimage)).start();
      
    }
	/**
	 * 下载图片的线程
	 *
	 */
    public class DownloadBitmap implements Runnable {
	 /**
	  * Built in onCreate on the main thread, so update, posted from run on the download thread,
	  * executes on the main thread and may touch ownimage.
	  */
	 Handler myHandler = new Handler();	 
	 private  ImageView ownimage;
	
	public DownloadBitmap(ImageView ownimage)
	{	this.ownimage = ownimage;}
	
	@Override
	public void run()
	{	
		url = user.getProfileImageURL();
		bp = DownPicture.getUserImage(url.toString());
		    		myHandler.post(update);	
	}		
	         
	 Runnable update = new Runnable()
	 {      
		        @Override
		        public void run()
		        {               
		             ownimage.setImageBitmap(bp);
		        }
		    };
    }
    class addButtonListener implements View.OnClickListener
    {
		public void onClick(View v) {
			try {
				// If reading fails the trace is printed and the search runs over whatever info
				// already holds.
				info.readData();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			int found=0;
			for(int i=0;i<info.getNumber();i++)
			{
				// Stored ids are strings, so the numeric id is turned into text before comparing;
				// user 123 matches an entry with id "123".
				if(info.getinfos().get(i).getId().equals(""+user.getId()))
			    {
					found=1;
					break;
			    }
			}
			if(found==0){
			info.add_friends(new FamousMenInfo(""+user.getId(),user.getName()));
			try {
				// The path is checked before writeData, so a name that escapes the folder throws
				// here and the list file is not rewritten, though the entry was already appended
				// in memory.
				String picturePath = picturePath(user.getScreenName());
				info.writeData();
				DownPicture.loadImageFromWeb(""+user.getProfileImageURL(), picturePath);
				Toast.makeText(ShowUserProflie.this, "添加成功", Toast.LENGTH_SHORT).show();		
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(ShowUserProflie.this, "添加失败", Toast.LENGTH_LONG).show();

			}
			
			}
			if(found==1)
				Toast.makeText(ShowUserProflie.this, "该用户已存在！", Toast.LENGTH_SHORT).show();
	    }
	
    }

    /**
     * Resolves name under the base folder and compares canonical paths, so "../x" becomes
     * /sdcard/myNBA/x and is rejected, while "a/b" stays inside and passes. An empty name resolves
     * to the folder itself, which lacks the trailing separator, and is rejected too. The returned
     * string is the plain concatenation, not the canonical form.
     */
    private static String picturePath(String name) throws IOException
    {
    	File base = new File("/sdcard/myNBA/Weibo/");
    	File target = new File(base, String.valueOf(name));
    	String basePath = base.getCanonicalPath() + File.separator;
    	if (!target.getCanonicalPath().startsWith(basePath))
    		throw new IOException("Invalid file name: " + name);
    	return "/sdcard/myNBA/Weibo/" + name;
    }
}
