/*
 * Launches the assembled workbench once, in a separate JVM, before all tests and sends its merged
 * output to target/it/workbench.log. Each test then searches that text for the lines
 * ConverterStartup printed. A copied config.ini is used, so target/eclipse itself stays unchanged.
 */
package de.pelravan.manager.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the workbench that the build assembled under target/eclipse, with the test plug-in
 * (target/test-classes) whose ConverterStartup drives the views, and checks what it printed.
 */
class ConverterWorkbenchIT {

	private static String out;

	@BeforeAll
	static void runWorkbench() throws Exception {
		Path eclipse = Path.of("target/eclipse").toAbsolutePath();
		Path it = Path.of("target/it").toAbsolutePath();
		Files.createDirectories(it.resolve("configuration"));
		String ini = Files.readString(eclipse.resolve("configuration/config.ini"));
		// replaceFirst puts the test-classes directory at the head of osgi.bundles, and -clean
		// makes Equinox drop cached state so the edited list is read.
		Files.writeString(it.resolve("configuration/config.ini"), ini.replaceFirst("osgi.bundles=",
				"osgi.bundles=reference:file:" + Path.of("target/test-classes").toAbsolutePath() + "/,"));
		File log = it.resolve("workbench.log").toFile();
		Process workbench = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-jar",
				eclipse.resolve("plugins/org.eclipse.equinox.launcher-1.6.900.jar").toString(), "-configuration", it.resolve("configuration").toString(),
				"-application", "org.eclipse.ui.ide.workbench", "-data", it.resolve("workspace").toString(), "-consoleLog", "-clean")
				.redirectErrorStream(true).redirectOutput(log).start();
		// A workbench that hangs is killed after two minutes; whatever it logged until then is
		// still read, and missing lines fail the tests.
		if (!workbench.waitFor(2, TimeUnit.MINUTES))
			workbench.destroyForcibly();
		out = Files.readString(log.toPath());
	}

	private static void assertPrinted(String... lines) {
		for (String line : lines)
			assertTrue(out.contains("TEST " + line + "\n"), line + " not in:\n" + out);
	}

	@Test
	void showViewOpensBothViews() {
		assertPrinted("view: Universal Sender in EIB Manager shows UniversalSender",
				"view: Converter in EIB Manager shows Converter");
	}

	@Test
	void asciiAndHexConvertBothWays() {
		assertPrinted("hex: 4869", "ascii: Hi!");
	}

	@Test
	void eachAddressFieldRewritesTheOthers() {
		// 2/259 is 2<<11 | 259 = 4355, hex 1103; since 259 = 1<<8 | 3, the three-layer form is
		// 2/1/3.
		assertPrinted("eib3: 1/2/3|1/515|2563|0a03", "eib2: 2/1/3|2/259|4355|1103", "eib1: 0/0/10|0/10|10|000a",
				"eibHex: 2/1/3|2/259|4355|1103", "invalid: 1/2/300|||");
	}

	@Test
	void addressTextFiltersAndColours() {
		assertPrinted("colour: DEFAULT_YELLOW", "filter: 1/2/3 DEFAULT_GREEN", "letter: 1/2/3", "colour: DEFAULT_RED");
	}

	@Test
	void pickedAddressFillsTheFields() {
		assertPrinted("hovered: 1/0/53", "selected: 1 1/0/53 width 4", "picked: 1/0/53|1/53|2101|0835");
	}
}
