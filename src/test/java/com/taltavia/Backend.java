package com.taltavia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.taltavia.Utils.APIUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app at the backend replacement in stubs/backend: the one at -Dbackend.url, started
 * here when nothing answers there, or one started here on a free port.
 */
public class Backend {
	private static String url;

	public static synchronized String start() throws IOException {
		if (url == null) {
			String wanted = System.getProperty("backend.url");
			if (wanted == null || !answers(URI.create(wanted))) {
				int port = wanted == null ? 0 : URI.create(wanted).getPort();
				url = "http://127.0.0.1:" + BackendServer.start(port, "stubs/backend/data").getAddress().getPort();
			} else {
				url = wanted;
			}
		}
		pointAt(url);
		return url;
	}

	public static void pointAt(String base) {
		APIUtils.REQUEST_URL = base + "/service.php";
		APIUtils.URL_GET_AD_CONFIG = base + "/service.php?key=" + APIUtils.KEY + "&type=get_ads&app_id=APP_ID";
	}

	/** Without an active network the home screen reads the cache alone and fetches no menu. */
	public static void offline() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until done holds, for at most ten seconds. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("timed out");
	}

	private static boolean answers(URI uri) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
