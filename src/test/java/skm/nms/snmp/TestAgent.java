/*
 * port() is the entry point. The first call writes the config, starts the agent and probes it;
 * later calls just return the port, so every session from session() reaches the same agent. As an
 * observer, each instance takes one answer and stores it in value or error before releasing the
 * latch.
 */
package skm.nms.snmp;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import skm.nms.constants.NmsErrorCode;

/**
 * Starts Debian's snmpd once for the test run on a free UDP port of 127.0.0.1, from a config
 * written here, and stops it when the JVM ends. Also an observer that the tests wait on.
 */
public class TestAgent implements SnmpObserver {
	public static final String DESCR = "skm test agent";
	private static Process process;
	private static int port;

	public static synchronized int port() throws Exception {
		if (process != null) {
			return port;
		}
		File dir = Files.createTempDirectory("snmpd").toFile();
		port = freePort();
		File conf = new File(dir, "snmpd.conf");
		Files.write(conf.toPath(), ("rwcommunity private 127.0.0.1\nrocommunity public 127.0.0.1\n"
				+ "sysdescr " + DESCR + "\n").getBytes("UTF-8"));
		// -f keeps snmpd in the foreground as a child process, -C with -c makes it read only the
		// config written above, and -Lf sends its log to the temp directory.
		ProcessBuilder pb = new ProcessBuilder("snmpd", "-f", "-C", "-c", conf.getPath(),
				"-Lf", new File(dir, "snmpd.log").getPath(), "udp:127.0.0.1:" + port);
		pb.environment().put("SNMP_PERSISTENT_DIR", dir.getPath());
		process = pb.start();
		final Process started = process;
		Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
		// Up to 20 probes, each through a one-second session. A timed-out probe leaves value null
		// and the loop tries again; a process that has exited ends the loop early.
		for (int i = 0; i < 20 && process.isAlive(); i++) {
			TestAgent answer = new TestAgent();
			session("public", 1).checkConnection(answer);
			if (answer.await().value != null) {
				return port;
			}
		}
		throw new IllegalStateException("snmpd does not answer on port " + port);
	}

	public static int freePort() throws Exception {
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}

	public static SnmpSession session(String community, int timeoutSeconds) throws Exception {
		return new SnmpSession(community, port(), "127.0.0.1", timeoutSeconds, 1, 0);
	}

	private final CountDownLatch latch = new CountDownLatch(1);
	public volatile Object value;
	public volatile NmsErrorCode error;

	public void onSuccess(Object result) {
		value = result;
		latch.countDown();
	}

	public void onFailure(NmsErrorCode result) {
		error = result;
		latch.countDown();
	}

	public TestAgent await() throws InterruptedException {
		// Fails the test when no callback comes within 10 seconds; answeredWithin is the form to
		// use when no answer is the expected outcome.
		assertTrue("no answer", answeredWithin(10));
		return this;
	}

	public boolean answeredWithin(int seconds) throws InterruptedException {
		return latch.await(seconds, TimeUnit.SECONDS);
	}
}
