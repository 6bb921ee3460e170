/*
 * Checks the tools that turn an smap XML map into key=value text, and the engine that loads maps.
 * SMFile.main and SMAllFile.XML2Text run on the clientes.xml configuration map, and their output
 * file is searched for key lines. Those keys number fields, groups and queries in XML order. One
 * test starts a separate JVM to see main's usage line and exit status. The SMapEngine tests write
 * small maps into a temporary folder and check caching, update and error codes.
 */
package torretra.base.smap.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import torretra.base.MainAssert;
import torretra.base.util.LogCache;

public class SMFileTest {

	static final String MAP = "src/main/conf/smap/clientes.xml";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void loadLog() throws Exception {
		// Runs once before all tests and loads LogCache under TEST, the name later passed to
		// SMapEngine and SMAllFile, pointing it at /dev/null.
		LogCache.load("/dev/null", "TEST");
	}

	private String read(File myFile) throws Exception {
		// ISO-8859-1 maps each byte to one char, so the text comes back byte for byte.
		return new String(Files.readAllBytes(myFile.toPath()), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void mainWritesTheNamesOfTheMap() throws Exception {
		File myText = folder.newFile("clientes.txt");
		SMFile.main(new String[] { MAP, myText.getPath() });
		String myResult = read(myText);
		// Indexes start at 0, and an element's name key comes before its other keys.
		assertTrue(myResult.startsWith("smap.name=clientes\nsmap.field.0.name=NOMBRE\n"));
		assertTrue(myResult.contains("\nsmap.group.0.name=DIRECCION\n"));
		assertTrue(myResult.contains("\nsmap.query.0.name=buscar\nsmap.query.0.service=CLI_BUSCAR\n"));
		assertTrue(myResult.contains("\nsmap.query.0.send.field.3.name=T_MAXSIZE\nsmap.query.0.send.field.3.value.0=0\n"));
		assertTrue(myResult.contains("\nsmap.query.1.send.group.0.field.1.value.0=Madrid\n"));
		// The text ends with a blank line after the last key of the third query.
		assertTrue(myResult.endsWith("smap.query.2.send.field.3.name=ESTADO\n\n"));
	}

	@Test
	public void mainWithOneArgumentPrintsItsSyntax() throws Exception {
		// A separate JVM with this test's class path is used because main ends its process with
		// status 255, which would end the test run here; stderr is merged so the usage line is
		// read wherever it is printed.
		Process myProcess = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), SMFile.class.getName(), MAP).redirectErrorStream(true).start();
		String myOutput = new String(myProcess.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals("SYNTAX: <xml-file> <txt-file>", myOutput.trim());
		assertEquals(255, myProcess.waitFor());
	}

	@Test
	public void allFileWritesTypesLogicsAndFlags() throws Exception {
		File myText = folder.newFile("clientes-all.txt");
		SMAllFile.XML2Text(MAP, myText.getPath(), "TEST");
		String myResult = read(myText);
		// XML2Text also writes each element's type number and logic class: EDAD is field 1 with
		// type 1 and LCInteger logic.
		assertTrue(myResult.contains("\nsmap.field.1.name=EDAD\nsmap.field.1.type=1\n"
				+ "smap.field.1.logic=torretra.base.smap.lcfield.LCInteger"));
		assertTrue(myResult.contains("\nsmap.group.0.name=DIRECCION\nsmap.group.0.type=0\n"
				+ "smap.group.0.logic=torretra.base.smap.lcgroup.LCString"));
		// Received fields also carry their prepare and multiple flags, written as false as well as
		// true.
		assertTrue(myResult.contains("\nsmap.query.0.receive.field.0.name=NOMBRE\n"
				+ "smap.query.0.receive.field.0.prepare=true\nsmap.query.0.receive.field.0.multiple=true"));
		assertTrue(myResult.contains("\nsmap.query.1.receive.group.0.field.0.name=CALLE\n"
				+ "smap.query.1.receive.group.0.field.0.prepare=false\n"));
	}

	@Test
	public void engineKeepsAMapUntilUpdated() throws Exception {
		File myXml = folder.newFile("map.xml");
		Files.write(myXml.toPath(), "<smap name='one'/>".getBytes(StandardCharsets.UTF_8));
		SMapEngine myEngine = new SMapEngine(myXml.getPath(), "TEST");
		// The file is rewritten after the engine loaded it, so a getMap result of 'one' shows the
		// map is kept in memory until updateMap re-reads it.
		Files.write(myXml.toPath(), "<smap name='two'><query name='q' service='S'/></smap>".getBytes(StandardCharsets.UTF_8));
		assertEquals("one", myEngine.getMap(myXml.getPath()).getName());
		SMap myMap = myEngine.updateMap(myXml.getPath());
		assertEquals("two", myEngine.getMap(myXml.getPath()).getName());
		// updateMap returns the newly parsed map; an unknown query name gives null, and so do the
		// send fields of a query that has none.
		assertEquals("S", myMap.getQuery("q").getService());
		assertEquals(null, myMap.getQuery("x"));
		assertEquals(null, myMap.getQuery("q").getSendFields());
	}

	@Test
	public void engineErrors() throws Exception {
		File myXml = folder.newFile("bad.xml");
		Files.write(myXml.toPath(), "<smap name='m'><field name='F' logic='L' type='DATE'/></smap>".getBytes(StandardCharsets.UTF_8));
		// A field typed 'DATE' is expected to fail with 1038, and a file that does not exist with
		// 1031.
		assertCode(1038, myXml.getPath());
		assertCode(1031, new File(folder.getRoot(), "none.xml").getPath());
	}

	private void assertCode(int myCode, String myFile) throws Exception {
		// The constructor loads the map at once, so building the engine is the call expected to
		// fail.
		MainAssert.assertCode(myCode, () -> new SMapEngine(myFile, "TEST"));
	}
}
