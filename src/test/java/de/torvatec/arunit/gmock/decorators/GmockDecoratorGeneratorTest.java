/*
 * Runs the gmock decorator generator on the model from Example.buildSystem, writing into a
 * per-test temporary folder, and checks the generated C++ headers and sources by exact substrings
 * and regular expressions. Each test calls generate with optional key/value parameter pairs and
 * then inspects the output through read, for one file, or files, for the sorted set of all
 * relative paths. assertDefinesAllDeclared pairs each header with its .cpp to check that every
 * body-less member declaration has a definition. Some tests first add a timing event or a client
 * port to the model so the generator reaches a particular branch.
 */
package de.torvatec.arunit.gmock.decorators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.artop.arunit.Argument;
import org.artop.arunit.ArgumentDirectionKind;
import org.artop.arunit.ArunitFactory;
import org.artop.arunit.AtomicComponentType;
import org.artop.arunit.DataType;
import org.artop.arunit.Interface;
import org.artop.arunit.Operation;
import org.artop.arunit.PPort;
import org.artop.arunit.RPort;
import org.artop.arunit.SynchronousClientPortItem;
import org.artop.arunit.SystemUnderTest;
import org.artop.arunit.TimingEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.torvatec.arunit.example.Example;

class GmockDecoratorGeneratorTest {
	/**
	 * Shared EMF factory, used only by tests that add elements to the example model before
	 * generating.
	 */
	private static final ArunitFactory F = ArunitFactory.eINSTANCE;

	/**
	 * JUnit creates and injects a fresh directory for each test method, so files from one test
	 * never appear in another.
	 */
	@TempDir
	Path out;

	/**
	 * Parameters come in key/value pairs, keys at even and values at odd positions; an odd count
	 * throws ArrayIndexOutOfBoundsException at keyValues[i + 1]. The output path is put first, so
	 * a pair with the same key replaces it.
	 */
	private void generate(SystemUnderTest sut, String... keyValues) throws Exception {
		Map<String, String> params = new HashMap<>();
		params.put(GmockDecoratorGenerator.PARAM_OUTPUT_PATH, out.toString());
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		// The generator is looked up by its class name and configured only through the parameter
		// map.
		Example.createGenerator(GmockDecoratorGenerator.class.getName(), params).generate(sut);
	}

	private String read(String relativePath) throws Exception {
		return Files.readString(out.resolve(relativePath));
	}

	/**
	 * Files.walk descends into every subfolder, and only regular files are kept, as paths relative
	 * to the output root. The TreeSet lets a test compare the result with assertEquals regardless
	 * of walk order. Try-with-resources closes the walk stream, which holds open directory
	 * handles.
	 */
	private TreeSet<String> files() throws Exception {
		try (Stream<Path> paths = Files.walk(out)) {
			return paths.filter(Files::isRegularFile).map(p -> out.relativize(p).toString()).collect(Collectors.toCollection(TreeSet::new));
		}
	}

	/** Every member function that the class in the header declares without a body is defined in the .cpp. */
	private void assertDefinesAllDeclared(String header, String impl, String className) throws Exception {
		String h = read(header), cpp = read(impl);
		// Multiline mode lets ^ match at each line start, and the negative lookahead skips lines
		// beginning with return. The pattern takes an optional virtual or explicit, one or more
		// type tokens, an optional ~, the captured name, a parameter list without ; or {, an
		// optional const and a closing semicolon. Inline bodies are therefore not matched; for
		// example "virtual Std_ReturnType Rte_Write_SpeedOut_history(const uint8* history);"
		// captures Rte_Write_SpeedOut_history.
		Matcher declared = Pattern.compile("(?m)^\\s*(?!return\\b)(?:virtual |explicit )?(?:[\\w:<>*,]+\\s+)+~?(\\w+)\\s?\\([^;{]*\\)( const)?;").matcher(h);
		int count = 0;
		while (declared.find()) {
			count++;
			// The definition pattern allows a space after "::" and before "(", matching output
			// such as "Rte_Sensor_BufferDecorator:: Rte_Write_SpeedOut_speed (". The class name
			// goes into the regex unescaped, which works because the names used here are plain
			// word characters.
			assertTrue(Pattern.compile(className + "::\\s*~?" + declared.group(1) + "\\s?\\(").matcher(cpp).find(),
					declared.group(1) + " is declared in " + header + " but not defined in " + impl);
		}
		// Requiring more than five matches keeps the test from passing vacuously when the
		// declaration regex stops matching the generated header layout.
		assertTrue(count > 5, header);
	}

	@Test
	void bufferDecoratorsForEveryAtomicComponent() throws Exception {
		generate(Example.buildSystem());
		for (String c : new String[] { "Sensor", "Controller" }) {
			assertDefinesAllDeclared(c + "/Rte_" + c + "_BufferDecorator.h", c + "/Rte_" + c + "_BufferDecorator.cpp", "Rte_" + c + "_BufferDecorator");
		}
		String cpp = read("Sensor/Rte_Sensor_BufferDecorator.cpp");
		// The exact text, including the odd spacing, shows that a write is first forwarded to the
		// wrapped component and the value is then stored in its buffer member.
		assertTrue(cpp.contains("Std_ReturnType Rte_Sensor_BufferDecorator:: Rte_Write_SpeedOut_speed (Speed_T speed)\n{\n"
				+ "    Std_ReturnType _returnValue = _component->Rte_Write_SpeedOut_speed(speed);\n    // save to buffer ...\n"
				+ "     _Rte_Write_SpeedOut_speed_Buf = speed;\n"), cpp);
		// The array element is copied with memcpy, sized as the element type times the array
		// length of 4.
		assertTrue(cpp.contains("memcpy( _Rte_Write_SpeedOut_history_Buf, history, sizeof(uint8)*4);"), cpp);
		// A record read comes back through a pointer, so the buffer takes the dereferenced value.
		assertTrue(read("Controller/Rte_Controller_BufferDecorator.cpp").contains("_Rte_Read_SpeedIn_status_Buf = *status;"));
		assertFalse(files().contains("SpeedSystem/Rte_SpeedSystem_BufferDecorator.h"));
	}

	@Test
	void fixtureBasesForEveryComponent() throws Exception {
		// Fixture bases are produced for the composition as well as for both atomic components.
		generate(Example.buildSystem());
		for (String c : new String[] { "Sensor", "Controller", "SpeedSystem" }) {
			assertDefinesAllDeclared(c + "/" + c + "_FixtureBase.h", c + "/" + c + "_FixtureBase.cpp", c + "_FixtureBase");
		}
		String sensor = read("Sensor/Sensor_FixtureBase.cpp");
		// Initializer order in the Sensor fixture: the mock, a reference to it, a buffer decorator
		// built from the mock's address, a reference to that decorator, then the clock at 0.
		assertTrue(sensor.contains("Sensor_FixtureBase::Sensor_FixtureBase() :\n    _mock_Sensor()\n    , _mock(_mock_Sensor)\n"
				+ "    , _rteBuffer_Sensor(&_mock_Sensor)\n    , _rteBuffer(_rteBuffer_Sensor)\n    , _currentTime(0)\n"), sensor);
		// With trace decoration off by default, no trace member is emitted.
		assertFalse(sensor.contains("_rteTrace"), sensor);
		String controller = read("Controller/Controller_FixtureBase.cpp");
		// The default action for a record read zero-fills the caller's buffer with memset over
		// sizeof(Status_R) and returns RTE_E_OK.
		assertTrue(controller.contains("ON_CALL(_mock_Controller, Rte_Read_SpeedIn_status(::testing::_)).WillByDefault("
				+ "::testing::Invoke([](void* data) { std::memset(data, 0, sizeof(Status_R)); return RTE_E_OK; }));"), controller);
		assertTrue(controller.contains("ON_CALL(_mock_Controller, Rte_Prm_Calibration_gain()).WillByDefault(::testing::Return(0));"), controller);
		String system = read("SpeedSystem/SpeedSystem_FixtureBase.cpp");
		// The composition fixture holds one mock and one buffer decorator per contained component,
		// then the clock, and constructs the composition member last.
		assertTrue(system.contains("    _mock_Sensor()\n    , _mock_Controller()\n    , _rteBuffer_Sensor(&_mock_Sensor)\n"
				+ "    , _rteBuffer_Controller(&_mock_Controller)\n    , _currentTime(0)\n"), system);
		assertTrue(system.contains("    , _composition()\n{"), system);
	}

	@Test
	void fixtureRunCallsEachCyclicRunnableWhenItsPeriodIsDue() throws Exception {
		SystemUnderTest sut = Example.buildSystem();
		AtomicComponentType sensor = (AtomicComponentType) sut.getComponents().get(0);
		// The added timing event is attached to Sensor's first runnable without setting a period,
		// beside the event the example already defines.
		TimingEvent never = F.createTimingEvent();
		never.setRunnable(sensor.getRunnables().get(0));
		sensor.getEvents().add(never);
		generate(sut);
		String header = read("Sensor/Sensor_FixtureBase.h");
		assertTrue(header.contains("static const unsigned SENSOR_CYCLIC_PERIOD_MS = 10u;"), header);
		// Splitting on the constant name and subtracting one counts its occurrences, which holds
		// as long as the header does not end with that name. Exactly one occurrence means the
		// added event produced no second constant.
		assertEquals(1, header.split("SENSOR_CYCLIC_PERIOD_MS").length - 1, header);
		String cpp = read("Sensor/Sensor_FixtureBase.cpp");
		// The generated loop advances one millisecond per iteration and runs the runnable on its
		// first pass or once the period has elapsed. Example: a run of 25 ms from time 0 executes
		// it at 0, 10 and 20 and leaves the clock at 25.
		assertTrue(cpp.contains("    for (unsigned i = 0; i < ms; ++i)\n    {\n"
				+ "        if (!_Sensor_Cyclic_WasExecuted || _currentTime - _Sensor_Cyclic_LastRunTime >= SENSOR_CYCLIC_PERIOD_MS)\n        {\n"
				+ "            Sensor_Cyclic();\n            _Sensor_Cyclic_LastRunTime = _currentTime;\n"
				+ "            _Sensor_Cyclic_WasExecuted = true;\n        }\n        setTime(_currentTime + 1);\n    }\n"), cpp);
		// Controller has no cyclic runnable, so no period constant or check is emitted for it.
		assertFalse(read("Controller/Controller_FixtureBase.cpp").contains("PERIOD_MS"));
	}

	@Test
	void traceDecoratorsAndDumpsWithTraceOn() throws Exception {
		// The flag is passed as the string "true", like every other parameter value.
		generate(Example.buildSystem(), GmockDecoratorGenerator.PARAM_TRACE_DECO_ON, "true");
		for (String c : new String[] { "Sensor", "Controller" }) {
			assertDefinesAllDeclared(c + "/Rte_" + c + "_CanoeTraceDump.h", c + "/Rte_" + c + "_CanoeTraceDump.cpp", "Rte_" + c + "_CanoeTraceDump");
			assertTrue(read(c + "/Rte_" + c + "_TraceDecorator.cpp").contains("Rte_" + c + "_TraceDecorator::Rte_" + c + "_TraceDecorator("));
		}
		// The trace decorator is built on the buffer decorator's address, giving the chain trace
		// over buffer over mock.
		assertTrue(read("Sensor/Sensor_FixtureBase.cpp").contains("    , _rteTrace_Sensor(&_rteBuffer_Sensor)\n    , _rteTrace(_rteTrace_Sensor)\n"));
		// setTime updates the fixture clock and passes the same time on to the trace decorator.
		assertTrue(read("Sensor/Sensor_FixtureBase.cpp").contains("    _currentTime = ms;\n    _rteTrace_Sensor.setTime(ms);\n"));
		assertFalse(files().contains("SpeedSystem/Rte_SpeedSystem_TraceDecorator.h"));
	}

	@Test
	void traceFiltersSplitStandardRecordAndArrayPorts() throws Exception {
		generate(Example.buildSystem(), GmockDecoratorGenerator.PARAM_TRACE_DECO_ON, "true");
		String trace = read("Controller/Rte_Controller_TraceDecorator.h");
		// A plain data element is traced as a vector of (value, time) pairs.
		assertTrue(trace.contains("std::vector<std::pair<Speed_T,unsigned> > _Rte_Read_SpeedIn_speed_Trace;"), trace);
		// A record is traced field by field, each field getting its own vector tagged "// STRUCT".
		assertTrue(trace.contains("std::vector<std::pair<boolean,unsigned> > _Rte_Read_SpeedIn_status_valid_Trace; // STRUCT"), trace);
		// Neither the array element nor the implicit read gets a trace vector.
		assertFalse(trace.contains("_Rte_Read_SpeedIn_history_Trace"), trace);
		assertFalse(trace.contains("_Rte_IRead_SpeedIn_status"), trace);
		// The implicit read still exists in the decorator, but only forwards to the wrapped
		// component.
		assertTrue(read("Controller/Rte_Controller_TraceDecorator.cpp").contains("const Status_R* Rte_Controller_TraceDecorator::"
				+ "Rte_IRead_SpeedIn_status(void)\n{\n\treturn _component->Rte_IRead_SpeedIn_status();\n"));
		String dump = read("Controller/Rte_Controller_CanoeTraceDump.h");
		// The dump keeps one const_iterator per trace vector, including a separate one for the
		// record read's return values.
		assertTrue(dump.contains("    std::vector<std::pair<Speed_T,unsigned> >::const_iterator _Rte_Read_SpeedIn_speed_BufItr;\n"), dump);
		assertTrue(dump.contains("    std::vector<std::pair<Std_ReturnType,unsigned> >::const_iterator _Rte_Read_SpeedIn_status_returnValueItr;\n"), dump);
		assertTrue(dump.contains("    std::vector<std::pair<Speed_T,unsigned> >::const_iterator _Rte_Read_SpeedIn_status_speed_BufItr;\n"), dump);
		assertTrue(dump.contains("    void writeAscData_Rte_Read_SpeedIn_status_TraceReturn(unsigned time);\n"), dump);
		String dumpCpp = read("Controller/Rte_Controller_CanoeTraceDump.cpp");
		// The array trace is registered in the dbc map, but no ASC writer function is generated
		// for it.
		assertTrue(dumpCpp.contains("_dbcMap[\"Rte_Read_SpeedIn_history_Trace\"]"), dumpCpp);
		assertFalse(dumpCpp.contains("writeAscData_Rte_Read_SpeedIn_history_Trace"), dumpCpp);
	}

	@Test
	void flatAndCompositionOnlyChooseFoldersAndComponents() throws Exception {
		// The flat flag puts files directly in the output root without component folders, and
		// composition-only limits output to the composition's fixture, so the set must match
		// exactly.
		generate(Example.buildSystem(), GmockDecoratorGeneratorFacade.GMOCK_DECO_FLAT, "true", GmockDecoratorGenerator.PARAM_COMPOSITION_ONLY, "true");
		assertEquals(new TreeSet<>(java.util.List.of("SpeedSystem_FixtureBase.cpp", "SpeedSystem_FixtureBase.h")), files());
		// The second run writes into the same folder; containsAll only requires the atomic
		// components' files to be among those present.
		generate(Example.buildSystem(), GmockDecoratorGeneratorFacade.GMOCK_DECO_FLAT, "true");
		assertTrue(files().containsAll(java.util.List.of("Rte_Sensor_BufferDecorator.h", "Rte_Controller_BufferDecorator.cpp", "Controller_FixtureBase.h")));
	}

	@Test
	void beforeAutosar4BothArrayPassingsComeOut() throws Exception {
		// With AUTOSAR release 3.2.1, array parameters come out in both pointer forms, switched by
		// RTE_PTR2ARRAYBASETYPE_PASSING.
		generate(Example.buildSystem(), Example.AUTOSAR_RELEASE, "3.2.1", GmockDecoratorGenerator.PARAM_TRACE_DECO_ON, "true");
		String trace = read("Sensor/Rte_Sensor_TraceDecorator.cpp");
		// The record write must appear exactly once, so the array switch is not applied to
		// non-array elements.
		assertEquals(1, trace.split("TraceDecorator::Rte_Write_SpeedOut_status\\(").length - 1, trace);
		String h = read("Sensor/Rte_Sensor_BufferDecorator.h");
		assertTrue(h.contains("\t#ifdef RTE_PTR2ARRAYBASETYPE_PASSING\n"), h);
		assertTrue(h.contains("virtual Std_ReturnType Rte_Write_SpeedOut_history(const uint8* history);"), h);
		assertTrue(h.contains("\t#else // RTE_PTR2ARRAYBASETYPE_PASSING\n"), h);
		assertTrue(h.contains("virtual Std_ReturnType Rte_Write_SpeedOut_history(const SpeedHistory_A* history);"), h);
		assertTrue(read("Controller/Controller_FixtureBase.h").contains("#ifdef RTE_PTR2ARRAYBASETYPE_PASSING"));
		// Under the default release, the same header carries no conditional blocks at all.
		generate(Example.buildSystem());
		assertFalse(read("Sensor/Rte_Sensor_BufferDecorator.h").contains("#ifdef"));
	}

	@Test
	void implicitWritesAndLongClientCallsUseTheDeclaredBuffers() throws Exception {
		SystemUnderTest sut = Example.buildSystem();
		AtomicComponentType sensor = (AtomicComponentType) sut.getComponents().get(0);
		// Builds an interface with one operation of eleven IN arguments, the first typed as the
		// array SpeedHistory_A and the rest with the model's first type. A client port requiring
		// it is then added to Sensor.
		Interface logIf = F.createInterface();
		logIf.setName("LogIf");
		Operation log = F.createOperation();
		log.setName("Log");
		DataType history = sut.getTypes().stream().filter(t -> "SpeedHistory_A".equals(t.getName())).findFirst().get();
		for (int i = 0; i < 11; i++) {
			Argument a = F.createArgument();
			a.setName("a" + i);
			a.setType(i == 0 ? history : sut.getTypes().get(0));
			a.setDirection(ArgumentDirectionKind.IN);
			log.getArguments().add(a);
		}
		logIf.getOperations().add(log);
		RPort logPort = F.createRPort();
		logPort.setName("Logger");
		logPort.setRequiredInterface(logIf);
		SynchronousClientPortItem client = F.createSynchronousClientPortItem();
		client.setOperation(log);
		logPort.getItems().add(client);
		sensor.getPorts().add(logPort);
		generate(sut);
		String cpp = read("Sensor/Rte_Sensor_BufferDecorator.cpp");
		// The implicit write reference defaults to the address of the decorator's own buffer
		// member, declared in the header as checked next.
		assertTrue(cpp.contains("ON_CALL(*this,Rte_IWriteRef_SpeedOut_status()).WillByDefault(::testing::Return(&_Rte_IWrite_SpeedOut_status_Buf));"), cpp);
		assertTrue(read("Sensor/Rte_Sensor_BufferDecorator.h").contains("Status_R _Rte_IWrite_SpeedOut_status_Buf;"));
		assertFalse(cpp.contains("get_Rte_IWrite_SpeedOut_status_ReturnValue"), cpp);
		// The long client call is forwarded as a single container object instead of eleven
		// separate arguments.
		assertTrue(cpp.contains("Std_ReturnType _returnValue = _component->Rte_Call_Logger_Log(container);"), cpp);
		// The array argument is copied out of the container's member, with its size taken from the
		// array type.
		assertTrue(cpp.contains("memcpy( _Rte_Call_Logger_Log_a0_Buf, container.a0, sizeof(SpeedHistory_A) /* ORIG MEMCPY */);"), cpp);
		assertFalse(cpp.contains("container.null"), cpp);
	}
}
