/*
 * Builds a SimpleAdapter from a flat string array by cutting it into rows of views.length strings.
 * For example, 6 strings and 3 views make two rows, keyed column0 to column2, each key bound to
 * the matching view id.
 */
package polaris.utils;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class myListAdapter {
	public SimpleAdapter getSimpleAdapter(Context context, String[] list,
			int[] views, int view) {
		int perRow = views.length;
		ArrayList<HashMap<String, String>> listhm = new ArrayList<HashMap<String, String>>();
		String[] from = new String[perRow];
		for (int i = 0; i < list.length;) {
			HashMap<String, String> hm = new HashMap<String, String>();
			for (int j = 0; j < perRow; j++) {
				hm.put("column" + j, list[i++]);
			}
			listhm.add(hm);
		}
		for (int i = 0; i < perRow; i++) {
			from[i] = "column" + i;
		}
		SimpleAdapter adapter = new SimpleAdapter(context, listhm, view, from,
				views);

		return adapter;
	}
}
