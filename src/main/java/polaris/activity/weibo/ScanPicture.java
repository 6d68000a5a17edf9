/*
 * Shows one picture full screen. onCreate posts a Runnable to a Handler bound to the main thread.
 * That Runnable loads the bitmap named by the "picurl" intent extra through DownPicture and either
 * sets it on the image view or shows a "无图片" toast. The back button only finishes the activity.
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
import android.widget.Toast;

import polaris.activity.menu.R;
import polaris.weibo.fileutil.DownPicture;

/**
 * 查看图片界面
 * 将图片显示
 *
 */
public class ScanPicture extends Activity {
	 private Button scanPic_backButton;
	 private ImageView scanPic_imageView;
	 Bitmap bitmap;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.scanpicture);
		Handler myHandler = new Handler();
		// The Handler was built on the main thread, so run executes there after onCreate returns,
		// when the layout is already set.
		myHandler.post(run);
		scanPic_backButton = (Button)findViewById(R.id.scanPic_backButton);
		scanPic_backButton.setOnClickListener(new scanPic_backButtonListener());
	}
	
	 Runnable run = new Runnable()
	    {      
	        @Override
	        public void run()
	        {
	        	String picurl = getIntent().getStringExtra("picurl");
	        	bitmap = DownPicture.getUserImage(picurl);
	        	if (bitmap != null)
	            {
	        		scanPic_imageView = (ImageView)findViewById(R.id.scanPic_imageView);
		            scanPic_imageView.setImageBitmap(bitmap); 
	            }
	        	else	
	        	    Toast.makeText(ScanPicture.this, "无图片", Toast.LENGTH_SHORT).show();
	        }
	    };
	    
	    class scanPic_backButtonListener implements View.OnClickListener
		{
			public void onClick(View v)
			{
				finish();
			}
		}
}
