/*
 * Shows one player's profile and portrait, loading from a local database and SD card cache first
 * and from the web on a miss. onCreate opens dbHelper and starts a getPlayerInfo worker. The
 * worker fills the shared playerInfo and posts arg1-coded messages to handler, which shows the
 * text or a warning and sets the photo. Web results are written back to the database and the SD
 * card. The refresh menu item deletes the cached copy and starts a fresh load.
 */
package polaris.activity.team;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import polaris.activity.menu.R;
import polaris.db.teamDbHelper;
import polaris.download.FileUtils;
import polaris.infos_data.playerInfo;
import polaris.utils.getInfoHelper;

public class playerActivity extends Activity {

	private Context context = this;
	private teamDbHelper dbHelper = null;
	private String playerName = null;
	private TextView playerContent,warning;
	private playerInfo playerInfo = null;
	private ProgressDialog dialog = null;
	private ImageView photo;
	
	/**
	 * Codes carried in Message.arg1 that tell handler what to show.
	 */
	private static final int USEFUL = 1;
	private static final int USELESS = 0;
	private static final int UPDATE_PHOTO = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.player);
		playerContent = (TextView)findViewById(R.id.playerinfo);
		warning = (TextView)findViewById(R.id.warnint_player);
		photo = (ImageView)findViewById(R.id.player_photo);
		warning.setVisibility(View.INVISIBLE);
		playerName = getIntent().getStringExtra("playerName");
		dbHelper = new teamDbHelper(context);
		dbHelper.open();
		dialog  = new ProgressDialog(context);
		dialog.setMessage(getString(R.string.wait));
		dialog.setCancelable(true);
		dialog.show();
		
		Thread thread = new Thread(new getPlayerInfo());
		thread.start();
	}
	
	/**
	 * Builds the image address from the last four characters of the player's url; a url ending in
	 * 1234 yields .../1234.jpg. The url must have at least four characters. Returns null if the
	 * download throws IOException or the bytes don't decode.
	 */
	private Bitmap getBitmap(String url){
		
		String id = url.substring(url.length()-4, url.length());
		
		String finalUrl =  "http://www.sinaimg.cn/ty/nba/player/2008/"+ id +".jpg";
		Bitmap bitmap = null;
		try {
			URL photo_url = new URL(finalUrl);
	        InputStream in = photo_url.openStream();
	        bitmap = BitmapFactory.decodeStream(in);
	        in.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
        return bitmap;
		
	}
	
	private class getPlayerInfo implements Runnable{

		/**
		 * Each run appends the encoded name once. refresh builds a new instance, so the name is
		 * never appended twice.
		 */
		private String playerUrl = "http://test.example/n/player.php?uname=";
		// The helper open when this load starts; refresh() gives a later load its own.
		private teamDbHelper dbHelper = playerActivity.this.dbHelper;
		
		public void run() {
			
			String name = "";
			try {
				// The name is encoded as GBK. If that fails, name stays empty and the query
				// carries no name.
				name = URLEncoder.encode(playerName,"GBK");
			} catch (UnsupportedEncodingException e) {
				
				e.printStackTrace();
			}
			playerUrl += name;
			Message msg = new Message();
			// The local cache is tried first, and only a miss goes to the network.
			if(fromDb()){
				msg.arg1 = USEFUL;
				handler.sendMessage(msg);
			}else{
				fromWeb();
				// USEFUL is sent before the photo download so the text appears while the image
				// loads; the photo follows in a second message.
				if(playerInfo != null){
					msg.arg1 = USEFUL;
					handler.sendMessage(msg);
					playerInfo.setPhoto(getBitmap(playerInfo.getUrl()));
					Message t = new Message();
					t.arg1 = UPDATE_PHOTO;
					handler.sendMessage(t);
					// Saved only after a web fetch, so the next visit to this player is served by
					// fromDb.
					saveInDb();
					if(playerInfo.getPhoto() != null)
						savePhoto();
				}else{
					msg.arg1 = USELESS;
					handler.sendMessage(msg);
				}
			}
			// This run's helper is closed after it. refresh() opens a new helper for this reason.
			dbHelper.close();
		}
		/**
		 * Copies the cached row for playerName into playerInfo and loads the saved portrait from
		 * the file named after the player; decodeFile yields null if no file is there. It sends
		 * UPDATE_PHOTO before run sends USEFUL, and the handler takes them in that order.
		 */
		private boolean fromDb(){
			
			Cursor cursor = dbHelper.getPlayerDetailByName(playerName);
			startManagingCursor(cursor);
			boolean hasData;
			if(hasData = cursor.moveToFirst()){
				playerInfo = new playerInfo();
				playerInfo.setName(cursor.getString(cursor.getColumnIndex("NAME")));
				playerInfo.setEname(cursor.getString(cursor.getColumnIndex("ENAME")));
				playerInfo.setTx(cursor.getString(cursor.getColumnIndex("TX")));
				playerInfo.setXh(cursor.getString(cursor.getColumnIndex("XH")));
				playerInfo.setWz(cursor.getString(cursor.getColumnIndex("WZ")));
				playerInfo.setSr(cursor.getString(cursor.getColumnIndex("SR")));
				playerInfo.setNl(cursor.getString(cursor.getColumnIndex("NL")));
				playerInfo.setCsd(cursor.getString(cursor.getColumnIndex("CSD")));
				playerInfo.setByxx(cursor.getString(cursor.getColumnIndex("BYXX")));
				playerInfo.setSg(cursor.getString(cursor.getColumnIndex("SG")));
				playerInfo.setTz(cursor.getString(cursor.getColumnIndex("TZ")));
				playerInfo.setJrnba(cursor.getString(cursor.getColumnIndex("JRNBA")));
				playerInfo.setNbaql(cursor.getString(cursor.getColumnIndex("NBAQL")));
				playerInfo.setSbqk(cursor.getString(cursor.getColumnIndex("SBQK")));
				playerInfo.setTsqk(cursor.getString(cursor.getColumnIndex("TSQK")));
				playerInfo.setXxqk(cursor.getString(cursor.getColumnIndex("XXQK")));
				playerInfo.setSjzgf(cursor.getString(cursor.getColumnIndex("SJZGF")));
				playerInfo.setSyzgf(cursor.getString(cursor.getColumnIndex("SYZGF")));
				playerInfo.setTeam(cursor.getString(cursor.getColumnIndex("TEAM")));
				playerInfo.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
				
				FileUtils utils = new FileUtils();
				Bitmap photo = BitmapFactory.decodeFile(utils.getSDCardRoot() + "myNBA" + File.separator + "portrait" + File.separator + playerName);
				playerInfo.setPhoto(photo);
				Message msg = new Message();
				msg.arg1 = UPDATE_PHOTO;
				handler.sendMessage(msg);
			}
			return hasData;
		}
		/**
		 * Finds the team name by matching tid in teamsId and taking the same index in teamsName,
		 * so the two arrays must line up. With no match, the team stays unset.
		 */
		private void fromWeb(){
			
			playerInfo = new getInfoHelper().getPlayerInfo(playerUrl);
			if(playerInfo == null)
				return;
			String[] id = getResources().getStringArray(R.array.teamsId);
			String[] name = getResources().getStringArray(R.array.teamsName);
			for(int i = 0;i < id.length;i++){
				if(playerInfo.getTid().equals(id[i])){
					playerInfo.setTeam(name[i]);
					break;
				}
			}
		}
		/**
		 * The keys are the same column names fromDb reads, so a saved row comes back field for
		 * field.
		 */
		private void saveInDb(){
			
			HashMap<String,String> hm = new HashMap<String, String>();
			hm.put("NAME", playerInfo.getName());
			hm.put("ENAME",playerInfo.getEname());
			hm.put("TX", playerInfo.getTx());
			hm.put("XH", playerInfo.getXh());
			hm.put("WZ", playerInfo.getWz());
			hm.put("SR", playerInfo.getSr());
			hm.put("NL", playerInfo.getNl());
			hm.put("CSD", playerInfo.getCsd());
			hm.put("BYXX", playerInfo.getByxx());
			hm.put("SG", playerInfo.getSg());
			hm.put("TZ", playerInfo.getTz());
			hm.put("JRNBA", playerInfo.getJrnba());
			hm.put("NBAQL", playerInfo.getNbaql());
			hm.put("SBQK", playerInfo.getSbqk());
			hm.put("TSQK", playerInfo.getTsqk());
			hm.put("XXQK", playerInfo.getXxqk());
			hm.put("SJZGF", playerInfo.getSjzgf());
			hm.put("SYZGF", playerInfo.getSyzgf());
			hm.put("TEAM", playerInfo.getTeam());
			hm.put("URL", playerInfo.getUrl());
			dbHelper.insertPlayerDataFromWeb(hm);
		}
		/**
		 * Creates the folder, then writes the portrait as JPEG at quality 100 to the same path
		 * that fromDb and deletePhoto use. An IOException is only printed.
		 */
		private void savePhoto(){
			
			FileUtils utils = new FileUtils();
			utils.creatSDDir("myNBA" + File.separator +"portrait");
			File file = new File(utils.getSDCardRoot() + "myNBA" + File.separator +"portrait" + File.separator + playerName);
			try {
				file.createNewFile();
				FileOutputStream os = new FileOutputStream(file);
				playerInfo.getPhoto().compress(Bitmap.CompressFormat.JPEG, 100, os);
				os.close();
			} catch (IOException e) {
			e.printStackTrace();
			}
	
		}
	}
	/**
	 * Every message dismisses the dialog, even if it is already gone. The handler reads playerInfo
	 * as the worker last left it.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			super.handleMessage(msg);
			dialog.dismiss();
			if(msg.arg1 == USEFUL){
				playerContent.setText(playerInfo.toString());
			}else if(msg.arg1 == USELESS ){
				warning.setVisibility(View.VISIBLE);
				warning.setText(getString(R.string.warning));
			}else if(msg.arg1 == UPDATE_PHOTO){
				// A null photo leaves the image view unchanged.
				if(playerInfo.getPhoto() != null)
					photo.setImageBitmap(playerInfo.getPhoto());
			}
			
		};
	};
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
		 	// Item id 1 is the id that onOptionsItemSelected checks.
		 	menu.add(0, 1, 1, R.string.refresh);
			return super.onCreateOptionsMenu(menu);
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			
			if(item.getItemId() == 1){
				refresh();
			}
			return super.onOptionsItemSelected(item);
		}
		/**
		 * Deletes the cached row and portrait before the new worker starts, so its fromDb misses
		 * and the data comes fresh from the web. In the other order, the worker could reread the
		 * old row.
		 */
		private void refresh() {
			
			dbHelper = new teamDbHelper(context);
			dbHelper.open();
			Cursor cursor = dbHelper.getPlayerDetailByName(playerName);
			startManagingCursor(cursor);
			if(cursor.moveToFirst()){
				dbHelper.deletePlayerData(playerName);
				deletePhoto();
			}
			dialog.show();
			Thread thread = new Thread(new getPlayerInfo());
			thread.start();
		}
		private void deletePhoto(){
		
			FileUtils utils = new FileUtils();
			File file = new File(utils.getSDCardRoot() + "myNBA" + File.separator + "portrait" + File.separator + playerName);
			if(file.exists())
				file.delete();
		}
}
