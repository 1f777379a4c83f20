/*
 * Tests the TCF generator on the example system, writing into a per-test temporary folder. Without
 * a config file, it writes one .tcf file per component plus a scalings file. A config file with
 * lines of the form name::relative path::comma-separated components writes only those
 * compositions, and the RTE-events parameter adds callRunnable tags naming the runnable a data
 * element triggers. The last test calls protectedKeyword and tCFCompatibilityProtector directly.
 */
package de.torvatec.arunit.tcf.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.artop.arunit.SystemUnderTest;
import org.artop.arunit.generator.Generator;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.torvatec.arunit.example.Example;

class TcfGeneratorTest {
	@TempDir
	Path out;

	private void generate(String... keyValues) throws Exception {
		Map<String, String> params = new HashMap<>();
		params.put(TcfGenerator.PARAM_OUTPUT_PATH, out.toString());
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		Example.createGenerator(TcfGenerator.class.getName(), params).generate(Example.buildSystem());
	}

	private String read(String relativePath) throws Exception {
		return Files.readString(out.resolve(relativePath));
	}

	/**
	 * Lines are joined with "\n" and no trailing newline, and the file sits in the output folder
	 * itself, next to the generated files.
	 */
	private Path config(String... lines) throws Exception {
		return Files.write(out.resolve("tcf.config"), String.join("\n", lines).getBytes());
	}

	@Test
	void withoutConfigWritesEveryComponentAndTheScalings() throws Exception {
		generate();
		String sensor = read("Sensor/Sensor.tcf");
		assertTrue(sensor.startsWith("SWCs {\n    SWC Sensor {\n"), sensor);
		assertTrue(sensor.contains("PPort SpeedOut {\n            DataElem speed [PrimitiveType Speed_T <<Speed_Kmh>>]  \n"), sensor);
		assertTrue(sensor.contains("Argument previous [PrimitiveType uint8] [OUT]"), sensor);
		assertTrue(sensor.contains("DataElem history [ArrayType SpeedHistory_A [PrimitiveType uint8 size 4]]"), sensor);
		String controller = read("Controller/Controller.tcf");
		assertTrue(controller.contains("RPort Events {\n            DataElem eventId [PrimitiveType uint8] [queued] \n"), controller);
		assertTrue(controller.contains("RPort Calibration {\n            CalprmElem gain [PrimitiveType float32]\n"), controller);
		String system = read("SpeedSystem/SpeedSystem.tcf");
		// In the connect block, each connection names the requiring port first and the providing
		// port after "with".
		assertTrue(system.startsWith("Composition SpeedSystem {\n    Sensor\n    Controller\n    connect {    \n"
				+ "        Controller.Events with Sensor.Events\n        Controller.SpeedIn with Sensor.SpeedOut\n"
				+ "        Sensor.Limit with Controller.Limit\n    }\n}\nSWCs{\n"), system);
		assertFalse(system.contains("callRunnable"), system);
		// The scaling is written as a Linear entry with three numbers, the same name that appears
		// in angle brackets on the speed element.
		assertEquals("Scalings {\n    Linear Speed_Kmh (0, 1, 100)\n}\n", read("scalings.tcf"));
	}

	@Test
	void withConfigWritesEachReadyCompositionWithItsRteEvents() throws Exception {
		// Empty and whitespace-only lines are accepted without aborting the run, unlike the
		// two-field line at 484. The first line names an unknown component, and its file is not
		// written.
		Path config = config("// a comment::x.tcf::Nobody", "", "SpeedSystem::system/SpeedSystem.tcf::Sensor,Controller", " ", "");
		generate(TcfGenerator.PARAM_CONFIG_PATH, config.toString(), TcfGenerator.PARAM_GENERATE_RTEEVENTS, "true");
		String system = read("system/SpeedSystem.tcf");
		assertTrue(system.contains("        Controller.SpeedIn with Sensor.SpeedOut\n        Sensor.Limit with Controller.Limit\n"), system);
		assertTrue(system.contains("DataElem speed [PrimitiveType Speed_T <<Speed_Kmh>>]  [callRunnable=Controller_OnSpeed]\n"), system);
		assertFalse(Files.exists(out.resolve("x.tcf")));
		// Once a config is given, the per-component folders are not written.
		assertFalse(Files.exists(out.resolve("Sensor")));
	}

	@Test
	void aSecondRunRepeatsNoRunnable() throws Exception {
		Path config = config("SpeedSystem::system/SpeedSystem.tcf::Sensor,Controller");
		// The same generator and model are used for two runs, and the composition file must still
		// carry the tag.
		Generator generator = Example.createGenerator(TcfGenerator.class.getName(), Map.of(TcfGenerator.PARAM_OUTPUT_PATH,
				out.toString(), TcfGenerator.PARAM_CONFIG_PATH, config.toString(), TcfGenerator.PARAM_GENERATE_RTEEVENTS, "true"));
		SystemUnderTest sut = Example.buildSystem();
		generator.generate(sut);
		generator.generate(sut);
		String system = read("system/SpeedSystem.tcf");
		assertTrue(system.contains("[callRunnable=Controller_OnSpeed]\n"), system);
	}

	@Test
	void configLinesWithUnknownComponentsOrWithoutRteEventsWriteNoFileOrNoTags() throws Exception {
		// A line naming an unknown component writes no file, while a single-component line gets an
		// empty connect block. Without the RTE-events parameter, no callRunnable tags are written.
		Path config = config("Partial::partial.tcf::Sensor,Nobody", "Only::only/Sensor.tcf::Sensor");
		generate(TcfGenerator.PARAM_CONFIG_PATH, config.toString());
		assertFalse(Files.exists(out.resolve("partial.tcf")));
		String only = read("only/Sensor.tcf");
		assertTrue(only.contains("    Sensor\n    connect {    \n    }\n"), only);
		assertFalse(only.contains("callRunnable"), only);
	}

	@Test
	void aConfigLineWithoutThreeFieldsAbortsTheRun() throws Exception {
		Path config = config("SpeedSystem::system.tcf");
		Exception e = assertThrows(Exception.class,
				() -> generate(TcfGenerator.PARAM_CONFIG_PATH, config.toString()));
		assertEquals("Following configuration line does not satisfy criteria", e.getMessage());
		// A config path that does not exist also makes generate throw.
		assertThrows(Exception.class, () -> generate(TcfGenerator.PARAM_CONFIG_PATH, out.resolve("missing").toString()));
	}

	@Test
	void keywordsAreProtectedAndNestedComplexTypesCommentedOut() {
		TcfGenerator generator = new TcfGenerator();
		// A name that is a TCF keyword is prefixed with "^"; other names are returned unchanged.
		assertEquals("^Size", generator.protectedKeyword("Size"));
		assertEquals("speed", generator.protectedKeyword("speed"));
		String kept = "DataElem E [ArrayType A [PrimitiveType T size 4]]";
		// An array of a primitive type is left as is. An array of a record is commented out on one
		// line, with its newline replaced by a space and a "// tCF incompatible" marker added.
		assertEquals(kept, generator.tCFCompatibilityProtector(kept));
		String nested = generator.tCFCompatibilityProtector("DataElem E [ArrayType A [RecordType R {\n}]]");
		assertTrue(nested.startsWith("//DataElem E [ArrayType A [RecordType R { }]]// tCF incompatible"), nested);
	}
}
