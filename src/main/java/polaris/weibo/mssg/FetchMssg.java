/*
 * Looks up one user's profile through the weibo4android client. It puts the consumer key and
 * secret into system properties, runs the proxy setup, loads the stored access token and calls
 * showUser. It tries once more on a WeiboException and returns null if both attempts fail.
 */
package polaris.weibo.mssg;

import android.content.Context;
import android.util.Log;

import polaris.weibo.fileutil.Data_AcessToken;
import polaris.weibo.netset.SetProxy;

import weibo4android.User;
import weibo4android.Weibo;
import weibo4android.WeiboException;
import weibo4android.http.AccessToken;

public class FetchMssg {
	public User getUserInfos(Context con,String UserId)
	{
		User  user=null;
		  System.setProperty("weibo4j.oauth.consumerKey", Weibo.CONSUMER_KEY);  
		    System.setProperty("weibo4j.oauth.consumerSecret",  
		            Weibo.CONSUMER_SECRET); 
		    SetProxy.systemProxy();
		    AccessToken at=Data_AcessToken.readToken(con);
		    Weibo weibo=new Weibo();
		    // one retry after a failed request
		    try {
				weibo.setToken(at);
				user=weibo.showUser(UserId);
			} catch (WeiboException e) {
				e.printStackTrace();
				Log.d("info", "getinfo not seccussful");
				try {
					weibo.setToken(at);
					user=weibo.showUser(UserId);

				} catch (WeiboException e1) {
				e1.printStackTrace();
			}
			}
		    return user;
	}

}
