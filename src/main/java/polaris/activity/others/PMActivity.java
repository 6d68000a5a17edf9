/*
 * Shows a standings table. onCreate shows a progress dialog and starts a worker thread that fills
 * list from getInfoHelper. The worker then posts an empty Message to handler, which dismisses the
 * dialog and either toasts a warning or binds the rows. list is the only state that the worker and
 * the handler share.
 */
package polaris.activity.others;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import java.util.List;

import polaris.activity.menu.R;
import polaris.infos_data.pmTeamInfos;
import polaris.utils.getInfoHelper;
import polaris.utils.myListAdapter;

public class PMActivity extends ListActivity {
	private Context context = this;
	private ProgressDialog dialog = null;
	private List<pmTeamInfos> list; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pm);
		dialog = new ProgressDialog(context);
		dialog.setMessage(getString(R.string.wait));
		dialog.setCancelable(true);
		dialog.show();
		
		Thread thread = new Thread(new getList());
		thread.start();
	}
	
	
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and can touch views.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dialog.dismiss();
			if(list == null || list.size() == 0){
				Toast.makeText(context, getString(R.string.warning), Toast.LENGTH_SHORT).show();
			}else{
				// Six view ids, one for each of the six cells per row that getString() lays out.
				int[] to = {R.id.pm_id,R.id.pm_name,R.id.pm_s,R.id.pm_f,R.id.pm_sl,R.id.pm_sc};
				setListAdapter(new myListAdapter().getSimpleAdapter(context, getString(), to, R.layout.pm_row));

			}
		};
	}; 
	
	private void getPmList(){
		list = new getInfoHelper().getPmInfos();
	}
	
	private class getList implements Runnable{
		
		public void run() {
			
			getPmList();
			handler.sendMessage(new Message());
		}
	}

	/**
	 * Lays the table out as 33 rows of six cells. Row 0 is the header and row 1 holds the first
	 * group label with five blanks. Entries 0–14 fill rows 2–16, row 17 holds the second label,
	 * and entries 15–29 fill rows 18–32. For example, entry 15 starts at (15+3)*6 = 108, just past
	 * the label row at 102–107. list must hold at least 30 entries.
	 */
	private String[] getString(){
		String[] s = new String[6*33];
		s[0] = "排名";
		s[1] = "球队";
		s[2] = "胜";
		s[3] = "负";
		s[4] = "胜率";
		s[5] = "胜场差";

		s[6] = "东部";
		s[102] = "西部";
		for(int i = 0;i < 5;i++){
			s[7+i] = "";
			s[103+i] = "";
		}
		
		for(int i = 0;i < 15;i++){
			s[0+(i+2)*6] = list.get(i).getId();
			s[1+(i+2)*6] = list.get(i).getName();
			s[2+(i+2)*6] = list.get(i).getS();
			s[3+(i+2)*6] = list.get(i).getF();
			s[4+(i+2)*6] = list.get(i).getSl();
			s[5+(i+2)*6] = list.get(i).getSc();
		}
		for(int i = 15;i < 30;i++){
			s[0+(i+3)*6] = list.get(i).getId();
			s[1+(i+3)*6] = list.get(i).getName();
			s[2+(i+3)*6] = list.get(i).getS();
			s[3+(i+3)*6] = list.get(i).getF();
			s[4+(i+3)*6] = list.get(i).getSl();
			s[5+(i+3)*6] = list.get(i).getSc();
		}
		return s;
	}
}
