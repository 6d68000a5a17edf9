// Stand-in for the Weibo SDK's access token (the SDK and Sina's service can't be had).
package weibo4android.http;

public class AccessToken {
	private final String token, tokenSecret;

	public AccessToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	/** The account's uid: the stand-in service issues tokens as "uid-hash". 0 for any other. */
	public long getUserId() {
		try {
			return Long.parseLong(token.substring(0, token.indexOf('-')));
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
