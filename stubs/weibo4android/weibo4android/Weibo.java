// Stand-in for the Weibo SDK and Sina's service, which can't be had: an in-process service whose
// store (accounts, statuses, comments), loaded once from seed.txt, is shared by every instance.
package weibo4android;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import weibo4android.http.AccessToken;

/**
 * Accounts, statuses and comments come from an in-process store that a static block loads once
 * from the seed.txt resource and that every instance shares, while each instance holds only its
 * own token. getXAuthAccessToken checks the seeded password and returns a token derived from the
 * account. After setToken or setOAuthAccessToken stores it, update, repost and updateComment act
 * as the account that token maps to, and fail with 401 otherwise. Status reads and writes go
 * through static synchronized helpers.
 */
public class Weibo {
	public static String CONSUMER_KEY = "polaris-nba";
	public static String CONSUMER_SECRET = "polaris-nba-secret";
	/** Accounts by id and by screen name; accounts by the tokens issued to them. */
	static final Map<String, User> users = new HashMap<>(), tokens = new HashMap<>();
	static final Map<User, String> passwords = new HashMap<>();
	/** Oldest first. */
	static final List<Status> statuses = new ArrayList<>();
	/** "uid/statusId" -> that account's last comment on that status. */
	static final Map<String, String> comments = new HashMap<>();
	private AccessToken token;

	static {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(Weibo.class.getResourceAsStream("seed.txt"), StandardCharsets.UTF_8))) {
			SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			for (String l; (l = r.readLine()) != null;) {
				String[] f = l.split("\t", -1);
				if (f[0].equals("U")) {
					User u = new User(f, d.parse(f[11]));
					users.put(f[1], u);
					users.put(f[2], u);
					if (!f[3].isEmpty()) {
						passwords.put(u, f[3]);
						tokens.put(token(u), u);
					}
				} else if (f[0].equals("S"))
					statuses.add(new Status(Long.parseLong(f[1]), users.get(f[2]), d.parse(f[3]), f[4], f[5], f[6], f[7].isEmpty() ? null : status(f[7])));
			}
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Derived, not random, so that a saved token still works after the store is loaded anew. */
	static String token(User u) {
		return u.getId() + "-" + Integer.toHexString(Objects.hash(u.getScreenName(), passwords.get(u)));
	}

	public AccessToken getXAuthAccessToken(String account, String password) throws WeiboException {
		User u = users.get(account);
		String p = passwords.get(u);
		if (p == null || !p.equals(password))
			throw new WeiboException("wrong account or password", 403);
		String t = token(u);
		return new AccessToken(t, Integer.toHexString(t.hashCode()));
	}

	public void setToken(AccessToken token) {
		this.token = token;
	}

	public void setOAuthAccessToken(AccessToken token) {
		this.token = token;
	}

	public User showUser(String id) throws WeiboException {
		User u = user(id);
		List<Status> l = timeline(u);
		return u.with(l.size(), l.isEmpty() ? "" : l.get(0).getText());
	}

	public List<Status> getUserTimeline(String id, Paging paging) throws WeiboException {
		List<Status> l = timeline(user(id));
		int from = Math.max(0, Math.min(l.size(), (paging.page - 1) * paging.count));
		return new ArrayList<>(l.subList(from, Math.min(l.size(), from + paging.count)));
	}

	public Status update(String text) throws WeiboException {
		return post(me(), text, null);
	}

	public Status repost(String id, String text) throws WeiboException {
		return post(me(), text, status(id));
	}

	public void updateComment(String text, String statusId, String cid) throws WeiboException {
		comment(me(), text, status(statusId));
	}

	User me() throws WeiboException {
		User u = token == null ? null : tokens.get(token.getToken());
		if (u == null)
			throw new WeiboException("no valid token", 401);
		return u;
	}

	static User user(String id) throws WeiboException {
		User u = users.get(id);
		if (u == null)
			throw new WeiboException("no such user: " + id, 404);
		return u;
	}

	static synchronized Status status(String id) throws WeiboException {
		for (Status s : statuses)
			if (String.valueOf(s.getId()).equals(id))
				return s;
		throw new WeiboException("no such status: " + id, 404);
	}

	/** Newest first. */
	static synchronized List<Status> timeline(User u) {
		List<Status> l = new ArrayList<>();
		for (int i = statuses.size(); i-- > 0;)
			if (statuses.get(i).getUser() == u)
				l.add(statuses.get(i));
		l.sort((a, b) -> b.getCreatedAt().compareTo(a.getCreatedAt()));
		return l;
	}

	static synchronized Status post(User me, String text, Status retweeted) throws WeiboException {
		List<Status> l = timeline(me);
		if (retweeted == null && !l.isEmpty() && l.get(0).getText().equals(text))
			throw new WeiboException("repeats your last status", 400);
		long id = 1;
		for (Status s : statuses)
			id = Math.max(id, s.getId() + 1);
		Status s = new Status(id, me, new Date(), text, "", "", retweeted);
		statuses.add(s);
		return s;
	}

	static synchronized void comment(User me, String text, Status s) throws WeiboException {
		if (text.equals(comments.put(me.getId() + "/" + s.getId(), text)))
			throw new WeiboException("repeats your last comment", 400);
	}
}
