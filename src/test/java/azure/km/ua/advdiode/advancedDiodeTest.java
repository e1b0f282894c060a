/*
 * Runs the plug-in end to end through the stub server: each test feeds action lines on standard
 * input to Server.main, then checks what get printed about the lever and what the plug-in logged.
 * A logging handler attached before each test and removed after it copies every message from
 * advancedDiode.log into a list. The update test points the private static module_url at a local
 * HTTP server through reflection and restores it afterwards.
 */
package azure.km.ua.advdiode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class advancedDiodeTest {
	// diode at 0 0 0 facing EAST, lever in front of it at 1 0 0, right side at 0 0 1
	private static final String LEVER = "set 1 0 0 LEVER 0";
	private static final String ON = "set 0 0 0 DIODE_BLOCK_ON 1";
	private static final String OFF = "set 0 0 0 DIODE_BLOCK_OFF 1";
	/**
	 * get prints type and data, so LEVER 8 means bit 0x8 is set and the lever is powered, while
	 * LEVER 0 means it is off.
	 */
	private static final String GET = "get 1 0 0";

	/**
	 * JUnit makes a new instance per test, so the list starts empty, but within a test it keeps
	 * messages from every run.
	 */
	private final List<String> log = new ArrayList<String>();
	private final Handler handler = new Handler() {
		public void publish(LogRecord record) {
			log.add(record.getMessage());
		}
		public void flush() {
		}
		public void close() {
		}
	};

	@Before
	public void listen() {
		// Must be attached before any run, or messages logged while enabling are lost.
		advancedDiode.log.addHandler(handler);
	}
	@After
	public void stopListening() {
		// The logger is static, so without this each test would leave one more handler behind.
		advancedDiode.log.removeHandler(handler);
	}
	// runs the stand-in server's start on these input lines, returns what it printed
	private List<String> run(String... lines) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		// With no lines the input is empty, so the run only enables the plug-in and then disables
		// it at end of input.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes("UTF-8")));
		System.setOut(new PrintStream(shown, true, "UTF-8"));
		try {
			// Each call builds a new Server, world and scheduler, so blocks and the tick clock do
			// not carry over between runs.
			Server.main(new String[0]);
		} finally {
			// Restored in finally so that a failing run does not leave the streams redirected for
			// later tests.
			System.setIn(in);
			System.setOut(out);
		}
		return Arrays.asList(shown.toString("UTF-8").split("\\R"));
	}
	@Test
	public void enableRegistersListenerAndLogs() throws Exception {
		// the registered listener times the lever, with no sign: after 0 seconds
		assertEquals(Arrays.asList("LEVER 8"), run(LEVER, ON, "tick 1", GET));
		assertTrue(log.contains("[MECH][advancedDiode] Plugin advancedDiode v.0.3 enabled"));
	}
	@Test
	public void updateCheckReadsVersionPage() throws Exception {
		final String[] page = {"0.4"};
		// Port 0 lets the system choose a free port, which is read back for the URL.
		HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// This path is module_url followed by version/.
		web.createContext("/advancedDiode/version/", exchange -> {
			byte[] body = page[0].getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		web.start();
		Field url = advancedDiode.class.getDeclaredField("module_url");
		url.setAccessible(true);
		Object offline = url.get(null);
		try {
			url.set(null, "http://127.0.0.1:"+web.getAddress().getPort()+"/advancedDiode/");
			run();
			assertTrue(log.contains("[MECH][advancedDiode] New version available: 0.4"));
			page[0] = "0.2";
			run();
			assertTrue(log.contains("[MECH][advancedDiode] Your plugin's version is higher than last available. WTF?"));
			page[0] = "latest";
			// Cleared so that the failure message must come from the run with the non-numeric
			// page.
			log.clear();
			run();
			assertTrue(log.contains("[MECH][advancedDiode] Unable to check for updates"));
		} finally {
			url.set(null, offline);
			web.stop(0);
		}
		// With the original URL back, this run must log the same failure.
		log.clear();
		run();
		assertTrue(log.contains("[MECH][advancedDiode] Unable to check for updates"));
	}
	@Test
	public void leverGoesOnAfterDelayAndOffAfterPowered() throws Exception {
		// diode unpowered at once: the lever still stays on for POWERED
		assertEquals(Arrays.asList("LEVER 0", "LEVER 8", "LEVER 8", "LEVER 0"),
				run(LEVER, "sign 0 0 1 DELAY=1 POWERED=2", ON, "tick 19", GET, "tick 1", GET, OFF, "tick 39", GET, "tick 1", GET));
		// diode still on when POWERED ends: the lever stays on until it turns off
		assertEquals(Arrays.asList("LEVER 8", "LEVER 0"),
				run(LEVER, "sign 0 0 1 DELAY=1 POWERED=2", ON, "tick 100", GET, OFF, GET));
	}
	// issue 3: the timer-out flag of the first cycle cut the second one short
	@Test
	public void secondCycleKeepsFullPoweredTime() throws Exception {
		// With 20 ticks a second, DELAY=1 is 20 ticks and POWERED=2 is 40: the first cycle turns
		// the lever off after 40 ticks, and the second still holds it for 39 ticks and drops it on
		// the 40th.
		assertEquals(Arrays.asList("LEVER 0", "LEVER 8", "LEVER 8", "LEVER 0"),
				run(LEVER, "sign 0 0 1 DELAY=1 POWERED=2", ON, "tick 20", OFF, "tick 40", GET,
						ON, "tick 20", GET, OFF, "tick 39", GET, "tick 1", GET));
	}
	@Test
	public void signOnRightIsReadBeforeLeftAndEmptyValuesAreIgnored() throws Exception {
		// The right sign's DELAY=1 wins, so the lever turns on at tick 20, not at tick 60.
		assertEquals(Arrays.asList("LEVER 0", "LEVER 8"),
				run(LEVER, "sign 0 0 1 DELAY=1", "sign 0 0 -1 DELAY=3", ON, "tick 19", GET, "tick 1", GET));
		// DELAY= and POWERED= keep 0 and 1 second
		assertEquals(Arrays.asList("LEVER 8", "LEVER 8", "LEVER 0"),
				run(LEVER, "sign 0 0 -1 DELAY= POWERED=", ON, "tick 1", GET, OFF, "tick 18", GET, "tick 1", GET));
		// a value that is not a number is ignored, the other line still counts
		assertEquals(Arrays.asList("LEVER 0", "LEVER 8"),
				run(LEVER, "sign 0 0 1 DELAY=1 POWERED=two", ON, "tick 19", GET, "tick 1", GET));
	}
	@Test
	public void leverIsFlippedBackOnlyWhenSignHasDelay() throws Exception {
		// Setting the lever fires a physics event; only a numeric DELAY makes the plug-in turn it
		// back to 0.
		assertEquals(Arrays.asList("LEVER 0"), run(LEVER, OFF, "sign 0 0 1 DELAY=2", "set 1 0 0 LEVER 8", GET));
		assertEquals(Arrays.asList("LEVER 8"), run(LEVER, OFF, "sign 0 0 1 POWERED=2", "set 1 0 0 LEVER 8", GET));
		assertEquals(Arrays.asList("LEVER 8"), run(LEVER, OFF, "sign 0 0 1 DELAY=two", "set 1 0 0 LEVER 8", GET));
	}
	@Test
	public void disableLogsAtEndOfInput() throws Exception {
		run();
		// onDisable runs after input ends, so its message is the last one logged.
		assertEquals("[MECH][advancedDiode] Plugin advancedDiode v.0.3 disabled", log.get(log.size() - 1));
	}
}
