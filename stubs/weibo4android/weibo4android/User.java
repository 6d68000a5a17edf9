// Stand-in for the Weibo SDK's user (the SDK and Sina's service can't be had): an account of the
// seed, with its statuses count and latest text filled in when fetched.
package weibo4android;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class User implements Serializable, Cloneable {
	private final long id;
	private final String screenName, gender, location, description, url;
	private final URL profileImageURL;
	private final int friendsCount, followersCount;
	private final Date createdAt;
	private int statusesCount;
	private String statusText = "";

	/** From a seed row: U id name password gender location description blog avatar friends followers created. */
	User(String[] f, Date createdAt) throws MalformedURLException {
		id = Long.parseLong(f[1]);
		screenName = f[2];
		gender = f[4];
		location = f[5];
		description = f[6];
		url = f[7];
		profileImageURL = new URL(f[8]);
		friendsCount = Integer.parseInt(f[9]);
		followersCount = Integer.parseInt(f[10]);
		this.createdAt = createdAt;
	}

	User with(int statusesCount, String statusText) {
		try {
			User u = (User) clone();
			u.statusesCount = statusesCount;
			u.statusText = statusText;
			return u;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return screenName;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getGender() {
		return gender;
	}

	public String getLocation() {
		return location;
	}

	public String getDescription() {
		return description;
	}

	public String getURL() {
		return url;
	}

	public URL getProfileImageURL() {
		return profileImageURL;
	}

	public int getFriendsCount() {
		return friendsCount;
	}

	public int getFollowersCount() {
		return followersCount;
	}

	public int getStatusesCount() {
		return statusesCount;
	}

	public String getStatusText() {
		return statusText;
	}

	public Date getCreatedAt() {
		return createdAt;
	}
}
