/*
 * Sets up MainActivity through Robolectric after starting the local web server, then walks the
 * decor view tree depth-first for Button labels. It then measures and lays the tree out at exactly
 * 480 by 800 pixels and draws it into a bitmap of the same size.
 */
package polaris;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import polaris.activity.menu.MainActivity;

/**
 * The start command (mvn -B -q test -Dtest=Start): turns the stand-ins on, opens the launcher,
 * prints the main screen's buttons and saves a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		// Started before setupActivity so that any request made while the activity is created
		// finds a listener.
		Support.startWeb();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View root = activity.getWindow().getDecorView();
		print(root);
		// EXACTLY specs force the tree to 480 by 800, so the layout matches the bitmap it is drawn
		// into below.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/start.png");
	}

	/**
	 * Recurses only into ViewGroups; a Button is printed as [text], and since a Button is not a
	 * ViewGroup its branch ends there.
	 */
	private static void print(View view) {
		if (view instanceof Button)
			System.out.println("[" + ((Button) view).getText() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
