/*
 * Launches the app twice under Robolectric, with native graphics on a 360×640 dp xhdpi screen, and
 * collects every activity each launch starts. For each one it prints the name, finishing state and
 * visible text, and saves a PNG of its decor view. Both runs share one app, so the second run sees
 * whatever the first stored. shot numbers the screenshots across both runs.
 */
package com.hq.news;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as its host: `mvn -q test -Dtest=LaunchApp`. Starts the stand-in
 * server, launches the launcher activity as a first run and then as a later run of the same install,
 * brings up each activity the app starts, prints its class and visible text and saves
 * target/screens/N-Name.png. It clicks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

	private int shot;

	@Test
	public void start() throws Exception {
		Host.prepare();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("== first run");
		run(launch);
		System.out.println("== later run");
		run(launch);
	}

	/** Launches the intent and, for a few seconds of app time, brings up every activity it starts. */
	private void run(Intent intent) throws Exception {
		List<Activity> shown = new ArrayList<Activity>();
		shown.add(Host.show(intent));
		// 40 steps of 100 ms sleep plus 100 ms idle give about 4 s of real and app time; the inner
		// loop drains every start queued in a step.
		for (int step = 0; step < 40; step++) {
			Thread.sleep(100);
			Host.idle(100);
			Activity next;
			while ((next = Host.nextStarted()) != null) {
				shown.add(next);
			}
		}
		for (Activity activity : shown) {
			print(activity);
		}
	}

	private void print(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collect(root, text);
		String name = activity.getClass().getSimpleName();
		System.out.println(name + (activity.isFinishing() ? " (finished)" : "") + ": " + text.toString().trim());
		// A window that was never laid out has zero size and cannot back a bitmap, so it is only
		// printed.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			// The prefix increment makes file numbers start at 1.
			try (FileOutputStream out = new FileOutputStream(new File(dir, ++shot + "-" + name + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	private static void collect(View view, StringBuilder text) {
		// Hidden views and their subtrees add no text; non-empty text views are joined with " | "
		// in tree order.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), text);
			}
		}
	}
}
