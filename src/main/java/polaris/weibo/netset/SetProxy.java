/*
 * Proxy setup hook called before requests; its method does nothing.
 */
package polaris.weibo.netset;

public class SetProxy {

	public static void systemProxy() {
	}
}
