/*
 * Shows the game schedule for one day and lets the user step a day back or forward, or pick a
 * date. Each change moves calendar, rewrites date and currentDay, clears sclist, shows the dialog
 * and starts a new scThread. That thread fetches the day's games, stores them in sclist and posts
 * to handler. The handler prints currentDay followed by the games, a no-games note or a warning.
 */
package polaris.activity.others;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import polaris.activity.menu.R;
import polaris.infos_data.scInfo;
import polaris.utils.getInfoHelper;

public class SCActivity extends Activity {
	private ProgressDialog dialog = null;
	private Context context = this;
	private List<scInfo> sclist = null;
	private TextView sc = null;
	/**
	 * Both date and calendar start at the current moment. The day buttons move calendar, and date
	 * is rederived from it.
	 */
	private Date date = new Date();
	private Calendar calendar = Calendar.getInstance(); 
	private Button yesterday,tomorrow,search;
	/**
	 * The day as yyyy-MM-dd; it is used both in the request URL and as the heading above the
	 * games.
	 */
	private String currentDay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sc);
		sc = (TextView)findViewById(R.id.sctext);
		yesterday = (Button)findViewById(R.id.yesterday);
		tomorrow = (Button)findViewById(R.id.tomorrow);
		search = (Button)findViewById(R.id.search);
		setListener();
		currentDay = new SimpleDateFormat("yyyy-MM-dd").format(date);
		dialog = new ProgressDialog(context);
		dialog.setMessage(getString(R.string.wait));
		dialog.setCancelable(true);
		dialog.show();
		
		Thread thread = new Thread(new scThread());
		thread.start();
	}	
	
	private void setListener() {
		yesterday.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				gotoYesterday();
				dialog.show();
				sclist = null;
				Thread thread = new Thread(new scThread());
				thread.start();
				
			}
		});
		tomorrow.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				gotoTomorrow();
				dialog.show();
				sclist = null;
				Thread thread = new Thread(new scThread());
				thread.start();
			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			// The date dialog's callback; it does the same reload steps as the day buttons, after
			// setDate has replaced calendar.
			DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		    	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				setDate(year,monthOfYear,dayOfMonth);
				dialog.show();
				sclist = null;
				Thread thread = new Thread(new scThread());
				thread.start();
		    	}
			};
			
			public void onClick(View v) {
				// The dialog opens on calendar's current day, so it reflects earlier back and
				// forward steps.
				new DatePickerDialog(context, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	private void gotoTomorrow(){
		
		// Calendar.add rolls over month and year ends, so one day past the last day of a month
		// lands on the first of the next.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		date = calendar.getTime();
		currentDay = new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
	private void gotoYesterday(){
		
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		date = calendar.getTime();
		currentDay = new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
	private void setDate(int year,int month,int day){
		
		calendar = Calendar.getInstance();
		// The deprecated Date constructor takes the year minus 1900 and a zero-based month.
		// DatePicker's monthOfYear is already zero-based, so the picked month passes straight
		// through. The time of day becomes midnight.
		calendar.setTime(new Date(year-1900,month,day));
		date = calendar.getTime();
		currentDay = new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
	/**
	 * Runs on the UI thread. A null sclist means getScInfos returned null, and an empty list means
	 * the day has no games.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			super.handleMessage(msg);
			dialog.dismiss();
			if(sclist == null){
				sc.setText(getString(R.string.warning));
				
			}else if(sclist.size() != 0){
				String t = "";
				// Joins each entry's toString() in list order, adding nothing between them.
				for(int i = 0;i < sclist.size();i++){
					t += sclist.get(i).toString();
					
				}
				sc.setText((currentDay+":\n\n" + t));
				
				
			}else{
				sc.setText((currentDay+":\n\n" + getString(R.string.noGames)));
				
			}
		};
	};
	private class scThread implements Runnable{
		// currentDay is read when the thread is made, so it must be set before. A result that
		// comes back after another day was picked is dropped.
		private String day = currentDay;
		
		public void run() {
			String url = "http://data.sports.sohu.com/nba/nba_schedule_by_day.php?teamid=0&d=" + day + "&season_year=2009#new_page_begin";
			List<scInfo> list = new getInfoHelper().getScInfos(url);
			if(!day.equals(currentDay))
				return;
			sclist = list;
			handler.sendMessage(new Message());
		}
		
	}
}
