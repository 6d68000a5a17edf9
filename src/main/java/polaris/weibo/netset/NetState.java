/*
 * Reports connectivity as true only when a request to a fixed host answers with status 200; any
 * other code or exception gives false.
 */
package polaris.weibo.netset;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetState {
	public static boolean isOKNet(){
		URL url;
		try {
			url = new URL("http://open.t.sina.com.cn");
			HttpURLConnection hc=(HttpURLConnection) url.openConnection();
			if(hc.getResponseCode()==200){
				return true;
			}else {
				return false;
			}
		} catch (Exception e) {
			
			return false;
		}
			
	}
}
