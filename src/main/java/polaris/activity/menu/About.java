/*
 * Shows the about screen: a window without a title bar whose text view is filled with the
 * about-content string resource when the activity is created.
 */
package polaris.activity.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * 显示关于信息
 */
public class About extends Activity
{
	private TextView aboutTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //不显示标题栏
		setContentView(R.layout.about);  //加载布局文件
		aboutTextView=(TextView)findViewById(R.id.aboutTextView);
		aboutTextView.setText(R.string.aboutcontent);    //随布局文件加载文字内容
	}
	
}
