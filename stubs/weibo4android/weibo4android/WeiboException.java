// Stand-in for the Weibo SDK's error (the SDK and Sina's service can't be had): the service's
// refusal with its HTTP status code.
package weibo4android;

public class WeiboException extends Exception {
	private final int statusCode;

	public WeiboException(String message, int statusCode) {
		super(statusCode + ": " + message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
