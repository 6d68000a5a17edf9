package polaris.weibo.fileutil;

import android.content.Context;
import android.content.SharedPreferences;

import weibo4android.http.AccessToken;

public class Data_AcessToken {
	/**
	 * Saved at sign-in into "ustoken": the token, its secret and the account's uid.
	 */
	public static void writeToken(Context con, AccessToken at) {
		SharedPreferences preferences = con.getSharedPreferences("ustoken", 0);
		preferences.edit().putString("token", at.getToken())
				.putString("secret", at.getTokenSecret())
				.putLong("uid", at.getUserId()).commit();
	}

	/**
	 * Gives null when no token has been saved.
	 */
	public static AccessToken readToken(Context con) {
		SharedPreferences s = con.getSharedPreferences("ustoken", 0);
		String token = s.getString("token", null);
		if (token == null)
			return null;
		return new AccessToken(token, s.getString("secret", ""));
	}
}
