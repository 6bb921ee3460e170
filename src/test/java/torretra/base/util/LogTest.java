/*
 * Each test writes a log4j properties file that sends one logger to a new temporary file, then
 * compares that file's lines with the expected text. Each line has four MDC columns and then the
 * message. Lines logged on the test thread carry the default trace message in brackets. Lines
 * logged in inMdcThread carry a bracketed level number in the level column.
 */
package torretra.base.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.log4j.MDC;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import torretra.base.MainAssert;

/**
 * Log, LogAudit and LogEstad lines, without an MDC context on the thread and with one (in a
 * thread of its own, since log4j keeps a thread's context once made).
 */
public class LogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by props, which must run before lines(); each call points it at a new file.
	 */
	private File lines;

	private String props(String myLogger, String myLevel) throws Exception {
		lines = folder.newFile();
		File myProps = folder.newFile();
		Files.write(myProps.toPath(), ("log4j.logger." + myLogger + "=" + myLevel + ", f\n"
				+ "log4j.appender.f=org.apache.log4j.FileAppender\n"
				+ "log4j.appender.f.File=" + lines.getPath() + "\n"
				+ "log4j.appender.f.layout=org.apache.log4j.PatternLayout\n"
				+ "log4j.appender.f.layout.ConversionPattern=%X{server}|%X{ou}|%X{operation}|%X{level}|%m%n\n").getBytes());
		return myProps.getPath();
	}

	private List<String> lines() throws Exception {
		return Files.readAllLines(lines.toPath());
	}

	private void inMdcThread(MainAssert.Call myRun) throws Exception {
		AtomicReference<Throwable> myError = new AtomicReference<Throwable>();
		Thread myThread = new Thread(() -> {
			try {
				myRun.run();
			} catch (Throwable e) {
				myError.set(e);
			}
		});
		myThread.start();
		myThread.join();
		if (myError.get() != null) throw new AssertionError(myError.get());
	}

	@Test
	public void logLines() throws Exception {
		Log myLog = new Log(props("l", "DEBUG"), "l");
		myLog.debug("nothing before the default trace");
		Message myMessage = new Message();
		myMessage.setApplication("app");
		myLog.setDefaultTrace(myMessage);
		myLog.debug("d");
		myLog.warn("w");
		inMdcThread(() -> {
			MDC.put("server", "s1");
			MDC.put("user", "u");
			myLog.warn("m");
			assertEquals("s1", MDC.get("server"));
		});
		// The bracketed number is the level, 2 for debug and 1 for warn; the debug call made
		// before setDefaultTrace leaves no line, and the thread's warn line leaves out the server
		// column although MDC still holds s1 afterwards.
		assertEquals(List.of("||||[app][][-][-][-][2]d", "||||[app][][-][-][1]w", "|||[1]|m"), lines());
	}

	@Test
	public void logAuditLines() throws Exception {
		LogAudit myLog = new LogAudit(props("a", "DEBUG"), "a");
		MessageAudit myMessage = new MessageAudit();
		myMessage.setApplication("app");
		myLog.setDefaultTrace(myMessage);
		myLog.info("i");
		myLog.error("e");
		inMdcThread(() -> {
			MDC.put("ou", "o1");
			myLog.error("m");
			myLog.debug("n");
			assertEquals("o1", MDC.get("ou"));
		});
		// Error lines carry a shorter trace than info lines, and in the thread ou shows only on
		// the debug line, not the error line.
		assertEquals(List.of("||||[app][][-][-][-][-][-][-]i", "||||[app][][-]e", "|||[0]|m", "|o1||[2]|n"), lines());
	}

	@Test
	public void logEstadLines() throws Exception {
		LogEstad myLog = new LogEstad(props("e", "DEBUG"), "e");
		MessageEstad myMessage = new MessageEstad();
		myMessage.setApplication("app");
		myMessage.setOperation("op");
		myLog.setDefaultTrace(myMessage);
		myLog.debug("text not printed");
		myLog.warn("w");
		inMdcThread(() -> {
			MDC.put("operation", "op1");
			myLog.warn("m");
			myLog.info("n");
			assertEquals("op1", MDC.get("operation"));
		});
		// On the test thread LogEstad writes a dash in place of the text, but in the thread the
		// text itself.
		assertEquals(List.of("||||[app][][-][op][-]-", "||||[app][][-]-", "|||[1]|m", "||op1|[3]|n"), lines());
	}

	@Test
	public void infoAtInfoThreshold() throws Exception {
		String myProps = props("i", "INFO");
		Log myLog = new Log(myProps, "i");
		myLog.setDefaultTrace(new Message());
		LogAudit myAudit = new LogAudit(myProps, "i");
		myAudit.setDefaultTrace(new MessageAudit());
		LogEstad myEstad = new LogEstad(myProps, "i");
		myEstad.setDefaultTrace(new MessageEstad());
		myLog.debug("d");
		myLog.info("l");
		myAudit.info("a");
		myEstad.info("e", new Exception("x"));
		inMdcThread(() -> {
			MDC.put("server", "s1");
			myLog.info("m", new Exception("x"));
			myAudit.info("n");
			myEstad.info("o");
		});
		assertEquals(List.of("||||[-][][-][-][-][3]l", "||||[-][][-][-][-][-][-][-]a", "||||[-][][-][-][-]-",
				"s1|||[3]|m", "s1|||[3]|n", "s1|||[3]|o"),
				lines().stream().filter(l -> l.startsWith("|") || l.startsWith("s1")).collect(Collectors.toList()));
	}
}
