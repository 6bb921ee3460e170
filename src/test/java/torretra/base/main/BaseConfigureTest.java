package torretra.base.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BaseConfigureTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String ini(String myText) throws Exception {
		File myFile = folder.newFile();
		Files.write(myFile.toPath(), myText.getBytes());
		return myFile.getPath();
	}

	private void assertCode(int myCode, String myFile) {
		try {
			new BaseConfigure(myFile);
			fail("no error");
		} catch (MainException e) {
			assertEquals(e.toString(), myCode, e.getCode());
		}
	}

	@Test
	public void loadsPathClassAndTimeout() throws Exception {
		BaseConfigure myBC = new BaseConfigure(ini("main.config.path= /app \nmain.config.class=C\nmain.config.timeout=5\n"));
		assertEquals("/app/props/log4j.properties", myBC.getLogFile());
		assertEquals("/app/props/messages.properties", myBC.getMsgFile());
		assertEquals(300000, myBC.getTimeout());
		assertEquals("Base info-->{main.config.path='/app; main.config.class='C'}", myBC.toPrint());
	}

	@Test
	public void errorCodes() throws Exception {
		assertCode(1006, "");
		assertCode(1007, ini("main.config.class=C\nmain.config.timeout=5\n"));
		assertCode(1008, ini("main.config.path=/app\nmain.config.timeout=5\n"));
		assertCode(1264, ini("main.config.path=/app\nmain.config.class=C\n"));
		assertCode(1009, ini("main.config.path=/app\nmain.config.class=C\nmain.config.timeout=x\n"));
		assertCode(1024, new File(folder.getRoot(), "none.ini").getPath());
		try {
			new BaseConfigure().getLogFile();
			fail();
		} catch (MainException e) {
			assertEquals(1010, e.getCode());
		}
	}
}
