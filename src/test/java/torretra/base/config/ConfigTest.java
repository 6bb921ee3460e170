/*
 * Checks the properties-backed Config: made by class name through ConfigManager, then loaded from
 * a temporary file. It also checks the MainException codes that the constructor and the manager
 * give on bad input.
 */
package torretra.base.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static torretra.base.MainAssert.assertCode;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import torretra.base.config.prop.Config;

public class ConfigTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void createdByTheManagerThenLoaded() throws Exception {
		File myFile = folder.newFile("a.properties");
		// The list value holds a double space and blank holds only a space, to show how
		// getAttributes splits values and treats empty ones.
		Files.write(myFile.toPath(), "one=1\nlist=a  b c\nblank= \n".getBytes());
		IConfig myConfig = ConfigManager.create("torretra.base.config.prop.Config");
		myConfig.load(myFile.getPath());
		assertEquals("1", myConfig.getAttribute("one"));
		assertNull(myConfig.getAttribute("two"));
		assertArrayEquals(new String[] { "a", "b", "c" }, myConfig.getAttributes("list"));
		// A whitespace-only value gives null from getAttributes, while an absent key is error 1033
		// instead.
		assertNull(myConfig.getAttributes("blank"));
		assertCode(1033, () -> myConfig.getAttributes("two"));
	}

	@Test
	public void errorCodes() throws Exception {
		// A blank file name gives 1022, a file that is not there gives 1024, and a class that
		// cannot be found gives 1035.
		assertCode(1022, () -> new Config(" "));
		assertCode(1024, () -> new Config(new File(folder.getRoot(), "none.properties").getPath()));
		assertCode(1035, () -> ConfigManager.create("torretra.base.config.None"));
	}
}
