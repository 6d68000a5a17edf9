/*
 * A loopback HTTP server: start opens it once, and its accept loop hands each connection to its
 * own daemon thread. handle reads the request line and Host header, and route answers by host and
 * path with a news list or article, a day's schedule, standings, or player and team XML. These
 * answers are built from tab-separated files in the data folder, reread on every request.
 * open.t.sina.com.cn answers "ok" to every path, other URLs are served from the files subfolder,
 * and any failure gives 404.
 */
package standin;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the web sites the app names (nba.tom.com, data.sports.sohu.com,
 * nba.sports.sina.com.cn, test.example, test.think-land.com, open.t.sina.com.cn, www.sinaimg.cn and
 * the picture hosts), which can't be had. The JVM's http proxy settings send the app's requests
 * here. Every answer is rendered from the tab-separated files of the data folder for the request
 * it gets; any other URL is the file data/files/HOST/PATH.
 */
public class WebStandIn {
	private static final Charset GBK = Charset.forName("GBK");
	private static final Pattern NEWS = Pattern.compile("/nbanews/(index(?:_(\\d+))?|a/(\\d+))\\.html");
	private static ServerSocket server;
	private static Path dir;

	/** Starts the server once; its threads are daemons, so a test run can end. */
	public static synchronized void start(int port, String dataFolder) {
		if (server != null)
			return;
		try {
			dir = Path.of(dataFolder);
			server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
			daemon(WebStandIn::accept);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Arguments: port, data folder. */
	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), args[1]);
		Thread.currentThread().join();
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private static void accept() {
		try {
			while (true) {
				Socket s = server.accept();
				daemon(() -> handle(s));
			}
		} catch (IOException e) {
		}
	}

	/**
	 * One GET a connection. A proxied request names the absolute URL, whose path may be empty
	 * (http://open.t.sina.com.cn). A request that fails or names nothing here gets 404.
	 */
	private static void handle(Socket s) {
		try (s) {
			InputStream in = s.getInputStream();
			String uri = line(in).split(" ")[1], host = "";
			for (String h; !(h = line(in)).isEmpty();)
				if (h.regionMatches(true, 0, "Host:", 0, 5))
					host = h.substring(5).trim().replaceFirst(":.*", "");
			OutputStream out = s.getOutputStream();
			try {
				route(out, new URI(uri), host);
			} catch (Exception e) {
				send(out, 404, "text/plain", "not found".getBytes());
			}
		} catch (Exception e) {
		}
	}

	private static String line(InputStream in) throws IOException {
		StringBuilder b = new StringBuilder();
		for (int c; (c = in.read()) != '\n';) {
			if (c < 0)
				throw new EOFException();
			if (c != '\r')
				b.append((char) c);
		}
		return b.toString();
	}

	private static void route(OutputStream x, URI u, String host) throws Exception {
		if (u.getHost() != null)
			host = u.getHost();
		String path = u.getPath(), q = u.getRawQuery();
		Matcher m = NEWS.matcher(path);
		StringBuilder b = new StringBuilder();
		if (host.equals("nba.tom.com") && m.matches()) {
			List<String[]> news = rows("news");
			if (m.group(3) == null) {
				int page = m.group(2) == null ? 1 : Integer.parseInt(m.group(2));
				b.append("<ul class=\"newslist\">");
				for (int i = (page - 1) * 10; i < Math.min(news.size(), page * 10); i++)
					b.append("<li><a href=\"http://nba.tom.com/nbanews/a/" + (i + 1) + ".html\">" + news.get(i)[0] + "</a><span>" + news.get(i)[1] + "</span></li>");
				html(x, b.append("</ul>"));
			} else {
				b.append("<div class=\"post\">");
				for (String p : news.get(Integer.parseInt(m.group(3)) - 1)[2].split("\\|"))
					b.append("<p>" + p + "</p>");
				html(x, b.append("</div>"));
			}
			return;
		}
		switch (host + path) {
		case "data.sports.sohu.com/nba/nba_schedule_by_day.php":
			String d = param(q, "d", StandardCharsets.UTF_8);
			b.append("<table class=\"tab\"><tr><th>序号</th><th>时间</th><th>客队</th><th>比分</th><th>主队</th><th>状态</th><th>转播</th></tr>");
			int k = 0;
			for (String[] g : rows("games"))
				if (g[0].equals(d)) {
					b.append("<tr><td>" + ++k);
					for (int i = 1; i < 7; i++)
						b.append("</td><td>" + g[i]);
					b.append("</td></tr>");
				}
			html(x, b.append("</table>"));
			return;
		case "nba.sports.sina.com.cn/league_order1.php":
			List<String[]> t = rows("standings");
			t.sort(Comparator.comparingDouble(r -> -n(r[2]) / (double) (n(r[2]) + n(r[3]))));
			// getPmInfos reads the rows beside the STYLE1 one: 2-16 east and 21-35 west
			b.append("<table><tr><td><span class=\"STYLE1\">NBA排名</span></td></tr>");
			for (String c : new String[] { "E", "W" }) {
				b.append("<tr><td>" + (c.equals("E") ? "东部" : "西部") + "</td></tr><tr><td>排名</td><td>球队</td><td>胜</td><td>负</td><td>胜率</td><td>胜场差</td></tr>");
				int rank = 0, lw = 0, ll = 0;
				for (String[] r : t)
					if (r[1].equals(c)) {
						int w = n(r[2]), l = n(r[3]);
						if (rank++ == 0) {
							lw = w;
							ll = l;
						}
						int g = lw - w + l - ll;
						b.append("<tr><td>" + rank + "</td><td><a>" + r[0] + "</a></td><td>" + w + "</td><td>" + l + "</td><td>"
								+ Math.round(1000.0 * w / (w + l)) / 10.0 + "%" + "</td><td>" + (g % 2 == 0 ? "" + g / 2 : "" + g / 2.0) + "</td></tr>");
					}
				b.append("<tr><td></td></tr><tr><td></td></tr>");
			}
			html(x, b.append("</table>"));
			return;
		case "test.example/n/splay.php":
			String key = param(q, "uname", StandardCharsets.UTF_8);
			for (String[] p : rows("players"))
				if (p[0].contains(key))
					b.append("<row>" + tag("name", p[0]) + "</row>");
			xml(x, b);
			return;
		case "test.example/n/player.php":
			String[] pt = { "name", "enname", "xh", "wz", "sr", "nl", "csd", "byxx", "sg", "tz", "jrnba", "nbaql", "sbqk", "tsqk", "xxqk", "sjzgf", "syzgf", "tid" };
			for (String[] p : rows("players"))
				if (p[0].equals(param(q, "uname", GBK))) {
					b.append("<row>");
					for (int i = 0; i < pt.length; i++)
						b.append(tag(pt[i], p[i]));
					b.append(tag("tx", "http://www.sinaimg.cn/ty/nba/player/2008/" + p[18] + ".jpg") + tag("url", "http://nba.sports.sina.com.cn/player.php?id=" + p[18]) + "</row>");
				}
			xml(x, b);
			return;
		case "test.think-land.com/n/team.php":
			String[] tt = { "id", "name", "cs", "fq", "lb", "qc", "zgjs", "dqpm", "zjlcn", "zjlen", "zjlsr", "zgry", "fzls" };
			for (String[] r : rows("teams"))
				if (r[1].equals(param(q, "name", GBK))) {
					b.append("<row>");
					for (int i = 0; i < tt.length; i++)
						b.append(tag(tt[i], r[i]));
					b.append("<teamplayer>");
					for (String[] p : rows("players"))
						if (p[17].equals(r[0]))
							b.append(tag("player", p[0]));
					b.append("</teamplayer></row>");
				}
			xml(x, b);
			return;
		}
		Path f = dir.resolve("files").resolve(host + path).normalize();
		if (host.equals("open.t.sina.com.cn"))
			send(x, 200, "text/plain", "ok".getBytes());
		else if (f.startsWith(dir.resolve("files").normalize()) && Files.isRegularFile(f)) {
			String type = URLConnection.guessContentTypeFromName(f.toString());
			send(x, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
		} else
			throw new Exception();
	}

	/** The data lines of data/NAME.txt, split at tabs; # starts a comment line. */
	private static List<String[]> rows(String name) throws Exception {
		List<String[]> rows = new ArrayList<>();
		for (String l : Files.readAllLines(dir.resolve(name + ".txt")))
			if (!l.isEmpty() && !l.startsWith("#"))
				rows.add(l.split("\t", -1));
		return rows;
	}

	private static String param(String q, String name, Charset cs) {
		for (String p : (q == null ? "" : q).split("&"))
			if (p.startsWith(name + "="))
				return URLDecoder.decode(p.substring(name.length() + 1), cs);
		return "";
	}

	private static int n(String s) {
		return Integer.parseInt(s);
	}

	private static String tag(String t, String v) {
		return "<" + t + ">" + v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + t + ">";
	}

	private static void html(OutputStream x, StringBuilder b) throws Exception {
		send(x, 200, "text/html; charset=UTF-8", ("<html><body>" + b + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private static void xml(OutputStream x, StringBuilder b) throws Exception {
		send(x, 200, "text/xml; charset=GBK", ("<?xml version=\"1.0\" encoding=\"GBK\"?><root>" + b + "</root>").getBytes(GBK));
	}

	private static void send(OutputStream x, int code, String type, byte[] b) throws IOException {
		x.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type + "\r\nContent-Length: " + b.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		x.write(b);
		x.flush();
	}
}
