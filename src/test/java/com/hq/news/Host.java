/*
 * Test helpers that start the local NewsServer, switch off the SDK-sandbox flag check through
 * reflection, and drive Robolectric's main looper. Tests call prepare first, then show or wait for
 * activities. nextStarted pops the app's next started intent and builds that activity. waitFor
 * alternates looper idling with real sleeps so that work off the looper can finish.
 */
package com.hq.news;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the start and the tests: the stand-in server, and what Robolectric's Android
 * lacks to run the app's ActivityGroup screens (LocalActivityManager asks a system context that
 * Robolectric has not got whether an intent is an SDK-sandbox one; with that check off it starts
 * the embedded activities as Android does).
 */
public final class Host {

	private Host() {
	}

	public static void prepare() {
		StubServer.start();
		try {
			// FakeFeatureFlagsImpl wraps the real flags and only
			// FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT is set here. Writing it into the static
			// FEATURE_FLAGS field makes Flags answer from it.
			FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
			flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
			Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
			field.setAccessible(true);
			field.set(null, flags);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper for the given app time. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Idles the main looper while the condition is false, for up to 10 s of real and app time. */
	public static void waitFor(BooleanSupplier condition) {
		// 200 rounds of 50 ms idle plus 50 ms sleep give the 10 s limit; the real sleep lets
		// threads outside the looper progress.
		for (int i = 0; i < 200; i++) {
			idle(50);
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("timed out waiting");
	}

	/** Waits for the app to start an activity and shows it. */
	public static Activity waitForStarted() {
		// This is a one-element array because a lambda cannot assign a local variable.
		Activity[] started = new Activity[1];
		waitFor(() -> (started[0] = nextStarted()) != null);
		return started[0];
	}

	/** The next activity the app started, created and shown, or null. */
	public static Activity nextStarted() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : show(intent);
	}

	public static Activity show(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup runs create, start and resume, then makes the activity visible.
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits for an activity started for a result to finish and hands its result to the activity that started it. */
	public static void returnResult(Activity child, Activity parent) {
		waitFor(child::isFinishing);
		// Delivers the child's result code and intent to the parent's onActivityResult, as a
		// finished child would.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}
}
