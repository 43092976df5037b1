/*
 * Drives ApiRequest with a CallbackRequest wrapping a ThemeRequest against a local /theme server,
 * and records the listener callbacks in order. The status and body are volatile so the handler
 * thread sees values a test sets. When hold is true the handler waits on the release latch, which
 * keeps a request pending long enough to cancel it. awaitOutcome idles the main looper until a
 * result or error arrives and then idles once more. The asynchronous tests check callback order
 * and error type; the last test checks the synchronous run.
 */
package com.ixtania.myplay.activity.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ixtania.myplay.activity.communication.ResponseListener;
import com.ixtania.myplay.activity.network.request.CallbackRequest;
import com.ixtania.myplay.activity.network.request.ThemeRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs a request class of the app (ThemeRequest, id 200454) through the executor against a server
 * on 127.0.0.1 and checks what reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiRequestTest {

	private HttpServer server;
	private Context context;
	private volatile int status = 200;
	private volatile String body = "{\"theme\":\"dark\"}";
	/**
	 * A single count, released by the cancel test or by tearDown, so a held handler thread is not
	 * left waiting.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	private volatile boolean hold;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/theme", exchange -> {
			try {
				// A held request waits up to 5 seconds before answering, long enough for the
				// cancel test to act.
				if (hold) {
					release.await(5, TimeUnit.SECONDS);
				}
			} catch (InterruptedException ignored) {
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			// Closing the body stream ends the exchange.
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		// Releases any held handler before the server is stopped.
		release.countDown();
		server.stop(0);
	}

	private String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/theme";
	}

	/** Records the callbacks in order. */
	private static class Recorder implements ResponseListener {
		final List<String> calls = new ArrayList<>();
		Map<String, Object> result;
		ApiRequest.ErrorType error;

		@Override
		public void onStart(int requestId) {
			calls.add("start " + requestId);
		}

		@Override
		public void onSuccess(int requestId, Map<String, Object> responseObjects) {
			calls.add("success " + requestId);
			result = responseObjects;
		}

		@Override
		public void onFailure(int requestId, ApiRequest.ErrorType errorType, String errorMessage) {
			calls.add("failure " + requestId);
			error = errorType;
		}

		/**
		 * True once either callback has stored its outcome.
		 */
		boolean done() {
			return result != null || error != null;
		}
	}

	/**
	 * Polls for up to 10 seconds. The final idle runs any callback posted after the outcome, so a
	 * stray extra call would show in calls.
	 */
	private void awaitOutcome(Recorder recorder) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!recorder.done() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Recorder run(ThemeRequest request) throws InterruptedException {
		Recorder recorder = new Recorder();
		// The three-argument execute runs asynchronously and reports start, then success or
		// failure, to the recorder.
		new ApiRequest().execute(new CallbackRequest(recorder, context, request), recorder, context);
		awaitOutcome(recorder);
		return recorder;
	}

	@Test
	public void resultOfTheServerReachesTheListener() throws Exception {
		Recorder recorder = run(new ThemeRequest(url(), null));

		// Both callbacks carry the request id 200454 that ThemeRequest uses.
		assertEquals(List.of("start 200454", "success 200454"), recorder.calls);
		// The raw response body is handed over under the "response" key.
		assertEquals("{\"theme\":\"dark\"}", recorder.result.get("response"));
	}

	@Test
	public void serverErrorReachesTheListenerAsFailure() throws Exception {
		status = 500;
		Recorder recorder = run(new ThemeRequest(url(), null));

		assertEquals(List.of("start 200454", "failure 200454"), recorder.calls);
		assertEquals(ApiRequest.ErrorType.INTERNAL_SERVER_APPLICATION_ERROR, recorder.error);
	}

	@Test
	public void noNetworkReachesTheListenerAsFailure() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network gives NO_CONNECTIVITY before the server is reached.
		shadowOf(manager).setActiveNetworkInfo(null);

		Recorder recorder = run(new ThemeRequest(url(), null));

		assertEquals(ApiRequest.ErrorType.NO_CONNECTIVITY, recorder.error);
	}

	@Test
	public void unreachableServerIsNoConnectivity() throws Exception {
		String closed = url();
		// With the port closed the connection is refused, and that too is reported as
		// NO_CONNECTIVITY.
		server.stop(0);

		Recorder recorder = run(new ThemeRequest(closed, null));

		assertEquals(ApiRequest.ErrorType.NO_CONNECTIVITY, recorder.error);
	}

	@Test
	public void cancelledRequestIsReportedOnceAsCancelled() throws Exception {
		// The server will not answer until the latch is released, so the request is still running
		// when it is cancelled.
		hold = true;
		Recorder recorder = new Recorder();
		ApiRequest executor = new ApiRequest();
		executor.execute(new CallbackRequest(recorder, context, new ThemeRequest(url(), null)), recorder, context);
		assertTrue(executor.isRunning());

		executor.cancel();
		// The held handler is released after the cancel, so a late response really arrives.
		release.countDown();
		awaitOutcome(recorder);
		// The extra wait and idle give a late success time to be posted; the list check below then
		// proves the cancelled request reported exactly one failure and no success.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(List.of("start 200454", "failure 200454"), recorder.calls);
		assertEquals(ApiRequest.ErrorType.OPERATION_CANCELLED, recorder.error);
		assertTrue(!executor.isRunning());
	}

	@Test
	public void synchronousRunOfCallbackRequestParsesForItsListener() throws Exception {
		Recorder recorder = new Recorder();

		// The two-argument execute blocks and returns the reply. No onStart is recorded, and the
		// success reaches the listener only once the main looper is idled.
		ApiRequest.ContentRequest reply = new ApiRequest().execute(
				new CallbackRequest(recorder, context, new ThemeRequest(url(), null)), context);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(200, reply.statusCode);
		assertEquals(List.of("success 200454"), recorder.calls);
		// The listener gets the same body that the synchronous call returned.
		assertEquals(reply.responseBody, recorder.result.get("response"));
	}
}
