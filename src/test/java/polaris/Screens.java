package polaris;

import android.app.ListActivity;
import android.widget.ListAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test helpers: the rows a list screen shows, and running with the web out of reach. */
public class Screens {
	public interface Body {
		void run() throws Exception;
	}

	/** Each row's columns joined with a space. */
	public static List<String> rows(ListActivity activity) {
		ListAdapter a = activity.getListAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			Map<?, ?> m = (Map<?, ?>) a.getItem(i);
			StringBuilder b = new StringBuilder();
			for (int c = 0; m.containsKey("column" + c); c++)
				b.append(c == 0 ? "" : " ").append(m.get("column" + c));
			rows.add(b.toString());
		}
		return rows;
	}

	/** Runs body with the proxy pointed at a closed port (the JDK reads it per connection). */
	public static void offline(Body body) throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String was = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(port));
		try {
			body.run();
		} finally {
			System.setProperty("http.proxyPort", was);
		}
	}

	/**
	 * A proxy in front of the web stand-in that holds each request until the test drops it (its
	 * caller sees the web fail) or opens the gate (held and later requests go through).
	 */
	public static class Gate implements AutoCloseable {
		private final ServerSocket server = new ServerSocket(0);
		private final List<Socket> held = new ArrayList<>();
		private final String web = System.getProperty("http.proxyPort");
		private boolean open;

		public Gate() throws IOException {
			System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
			new Thread(() -> {
				try {
					while (true)
						take(server.accept());
				} catch (IOException e) {
				}
			}).start();
		}

		private synchronized void take(Socket s) {
			if (open)
				pass(s);
			else
				held.add(s);
		}

		public synchronized int held() {
			return held.size();
		}

		/** Answers the oldest held request with an error (a closed connection would be retried). */
		public synchronized void drop() throws IOException {
			try (Socket s = held.remove(0)) {
				s.getOutputStream().write("HTTP/1.1 503 Service Unavailable\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			}
		}

		public synchronized void open() {
			open = true;
			held.forEach(this::pass);
			held.clear();
		}

		private void pass(Socket s) {
			new Thread(() -> {
				try (s; Socket w = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(web))) {
					InputStream in = s.getInputStream();
					ByteArrayOutputStream head = new ByteArrayOutputStream();
					for (int c; !head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n") && (c = in.read()) >= 0;)
						head.write(c);
					w.getOutputStream().write(head.toByteArray());
					w.getInputStream().transferTo(s.getOutputStream());
				} catch (IOException e) {
				}
			}).start();
		}

		@Override
		public void close() throws IOException {
			System.setProperty("http.proxyPort", web);
			server.close();
		}
	}
}
