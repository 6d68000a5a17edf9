/*
 * Stores one int under the key flag in the private preferences file Check. readNote returns 0
 * until writeNote has been called.
 */
package polaris.weibo.fileutil;

import android.content.Context;
import android.content.SharedPreferences;

public class Data_isFirstTime {
	public static void writeNote(Context con, int i) {
		SharedPreferences preferences = con.getSharedPreferences("Check", 0);
		preferences.edit().putInt("flag", i).commit();
	}

	public static int readNote(Context con) {
		SharedPreferences s = con.getSharedPreferences("Check", 0);
		return s.getInt("flag", 0);
	}
}
