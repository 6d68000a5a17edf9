// Stand-in for the Weibo SDK's status (the SDK and Sina's service can't be had).
package weibo4android;

import java.io.Serializable;
import java.util.Date;

public class Status implements Serializable {
	private final long id;
	private final User user;
	private final Date createdAt;
	private final String text, thumbnail, middle;
	private final Status retweeted;

	Status(long id, User user, Date createdAt, String text, String thumbnail, String middle, Status retweeted) {
		this.id = id;
		this.user = user;
		this.createdAt = createdAt;
		this.text = text;
		// No picture is the literal "": callers compare with != "".
		this.thumbnail = thumbnail.isEmpty() ? "" : thumbnail;
		this.middle = middle.isEmpty() ? "" : middle;
		this.retweeted = retweeted;
	}

	public long getId() {
		return id;
	}

	public User getUser() {
		return user;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public String getText() {
		return text;
	}

	public String getThumbnail_pic() {
		return thumbnail;
	}

	public String getBmiddle_pic() {
		return middle;
	}

	public Status getRetweeted_status() {
		return retweeted;
	}

	public boolean isRetweet() {
		return retweeted != null;
	}
}
