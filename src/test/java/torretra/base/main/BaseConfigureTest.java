/*
 * Checks BaseConfigure reading the main.config keys from a temporary ini, the file paths and
 * timeout it derives, and the MainException code for each missing or bad key.
 */
package torretra.base.main;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import torretra.base.MainAssert;

public class BaseConfigureTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the text to a fresh temporary file and returns its path.
	 */
	private String ini(String myText) throws Exception {
		File myFile = folder.newFile();
		Files.write(myFile.toPath(), myText.getBytes());
		return myFile.getPath();
	}

	private void assertCode(int myCode, String myFile) throws Exception {
		MainAssert.assertCode(myCode, () -> new BaseConfigure(myFile));
	}

	@Test
	public void loadsPathClassAndTimeout() throws Exception {
		// The path value has spaces around it, which are trimmed, so both files sit under
		// /app/props.
		BaseConfigure myBC = new BaseConfigure(ini("main.config.path= /app \nmain.config.class=C\nmain.config.timeout=5\n"));
		assertEquals("/app/props/log4j.properties", myBC.getLogFile());
		assertEquals("/app/props/messages.properties", myBC.getMsgFile());
		// A timeout of 5 is taken as minutes: 5 × 60 × 1000 = 300000 ms.
		assertEquals(300000, myBC.getTimeout());
		assertEquals("Base info-->{main.config.path='/app; main.config.class='C'}", myBC.toPrint());
	}

	@Test
	public void errorCodes() throws Exception {
		// An empty file name gives 1006. A missing path, class or timeout gives 1007, 1008 or
		// 1264.
		assertCode(1006, "");
		assertCode(1007, ini("main.config.class=C\nmain.config.timeout=5\n"));
		assertCode(1008, ini("main.config.path=/app\nmain.config.timeout=5\n"));
		assertCode(1264, ini("main.config.path=/app\nmain.config.class=C\n"));
		// A non-numeric timeout gives 1009, and a file that is not there gives 1024.
		assertCode(1009, ini("main.config.path=/app\nmain.config.class=C\nmain.config.timeout=x\n"));
		assertCode(1024, new File(folder.getRoot(), "none.ini").getPath());
		// A BaseConfigure built with no file has nothing loaded, so asking for the log file gives
		// 1010.
		MainAssert.assertCode(1010, () -> new BaseConfigure().getLogFile());
	}
}
