package com.garrero.compass;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start: with the ordering server stand-in running, launches the activity that the
 * manifest names for MAIN/LAUNCHER the way Android does, waits until the locations from the server
 * show, and saves the screen as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

	@Test
	public void launcherShowsTheLocations() throws Exception {
		Activity activity = JobSteps.loadedHub(JobSteps.launch());
		// Extra wait so the shown locations are laid out before the shot.
		settle(1000);

		View root = activity.getWindow().getDecorView();
		// With w360dp-h640dp at xhdpi (2x), the screen is 720 by 1280 pixels.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// NATIVE graphics mode makes draw() render real pixels into the bitmap.
		root.draw(new Canvas(shot));
		// The path is relative to the working directory; target must already exist, or opening the
		// file throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The texts of every visible text view under the view. */
	static List<String> texts(View view) {
		List<String> found = new ArrayList<String>();
		// A view that is not VISIBLE hides its whole subtree, GONE and INVISIBLE alike.
		if (view.getVisibility() != View.VISIBLE) {
			return found;
		}
		// TextView subclasses such as buttons count too.
		if (view instanceof TextView) {
			found.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}
}
