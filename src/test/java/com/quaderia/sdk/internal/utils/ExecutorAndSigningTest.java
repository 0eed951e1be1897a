/*
 * Exercises the SDK's shared task executor, its request signing and its request queue with real
 * threads and a local HTTP server. The executor tests pair latches so that one task can only
 * finish after another has run, which proves the lanes run concurrently, honour delays, use the
 * main looper, or keep strict submission order. The signing test starts a JDK HttpServer on a free
 * loopback port and records each request's method, URI, headers and body. The SDK is pointed at
 * that server through a system property, and the signature is recomputed from what the server
 * received. The finally block clears the property, reinitialises the URLs and clears the stored
 * idid so later tests start clean.
 */
package com.quaderia.sdk.internal.utils;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaderia.sdk.internal.SessionInfo;
import com.quaderia.sdk.internal.network.Request;
import com.quaderia.sdk.internal.network.RequestException;
import com.quaderia.sdk.internal.network.requests.StartSessionRequest;
import com.quaderia.sdk.internal.utils.tasks.TaskExecutor;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
public class ExecutorAndSigningTest {
	private final TaskExecutor lanes = TaskExecutor.getInstance();

	/**
	 * Waits at most five seconds, so a lane that never runs a task makes the test fail with false
	 * instead of hanging it. Interruption is rethrown unchecked because the Runnable lambdas that
	 * call this cannot throw checked exceptions.
	 */
	private static boolean await(CountDownLatch latch) {
		try {
			return latch.await(5, SECONDS);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The first task blocks on a latch that only the second task opens. With a single worker
	 * thread it would give up after five seconds and leave done closed, so passing shows the
	 * background lane runs at least two tasks at once.
	 */
	@Test
	public void poolRunsATaskWhileAnotherBlocks() {
		CountDownLatch second = new CountDownLatch(1);
		CountDownLatch done = new CountDownLatch(1);
		lanes.runInBackground(() -> { if (await(second)) done.countDown(); });
		lanes.runInBackground(second::countDown);
		assertTrue(await(done));
	}

	/**
	 * The zero-delay task blocks until the 200 ms task runs, so delayed tasks must not share one
	 * blocking thread. The wait is measured from start in milliseconds (nanoseconds divided by
	 * 1,000,000) and must reach at least 200.
	 */
	@Test
	public void delayedTaskWaitsItsDelayAndHoldsUpNoOther() {
		long start = System.nanoTime();
		AtomicLong waited = new AtomicLong();
		CountDownLatch later = new CountDownLatch(1);
		CountDownLatch done = new CountDownLatch(1);
		lanes.runDelayed(() -> { if (await(later)) done.countDown(); }, 0);
		lanes.runDelayed(() -> { waited.set((System.nanoTime() - start) / 1000000); later.countDown(); }, 200);
		assertTrue(await(done));
		assertTrue(waited.get() >= 200);
	}

	@Test
	public void mainLaneRunsOnTheMainThread() {
		Thread[] ran = new Thread[1];
		lanes.runOnMainThread(() -> ran[0] = Thread.currentThread());
		// Under Robolectric the posted task runs only when the main looper is idled; without this
		// call ran[0] would stay null.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(Looper.getMainLooper().getThread(), ran[0]);
	}

	@Test
	public void serialLaneRunsOneAtATimeInOrder() {
		List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
		List<Integer> expected = new ArrayList<Integer>();
		AtomicInteger running = new AtomicInteger();
		AtomicBoolean overlap = new AtomicBoolean();
		CountDownLatch done = new CountDownLatch(20);
		for (int i = 0; i < 20; i++) {
			int n = i;
			expected.add(n);
			lanes.runSerially(() -> {
				// Records whether a task found another one already running. compareAndSet from
				// false keeps a true once it is set, because later comparisons against false fail.
				overlap.compareAndSet(false, running.incrementAndGet() > 1);
				try {
					// Sleeps 3, 2, 1, 3, 2, 1 … ms (n = 0 gives 3, n = 2 gives 1). Later tasks are
					// often shorter, so if the lane overlapped tasks they would tend to finish out
					// of order and break the expected 0..19 list.
					Thread.sleep(3 - n % 3);
				} catch (InterruptedException e) {
				}
				order.add(n);
				running.decrementAndGet();
				done.countDown();
			});
		}
		assertTrue(await(done));
		assertFalse(overlap.get());
		assertEquals(expected, order);
	}

	/**
	 * BigInteger with signum 1 reads the digest bytes as unsigned. The width pads to two hex
	 * digits per byte, so leading zero bytes survive: a 16-byte MD5 always becomes exactly 32
	 * lowercase characters.
	 */
	private static String hex(String algorithm, String text) throws Exception {
		byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
	}

	/** Checks the signature the server would recompute from the request it received. */
	private static void assertSigned(String method, String uri, Headers h, String body) throws Exception {
		// A request sent without the idid header must have been signed with the literal NEW in its
		// place.
		String idid = h.containsKey("X-Quaderia-Idid") ? h.getFirst("X-Quaderia-Idid") : "NEW";
		// The fields are joined without separators in this fixed order. A header that getFirst
		// cannot find returns null, and string concatenation then adds the text null.
		String signed = method + uri + h.getFirst("X-Quaderia-App") + h.getFirst("X-Quaderia-Secret")
				+ h.getFirst("X-Quaderia-Build") + idid + h.getFirst("X-Quaderia-Session")
				+ h.getFirst("X-Quaderia-Device") + h.getFirst("X-Quaderia-Nonce") + body;
		// The expected value is the SHA-1 hex of fixed text pieces around the idid and the MD5 hex
		// of the joined fields. Both digests go through hex, so case and zero padding must match
		// the header exactly.
		assertEquals(hex("SHA-1", "iddic" + idid + "special" + hex("MD5", signed) + "tion"), h.getFirst("X-Quaderia-Signature"));
	}

	@Test
	public void requestsCarryTheHeadersAndASignatureOverThem() throws Exception {
		List<Object[]> got = Collections.synchronizedList(new ArrayList<Object[]>());
		// Port 0 lets the OS choose a free port; getAddress reads it back to build base.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			got.add(new Object[] {exchange.getRequestMethod(), exchange.getRequestURI().toString(), exchange.getRequestHeaders(), body});
			boolean start = exchange.getRequestURI().getPath().equals("/start");
			// Only /start succeeds, answering 200 with an idid. Every other path gets 400 with a
			// code body, which the second half of the test expects to come back as an error.
			byte[] answer = (start ? "{\"idid\":\"id-1\"}" : "{\"code\":99}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(start ? 200 : 400, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Set before ServerUrls.init reads the configuration; the finally block clears it and
		// calls init again.
		System.setProperty("quaderia.sdk.server", base);
		try {
			ServerUrls.init(RuntimeEnvironment.getApplication());
			AppConfig.init(RuntimeEnvironment.getApplication(), "app id", "s3cret", 7, "native");
			// With no stored idid, the start request must carry no idid header and be signed with
			// NEW.
			AppConfig.getInstance().setIdid(null);

			// Session start: POST with a JSON body, signed as a new device.
			StartSessionRequest start = new StartSessionRequest(null, false, null, "s-1", new JSONObject(), null);
			// perform returns the idid taken from the /start answer.
			assertEquals("id-1", start.perform());
			Headers h = (Headers) got.get(0)[2];
			assertNull(h.getFirst("X-Quaderia-Idid"));
			assertEquals("s-1", h.getFirst("X-Quaderia-Session"));
			// The nonce and time headers must both equal the request's startTime.
			assertEquals(String.valueOf(start.startTime), h.getFirst("X-Quaderia-Nonce"));
			assertEquals(String.valueOf(start.startTime), h.getFirst("X-Quaderia-Time"));
			assertEquals("2622", h.getFirst("X-Quaderia-Build"));
			assertEquals("application/json;version=4", h.getFirst("Accept"));
			assertEquals("application/json", h.getFirst("Content-Type"));
			assertTrue(h.getFirst("X-Quaderia-Device").startsWith("platform=android; class="));
			assertEquals("s-1", new JSONObject((String) got.get(0)[3]).getString("sessionId"));
			// The server saw only the path, so the signed URI contains neither host nor port.
			assertSigned("POST", "/start", h, (String) got.get(0)[3]);

			// With a stored idid: a GET whose query is signed; an error status comes back as ResponseException.
			AppConfig.getInstance().setIdid("id-1");
			// The query string is part of the URI the server reports, so it is covered by the
			// signature checked below.
			HttpURLConnection connection = HttpRequests.openConnection(new URL(base + "/load_promotion?breakpoint=grid&page=1"), 42L, new SessionInfo("s-2", false));
			HttpRequests.signRequest(connection);
			try {
				// The 400 answer must surface as a ResponseException that carries the status and
				// the raw body.
				HttpRequests.readResponse(connection);
				fail();
			} catch (ResponseException e) {
				assertEquals(400, e.response.statusCode);
				assertEquals("{\"code\":99}", e.response.body);
			}
			h = (Headers) got.get(1)[2];
			assertEquals("id-1", h.getFirst("X-Quaderia-Idid"));
			assertEquals("s-2", h.getFirst("X-Quaderia-Session"));
			assertSigned("GET", "/load_promotion?breakpoint=grid&page=1", h, "");
		} finally {
			System.clearProperty("quaderia.sdk.server");
			ServerUrls.init(RuntimeEnvironment.getApplication());
			AppConfig.getInstance().setIdid(null);
			server.stop(0);
		}
	}

	@Test
	public void anErrorStatusWithAnEmptyBodyKeepsItsCode() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A response length of -1 tells HttpServer to send no body, so readResponse gets a 503
			// with nothing to read.
			exchange.sendResponseHeaders(503, -1);
			exchange.close();
		});
		server.start();
		try {
			// The connection is opened directly, without openConnection or signRequest, so only
			// the status handling is exercised.
			HttpRequests.readResponse((HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/batch").openConnection());
			fail();
		} catch (ResponseException e) {
			assertEquals(503, e.response.statusCode);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aFailedRequestReleasesTheRequestsThatDependOnIt() throws Exception {
		AtomicBoolean dependentRan = new AtomicBoolean();
		// Its id, Long.MAX_VALUE, is the only prerequisite the dependent names.
		Request failing = new Request(Long.MAX_VALUE, null) {
			public Object perform() throws RequestException {
				throw new RequestException(-2);
			}

			public int getPriority() {
				return 0;
			}
		};
		Request dependent = new Request(-2L, Collections.singleton(Long.MAX_VALUE)) {
			public Object perform() {
				dependentRan.set(true);
				return "ran";
			}

			public int getPriority() {
				return 0;
			}
		};
		// The dependent is queued before its prerequisite, so the queue has to hold it until the
		// failing request ends.
		com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(dependent);
		com.quaderia.sdk.internal.network.RequestQueue.getInstance().add(failing);
		// await runs on another thread with a five-second bound. A null result together with
		// dependentRan still false shows the dependent was released without being performed.
		assertNull(CompletableFuture.supplyAsync(dependent::await).get(5, SECONDS));
		assertFalse(dependentRan.get());
	}
}
