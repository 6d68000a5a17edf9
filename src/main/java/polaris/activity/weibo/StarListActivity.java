/*
 * Shows a list of microblog users with their portraits and lets the user open, search, reload and
 * remove entries. On creation a background thread reads a launch note. When the note is 0 it
 * fetches eight preset users one at a time through a chain of handler messages, rebuilding the
 * list after each one. When the note is 1 it reads the saved list from storage instead. The shared
 * `info` object holds the list for the adapters, the click handlers and the reload paths, and
 * `loadMode` selects which adapter builder runs.
 */
package polaris.activity.weibo;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import polaris.activity.menu.R;
import polaris.weibo.constant.ConstantInfo;
import polaris.weibo.fileutil.Data_isFirstTime;
import polaris.weibo.fileutil.DownPicture;
import polaris.weibo.mssg.FamousMenInfo;
import polaris.weibo.mssg.FetchMssg;

import weibo4android.User;

public class StarListActivity extends ListActivity implements
		AdapterView.OnItemLongClickListener {
	private Button newtest_searchButton;
	private EditText newtest_editText;
	private Button updateButton;
	ProgressDialog progressDialog;

	List<FamousMenInfo> infos = new ArrayList<FamousMenInfo>();
	/**
	 * Container whose `getinfos()` list backs every adapter; `readData` and `writeData` move that
	 * list to and from storage.
	 */
	FamousMenInfo info = new FamousMenInfo();

	/**
	 * Set by `InitActivity` from the launch note: 0 means fetch presets from the web, 1 means read
	 * the saved list. Any other value makes `updateUI` do nothing.
	 */
	int loadMode;

	/**
	 * Runs on the UI thread as a chain: each case adds the next preset, rebuilds the list and
	 * sends the next number. For example, message 3 adds the third preset and then sends 4. Case 1
	 * only rebuilds, because the first preset was already added on the background thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				updateUI();
				this.sendEmptyMessage(2);
				break;
			case 2:
				initInfos2();
				updateUI();
				this.sendEmptyMessage(3);
				break;
			case 3:
				initInfos3();
				updateUI();
				this.sendEmptyMessage(4);
				break;
			case 4:
				initInfos4();
				updateUI();
				this.sendEmptyMessage(5);
				break;
			case 5:
				initInfos5();
				updateUI();
				this.sendEmptyMessage(6);
				break;
			case 6:
				initInfos6();
				updateUI();
				this.sendEmptyMessage(7);
				break;
			case 7:
				initInfos7();
				updateUI();
				this.sendEmptyMessage(8);
				break;
			case 8:
				initInfos8();
				updateUI();
				// Last step: closes the dialog, saves the list and sets the note to 1, so the next
				// launch reads the saved list instead of fetching the presets again. When writeData
				// throws, the note stays and the next launch fetches them again.
				progressDialog.dismiss();
				try {
					info.writeData();
					Data_isFirstTime.writeNote(StarListActivity.this, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newtest);

		// The dialog must exist before the thread starts, since the thread or the last handler
		// step dismisses it.
		initProgress();

		new Thread(new InitActivity()).start();

		newtest_searchButton = (Button) this
				.findViewById(R.id.newtest_searchButton);
		newtest_editText = (EditText) this.findViewById(R.id.newtest_editText);
		updateButton = (Button) this.findViewById(R.id.updateButton);

		newtest_searchButton.setOnClickListener(new searchButtonListener());
		updateButton.setOnClickListener(new updateButtonListener());
	}

	public void initProgress() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载，请稍候……");
		progressDialog.show();

	}

	/**
	 * Rebuilds the whole adapter from `info` each time, so every step of the chain shows all
	 * entries added so far.
	 */
	public void updateUI() {
		if (loadMode == 0)
			setadapter_web();
		else if (loadMode == 1)
			setadapter_local();
	}

	public void setadapter_web() {
		SimpleAdapter sAdapter = buildadapter_downfromweb(info.getinfos());
		sAdapter.setViewBinder(new MyViewBinder());
		setListAdapter(sAdapter);
	}

	public void setadapter_local() {
		SimpleAdapter sAdapter = buildadapter_fromlocal(info.getinfos());
		sAdapter.setViewBinder(new MyViewBinder());
		setListAdapter(sAdapter);

	}

	/**
	 * Each `initInfosN` looks up one preset account and stores its id constant with the returned
	 * screen name. Steps 2 to 8 run inside the handler, on the UI thread.
	 */
	public void initInfos1() {
		info.add_friends(new FamousMenInfo(ConstantInfo.SUNQUN,
				getUserInformation(ConstantInfo.SUNQUN).getScreenName()));
	}

	public void initInfos2() {
		info.add_friends(new FamousMenInfo(ConstantInfo.YUJIA,
				getUserInformation(ConstantInfo.YUJIA).getScreenName()));

	}

	public void initInfos3() {
		info.add_friends(new FamousMenInfo(ConstantInfo.YIJIANLIAN,
				getUserInformation(ConstantInfo.YIJIANLIAN).getScreenName()));

	}

	public void initInfos4() {
		info.add_friends(new FamousMenInfo(ConstantInfo.SINANBA,
				getUserInformation(ConstantInfo.SINANBA).getScreenName()));

	}

	public void initInfos5() {
		info.add_friends(new FamousMenInfo(ConstantInfo.NBA,
				getUserInformation(ConstantInfo.NBA).getScreenName()));

	}

	public void initInfos6() {
		info.add_friends(new FamousMenInfo(ConstantInfo.ILOVENBA,
				getUserInformation(ConstantInfo.ILOVENBA).getScreenName()));
	}

	public void initInfos7() {
		info.add_friends(new FamousMenInfo(ConstantInfo.NBASHIKONG,
				getUserInformation(ConstantInfo.NBASHIKONG).getScreenName()));
	}

	public void initInfos8() {
		info.add_friends(new FamousMenInfo(ConstantInfo.NBASAIXUN,
				getUserInformation(ConstantInfo.NBASAIXUN).getScreenName()));
	}

	/**
	 * Reuses a portrait cached at `/sdcard/myNBA/Weibo/<name>` when it decodes. Otherwise it
	 * downloads the portrait to that path and stores the returned path string. A Bitmap value is
	 * bound by `MyViewBinder`; a string falls through to `SimpleAdapter`'s default image handling.
	 */
	public SimpleAdapter buildadapter_fromlocal(List<FamousMenInfo> infos) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		Iterator<FamousMenInfo> iterator = infos.iterator();
		while (iterator.hasNext()) {
			FamousMenInfo info = iterator.next();
			HashMap<String, Object> map = new HashMap<String, Object>();
			Bitmap bitmap = BitmapFactory.decodeFile("/sdcard/myNBA/Weibo/"
					+ info.getName());
			if (bitmap != null)
				map.put("info_portrait", bitmap);
			else {
				// The empty-string concatenation turns a null URL into the text "null" instead of
				// passing null.
				String url = "" + getUserInformation(info.getName()).getProfileImageURL();
				map.put("info_portrait",
						"" + DownPicture.loadImageFromWeb(url, "/sdcard/myNBA/Weibo/"
								+ info.getName()));
			}
			map.put("screenname", info.getName());
			list.add(map);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, list,
				R.layout.meninformation, new String[] { "info_portrait",
						"screenname" }, new int[] { R.id.info_portrait,
						R.id.info_screenname });
		// Registered again on every rebuild, so long clicks keep working after the adapter is
		// replaced.
		getListView().setOnItemLongClickListener(StarListActivity.this);
		return simpleAdapter;
	}

	/**
	 * Always downloads the portrait, even when a cached copy exists. An Integer resource id is
	 * shown through `SimpleAdapter`'s default `setImageResource` path.
	 */
	public SimpleAdapter buildadapter_downfromweb(List<FamousMenInfo> infos) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		Iterator<FamousMenInfo> iterator = infos.iterator();
		while (iterator.hasNext()) {
			FamousMenInfo info = iterator.next();
			HashMap<String, Object> map = new HashMap<String, Object>();
			String url = "" + getUserInformation(info.getName()).getProfileImageURL();
			String bp = DownPicture.loadImageFromWeb(url, "/sdcard/myNBA/Weibo/"
					+ info.getName());
			// 强解，对比，会出现/sdcard/myNBA/Weibo/
			// 但是在/sdcard/myNBA/Weibo/是木有对应图片的
			// 因此不能直接表现出来，否则会出现question mark
			if (bp.equals("/sdcard/myNBA/Weibo/")) {
				map.put("info_portrait", R.drawable.wr2);
			} else
				map.put("info_portrait", "" + bp);
			map.put("screenname", info.getName());
			list.add(map);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, list,
				R.layout.meninformation, new String[] { "info_portrait",
						"screenname" }, new int[] { R.id.info_portrait,
						R.id.info_screenname });
		getListView().setOnItemLongClickListener(StarListActivity.this);
		return simpleAdapter;
	}

	/**
	 * Creates a fresh fetcher per lookup; callers such as the search listener treat a null result
	 * as "no such user".
	 */
	public User getUserInformation(String screenName) {
		FetchMssg fetcher = new FetchMssg();
		User user = fetcher.getUserInfos(StarListActivity.this, screenName);
		return user;
	}

	class searchButtonListener implements View.OnClickListener {

		public void onClick(View v) {
			// Trimmed so stray spaces around the typed name do not make the lookup fail.
			String screenname = newtest_editText.getText().toString().trim();
			User u = getUserInformation(screenname);
			if (u == null) {
				newtest_editText.setText("");
				Toast.makeText(StarListActivity.this, "此用户不存在",
						Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent();
				// The whole `User` object travels as the "user" extra, so the profile screen needs
				// no second lookup.
				intent.putExtra("user", u);
				intent.setClass(StarListActivity.this, ShowUserProflie.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Handles only a Bitmap going into an ImageView and returns false otherwise. Strings and
	 * resource ids are then bound by `SimpleAdapter` itself.
	 */
	public class MyViewBinder implements SimpleAdapter.ViewBinder {

		public boolean setViewValue(View view, Object data,
				String textRepresentation) {
			boolean bind = false;
			if ((view instanceof ImageView) & (data instanceof Bitmap)) {
				ImageView iv = (ImageView) view;
				Bitmap bm = (Bitmap) data;

				iv.setImageBitmap(bm);
				bind = true;
			}

			return bind;
		}

	}

	class updateButtonListener implements View.OnClickListener {
		public void onClick(View v) {
			// Clears the shared list in place before reading, so saved entries are not appended to
			// the old ones. If `readData` fails, the list shows whatever was read, possibly
			// nothing.
			info.getinfos().clear();
			try {
				info.readData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			SimpleAdapter sa = buildadapter_fromlocal(info.getinfos());
			sa.setViewBinder(new MyViewBinder());
			setListAdapter(sa);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);
		// The position indexes `info.getinfos()` directly. This matches the row because each
		// adapter is built by iterating that same list in order.
		selectedInfo = this.info.getinfos().get(position);
		Intent intent = new Intent();
		intent.putExtra("id", selectedInfo.getId());
		intent.putExtra("screenName", selectedInfo.getName());
		intent.setClass(this, GetUserStatusActivity.class);
		startActivity(intent);

	}

	/**
	 * Shared by both click handlers; the delete dialog reads it later, when its button is pressed.
	 */
	FamousMenInfo selectedInfo = null;

	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {

		// Captured now because the dialog's callback runs after this method has returned.
		selectedInfo = this.info.getinfos().get(position);

		new AlertDialog.Builder(this)
				.setTitle("将此用户从列表中删除？")
				.setPositiveButton("删除",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

								String name = selectedInfo.getName();
								String id = selectedInfo.getId();
								// The eight preset ids fetched on first launch are protected from
								// deletion.
								if (id.equals(ConstantInfo.SUNQUN)
										|| id.equals(ConstantInfo.YUJIA)
										|| id.equals(ConstantInfo.YIJIANLIAN)
										|| id.equals(ConstantInfo.NBA)
										|| id.equals(ConstantInfo.SINANBA)
										|| id.equals(ConstantInfo.ILOVENBA)
										|| id.equals(ConstantInfo.NBASHIKONG)
										|| id.equals(ConstantInfo.NBASAIXUN)) {
									Toast.makeText(StarListActivity.this,
											"您不允许删除该用户！", Toast.LENGTH_LONG)
											.show();
								} else {
									// Removes the entry by name, saves the list, then deletes the
									// cached portrait. The success toast appears only when the
									// file deletion itself succeeds.
									info.delete_friends(name);
									try {
										info.writeData();
										File f = new File(
												"/sdcard/myNBA/Weibo/" + name);

										if (f.delete())
											Toast.makeText(
													StarListActivity.this,
													"删除成功", Toast.LENGTH_LONG)
													.show();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Replaces the list and re-reads storage so the view reflects
									// what was actually saved.
									info.setinfos(new ArrayList<FamousMenInfo>());
									try {
										info.readData();
									} catch (Exception e) {
										e.printStackTrace();
									}
									SimpleAdapter sa = buildadapter_fromlocal(info
											.getinfos());
									sa.setViewBinder(new MyViewBinder());
									setListAdapter(sa);
								}
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();

		// Returning true consumes the long press, so `onListItemClick` does not also open the
		// user.
		return true;

	}

	/**
	 * Runs on a worker thread so the first lookup or the storage read happens off the UI thread.
	 * Adapter changes are handed back to `handler`.
	 */
	public class InitActivity implements Runnable {

		/**
		 * Posted to `handler` so the adapter is replaced on the UI thread.
		 */
		Runnable updateAdapterTask = new Runnable() {

			public void run() {
				if (loadMode == 0)
					setadapter_web();
				else if (loadMode == 1)
					setadapter_local();
			}

		};

		public void run() {

			Message message = new Message();

			// 判断当前程序是第几次启动
			loadMode = Data_isFirstTime.readNote(StarListActivity.this);
			// When this first lookup throws, the dialog closes, message 1 is never sent and the
			// note stays 0. The next launch then tries the presets again.
			if (loadMode == 0) {
				try {

					initInfos1();

					// 更新UI
					message.what = 1;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					progressDialog.dismiss();
				}
			}
			else if (loadMode == 1) {
				try {
					info.readData();

					// Closed before the list is posted, since reading saved data is the whole load
					// in this mode.
					progressDialog.dismiss();

					// 更新
					handler.post(updateAdapterTask);
				} catch (Exception e) {
					// 读取数据失败
					e.printStackTrace();
					progressDialog.dismiss();
				}
			}

		}

	}

	@Override
	protected void onRestart() {
		// Coming back from another screen reloads the saved list, which picks up entries changed
		// elsewhere. It always uses the local builder, whatever `loadMode` holds.
		super.onRestart();
		// 更新
		info.setinfos(new ArrayList<FamousMenInfo>());
		try {
			info.readData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		SimpleAdapter sa = buildadapter_fromlocal(info.getinfos());
		sa.setViewBinder(new MyViewBinder());
		setListAdapter(sa);

	}

	@Override
	protected void onStop() {
		// Clears the search box so a returning user starts with an empty field.
		newtest_editText.setText("");
		super.onStop();
	}

}
