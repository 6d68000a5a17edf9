/*
 * Lazily creates one OAuthConstant, and on the first getWeibo call one Weibo client. Both getters
 * are synchronized, so concurrent callers get the same objects.
 */
package polaris.weibo.mssg;

import weibo4android.Weibo;

/**
 * Holds the one Weibo client that its callers share.
 */
public class OAuthConstant {
	private static OAuthConstant instance = null;
	private Weibo weibo = null;

	private OAuthConstant() {
	}

	public static synchronized OAuthConstant getInstance() {
		if (instance == null)
			instance = new OAuthConstant();
		return instance;
	}

	public synchronized Weibo getWeibo() {
		if (weibo == null)
			weibo = new Weibo();
		return weibo;
	}
}
