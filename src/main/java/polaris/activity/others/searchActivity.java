/*
 * Searches players by name and lists the matches; tapping one opens playerActivity for that name.
 * A click trims the text into key, shows a new progress dialog and starts a search thread. That
 * thread fetches the names for key and posts to handler. The handler clears the old list and shows
 * the matches, a no-player note or a warning. names is shared by the thread, the handler and the
 * row clicks.
 */
package polaris.activity.others;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.List;

import polaris.activity.menu.R;
import polaris.activity.team.playerActivity;
import polaris.utils.getInfoHelper;
import polaris.utils.myListAdapter;

public class searchActivity extends ListActivity{

	private Context context  = this;
	private List<String> names = null;
	private ProgressDialog dialog ;
	private String key  = null;
	private EditText search_text = null;
	private Button search_button = null;
	private TextView warning = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search);
        search_text = (EditText) findViewById(R.id.search_text);
        search_button = (Button)findViewById(R.id.search_button);
        warning = (TextView)findViewById(R.id.search_warning);
        search_button.setOnClickListener(new View.OnClickListener()  {
        
			public void onClick(View v) {
				
				 // The worker reads key, so it is set before the thread starts.
				 key = search_text.getText().toString().trim();
				 dialog = new ProgressDialog(context);
				 dialog.setMessage(getString(R.string.wait));
				 dialog.setCancelable(true);
				 dialog.show();
				 
				 Thread thread = new Thread(new search());
				 thread.start();
        	}
        });
     
    }
	@Override
	protected void onListItemClick(ListView l,View v,int position,long id){
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(context,playerActivity.class);
		// Rows are built from names in the same order, so position indexes names directly. The
		// extra's key must match what playerActivity reads.
		intent.putExtra("playerName", names.get(position));
		startActivity(intent);
	}
    Handler handler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
			dialog.dismiss();
			// Clears the previous result first, so a failed or empty search leaves no old rows to
			// click.
			setListAdapter(null);
			if(names == null){
				warning.setText(getString(R.string.warning));
			}else if(names.size() != 0){
				String[] t = new String[names.size()];
				for(int i = 0;i < names.size();i++){
					t[i] = names.get(i);
				}
				SimpleAdapter adapter = new myListAdapter().getSimpleAdapter(context, t, new int[]{R.id.rowText}, R.layout.row);
				warning.setText("");
				setListAdapter(adapter);
	        
			}else{
				// The text color is only set here, so the null-result warning keeps whatever color
				// was last applied.
				warning.setTextColor(Color.WHITE);
				warning.setText(getString(R.string.noPlayer));
			}
    	};
    };

    private class search implements Runnable{

		public void run() {
			
			// The one-argument URLEncoder.encode uses the platform default charset. An empty key
			// still sends a request.
			String url = "http://test.example/n/splay.php?uname=" + URLEncoder.encode(key);
			names = new getInfoHelper().getNames(url); 
			handler.sendMessage(new Message());
		}
    	
    }
}
