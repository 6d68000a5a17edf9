package polaris;

import android.app.ListActivity;
import android.widget.ListAdapter;

import java.net.ServerSocket;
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
}
