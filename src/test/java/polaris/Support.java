package polaris;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.WebStandIn;

/** Test helpers: the web stand-in on the proxy's port, and waiting for the app's worker threads. */
public class Support {
	public static void startWeb() {
		WebStandIn.start(Integer.getInteger("http.proxyPort"), "stubs/web/data");
	}

	/** Runs what the worker threads posted to the main looper until cond holds. */
	public static void await(BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}
}
