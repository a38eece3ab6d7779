/*
 * Starts NewsServer with stubs/server/data.json at most once per JVM.
 */
package com.hq.news;

import com.hq.stub.NewsServer;

/**
 * Starts the stand-in news server (stubs/server) once per JVM, for the job tests and LaunchApp.
 * Robolectric loads this class anew in each sandbox, so the JVM-wide mark is a system property.
 */
public final class StubServer {

	private StubServer() {
	}

	public static void start() {
		// The lock and the mark live on System because each sandbox reloads this class. The
		// property is set only after a successful start, so a failed start is retried.
		synchronized (System.class) {
			if (System.getProperty("stub.server.started") != null) {
				return;
			}
			try {
				NewsServer.start("stubs/server/data.json");
			} catch (Exception e) {
				throw new IllegalStateException("stand-in news server did not start", e);
			}
			System.setProperty("stub.server.started", "true");
		}
	}
}
