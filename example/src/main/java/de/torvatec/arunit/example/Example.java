/*
 * Runs one generator over a hand-built model. main splits its arguments into a class name and
 * key=value pairs, and createGenerator turns them into a Guice injector made of the generator's
 * module plus a module of @Named constants. The generator's generate then receives the
 * SystemUnderTest from buildSystem. buildSystem creates the types and interfaces first, then two
 * atomic components whose ports use them, then the composition whose connectors join their ports.
 * Small private helpers create each model element and, for most, attach it to its owner.
 */
package de.torvatec.arunit.example;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.artop.aal.common.metamodel.AutosarReleaseDescriptor;

import org.artop.arunit.ArgumentDirectionKind;
import org.artop.arunit.ArrayType;
import org.artop.arunit.ArunitFactory;
import org.artop.arunit.AtomicComponentType;
import org.artop.arunit.BooleanType;
import org.artop.arunit.CompositionComponentType;
import org.artop.arunit.Connector;
import org.artop.arunit.DataElement;
import org.artop.arunit.DataReceiveEvent;
import org.artop.arunit.DataType;
import org.artop.arunit.Event;
import org.artop.arunit.ExplicitQueuedReceiverPortItem;
import org.artop.arunit.ExplicitQueuedSenderPortItem;
import org.artop.arunit.ImplicitReceiverPortItem;
import org.artop.arunit.ImplicitSenderPortItem;
import org.artop.arunit.IntegerType;
import org.artop.arunit.InterRunnableVariable;
import org.artop.arunit.Interface;
import org.artop.arunit.LinearScaling;
import org.artop.arunit.Operation;
import org.artop.arunit.PPort;
import org.artop.arunit.ParamPortItem;
import org.artop.arunit.ParameterElement;
import org.artop.arunit.PerInstanceMemory;
import org.artop.arunit.RPort;
import org.artop.arunit.RPortItem;
import org.artop.arunit.RealType;
import org.artop.arunit.RealTypeEncoding;
import org.artop.arunit.RecordElement;
import org.artop.arunit.RecordType;
import org.artop.arunit.ReceiverPortItem;
import org.artop.arunit.SenderPortItem;
import org.artop.arunit.ServerPortItem;
import org.artop.arunit.SynchronousClientPortItem;
import org.artop.arunit.SystemUnderTest;
import org.artop.arunit.TimingEvent;
import org.artop.arunit.generator.Generator;
import org.artop.arunit.generator.GeneratorModule;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Module;
import com.google.inject.name.Names;

import de.torvatec.arunit.cs.generator.CsGeneratorModule;
import de.torvatec.arunit.cs.generator.CsTestRteGenerator;
import de.torvatec.arunit.tcf.internal.TcfGenerator;
import de.torvatec.arunit.tcf.internal.TcfGeneratorModule;

/**
 * The start: does the host framework's part for one generator. It builds a small system under test,
 * creates the generator through Guice with the generator's module and the {@code @Named}
 * parameters given as {@code key=value} arguments, and calls {@code generate}.
 *
 * <pre>Example &lt;generator class&gt; [key=value ...]</pre>
 */
public class Example {
	/**
	 * Every model element in this class is created through this EMF factory instance.
	 */
	private static final ArunitFactory F = ArunitFactory.eINSTANCE;

	/**
	 * The parameter naming the model's AUTOSAR release, bound as an AutosarReleaseDescriptor; AUTOSAR
	 * 4 unless given.
	 */
	public static final String AUTOSAR_RELEASE = "_autosarRelease";

	/** The generator's own module, where its part has one; the base module otherwise. */
	private static final Map<String, Module> MODULES = Map.of(
			CsTestRteGenerator.class.getName(), new CsGeneratorModule(),
			TcfGenerator.class.getName(), new TcfGeneratorModule());

	/**
	 * args[0] is the generator class, and each later argument is split at its first '=' only, so
	 * a=b=c binds a to b=c. An argument without '=' has no keyValue[1] and throws
	 * ArrayIndexOutOfBoundsException. A repeated key keeps its last value.
	 */
	public static void main(String[] args) throws Exception {
		Map<String, String> params = new LinkedHashMap<>();
		for (String arg : Arrays.copyOfRange(args, 1, args.length)) {
			String[] keyValue = arg.split("=", 2);
			params.put(keyValue[0], keyValue[1]);
		}
		// main needs at least the class name argument; the model is built fresh for this one run.
		createGenerator(args[0], params).generate(buildSystem());
	}

	public static Generator createGenerator(String className, Map<String, String> params) throws ClassNotFoundException {
		// asSubclass throws ClassCastException when the named class is not a Generator.
		Class<? extends Generator> generatorClass = Class.forName(className).asSubclass(Generator.class);
		// The map is copied so that removing the release below leaves the caller's map unchanged.
		Map<String, String> constants = new LinkedHashMap<>(params);
		// The release is taken out so it is bound only as a descriptor and not also as a String
		// constant.
		String releaseName = constants.remove(AUTOSAR_RELEASE);
		AutosarReleaseDescriptor release = new AutosarReleaseDescriptor(releaseName == null ? "4.2.2" : releaseName);
		Module parameters = new AbstractModule() {
			@Override
			protected void configure() {
				// Binds each remaining key as a @Named String constant with its value.
				Names.bindProperties(binder(), constants);
				bind(AutosarReleaseDescriptor.class).annotatedWith(Names.named(AUTOSAR_RELEASE)).toInstance(release);
			}
		};
		// An unlisted class gets the base GeneratorModule. That default is built even for a listed
		// class, because getOrDefault takes it as an argument.
		Module own = MODULES.getOrDefault(className, new GeneratorModule());
		// Both modules go into one injector, so a key bound in both would make Guice fail to
		// create it.
		return Guice.createInjector(own, parameters).getInstance(generatorClass);
	}

	/**
	 * Sensor sends a speed, a status record (explicitly and implicitly) and a speed history to
	 * Controller, queues events to it and calls its SetLimit operation; the SpeedSystem composition
	 * joins them. Controller also has a mode port, a calibration parameter and an inter-runnable
	 * variable, Sensor a per-instance memory.
	 */
	public static SystemUnderTest buildSystem() {
		SystemUnderTest sut = F.createSystemUnderTest();

		// Each integer type is added to the system's type list by the helper.
		IntegerType uint8 = integer(sut, "uint8", "uint8");
		IntegerType speedType = integer(sut, "Speed_T", "uint16");
		// Speed_T carries two scalings; the speed data element below picks the first, Speed_Kmh.
		speedType.getScaling().add(scaling("Speed_Kmh", "0", "1", "100", true));
		speedType.getScaling().add(scaling("Speed_Raw", "0", "1", "1", false));
		ArrayType history = F.createArrayType();
		history.setName("SpeedHistory_A");
		history.setBaseType(uint8);
		// The array holds 4 uint8 elements; the same type backs the history data element and
		// Sensor's Samples memory.
		history.setLength(4);
		sut.getTypes().add(history);
		RecordType status = F.createRecordType();
		status.setName("Status_R");
		// Record elements keep this order, speed then valid.
		status.getElements().add(recordElement("speed", speedType));
		BooleanType bool = F.createBooleanType();
		bool.setName("boolean");
		sut.getTypes().add(bool);
		status.getElements().add(recordElement("valid", bool));
		sut.getTypes().add(status);

		Interface speedIf = F.createInterface();
		speedIf.setName("SpeedIf");
		DataElement speed = dataElement(speedIf, "speed", speedType);
		speed.setScaling(speedType.getScaling().get(0));
		DataElement statusElement = dataElement(speedIf, "status", status);
		dataElement(speedIf, "history", history);
		Interface controlIf = F.createInterface();
		controlIf.setName("ControlIf");
		Operation setLimit = F.createOperation();
		setLimit.setName("SetLimit");
		setLimit.getArguments().add(argument("limit", uint8, ArgumentDirectionKind.IN));
		setLimit.getArguments().add(argument("previous", uint8, ArgumentDirectionKind.OUT));
		controlIf.getOperations().add(setLimit);
		Interface eventIf = F.createInterface();
		eventIf.setName("EventIf");
		DataElement event = dataElement(eventIf, "eventId", uint8);
		Interface modeIf = F.createInterface();
		modeIf.setName("ModeIf");
		RealType float32 = F.createRealType();
		float32.setName("float32");
		float32.setEncoding(RealTypeEncoding.SINGLE);
		sut.getTypes().add(float32);
		Interface calibrationIf = F.createInterface();
		calibrationIf.setName("CalibrationIf");
		ParameterElement gain = F.createParameterElement();
		gain.setName("gain");
		gain.setType(float32);
		calibrationIf.getParameterElements().add(gain);

		AtomicComponentType sensor = F.createAtomicComponentType();
		sensor.setName("Sensor");
		PPort speedOut = pport(sensor, "SpeedOut", speedIf);
		// The loop runs after speedIf holds all three data elements, so SpeedOut gets one explicit
		// sender item each for speed, status and history.
		for (DataElement e : speedIf.getDataElements()) {
			SenderPortItem item = F.createExplicitSenderPortItem();
			item.setDataElement(e);
			speedOut.getItems().add(item);
		}
		// status is also written implicitly, so SpeedOut ends up with two items for it.
		ImplicitSenderPortItem statusWrite = F.createImplicitSenderPortItem();
		statusWrite.setDataElement(statusElement);
		speedOut.getItems().add(statusWrite);
		RPort limitOut = rport(sensor, "Limit", controlIf);
		// Sensor calls SetLimit through a client item on an R-port; Controller serves it on a
		// P-port of the same interface.
		SynchronousClientPortItem client = F.createSynchronousClientPortItem();
		client.setOperation(setLimit);
		limitOut.getItems().add(client);
		PPort eventsOut = pport(sensor, "Events", eventIf);
		ExplicitQueuedSenderPortItem send = F.createExplicitQueuedSenderPortItem();
		send.setDataElement(event);
		// Both ends of the event queue use length 8, set here and on the receiver.
		send.setQueueLength(8);
		eventsOut.getItems().add(send);
		TimingEvent cyclic = F.createTimingEvent();
		cyclic.setPeriod(0.01f);
		event(sensor, cyclic, "Sensor_Cyclic");
		PerInstanceMemory samples = F.createPerInstanceMemory();
		samples.setName("Samples");
		samples.setType(history);
		sensor.getPerInstanceMemories().add(samples);

		AtomicComponentType controller = F.createAtomicComponentType();
		controller.setName("Controller");
		RPort speedIn = rport(controller, "SpeedIn", speedIf);
		// Mirrors the sender loop: one explicit receiver item for each of the three data elements.
		for (DataElement e : speedIf.getDataElements()) {
			ReceiverPortItem item = F.createExplicitReceiverPortItem();
			item.setDataElement(e);
			speedIn.getItems().add(item);
		}
		ImplicitReceiverPortItem statusRead = F.createImplicitReceiverPortItem();
		statusRead.setDataElement(statusElement);
		speedIn.getItems().add(statusRead);
		PPort limitIn = pport(controller, "Limit", controlIf);
		ServerPortItem server = F.createServerPortItem();
		server.setOperation(setLimit);
		limitIn.getItems().add(server);
		RPort eventsIn = rport(controller, "Events", eventIf);
		ExplicitQueuedReceiverPortItem receive = F.createExplicitQueuedReceiverPortItem();
		receive.setDataElement(event);
		receive.setQueueLength(8);
		eventsIn.getItems().add(receive);
		rport(controller, "Mode", modeIf).getItems().add(F.createModeReceiverPortItem());
		ParamPortItem calibration = F.createParamPortItem();
		calibration.setParameterElement(gain);
		rport(controller, "Calibration", calibrationIf).getItems().add((RPortItem) calibration);
		DataReceiveEvent onSpeed = F.createDataReceiveEvent();
		onSpeed.setDataElement(speed);
		// Controller_OnSpeed is started by the speed element's reception and writes LastSpeed,
		// which Controller_SetLimit reads.
		org.artop.arunit.Runnable onSpeedRunnable = event(controller, onSpeed, "Controller_OnSpeed");
		InterRunnableVariable lastSpeed = F.createInterRunnableVariable();
		lastSpeed.setName("LastSpeed");
		lastSpeed.setType(speedType);
		onSpeedRunnable.getWrittenVariables().add(lastSpeed);
		// Built by hand rather than with event, since the server item starts it and no event is
		// attached.
		org.artop.arunit.Runnable serverRunnable = F.createRunnable();
		serverRunnable.setName("Controller_SetLimit");
		serverRunnable.setSymbol("Controller_SetLimit");
		controller.getRunnables().add(serverRunnable);
		server.getServerRunnables().add(serverRunnable);
		serverRunnable.getReadVariables().add(lastSpeed);

		CompositionComponentType system = F.createCompositionComponentType();
		system.setName("SpeedSystem");
		system.getComponents().add(sensor);
		system.getComponents().add(controller);
		// Each connector goes from a P-port to an R-port: speed and events flow from Sensor to
		// Controller, while for SetLimit the provider is Controller's Limit port.
		system.getConnectors().add(connector(speedOut, speedIn));
		system.getConnectors().add(connector(limitIn, limitOut));
		system.getConnectors().add(connector(eventsOut, eventsIn));

		// The system lists both atomic components as well as the composition that holds them.
		sut.getComponents().add(sensor);
		sut.getComponents().add(controller);
		sut.getComponents().add(system);
		return sut;
	}

	/**
	 * Adds the type to the system so generators see it among the system's types.
	 */
	private static IntegerType integer(SystemUnderTest sut, String name, String nativeDeclaration) {
		IntegerType type = F.createIntegerType();
		type.setName(name);
		type.setNativeDeclaration(nativeDeclaration);
		sut.getTypes().add(type);
		return type;
	}

	/**
	 * The scaling is returned unattached for the caller to add to a type; offset, factor and
	 * denominator are kept as strings.
	 */
	private static LinearScaling scaling(String name, String offset, String factor, String denominator, boolean physToInternal) {
		LinearScaling scaling = F.createLinearScaling();
		scaling.setName(name);
		scaling.setOffset(offset);
		scaling.setFactor(factor);
		scaling.setDenominator(denominator);
		scaling.setPhysToInternal(physToInternal);
		return scaling;
	}

	/**
	 * Returned unattached; the caller adds it to a record's elements.
	 */
	private static RecordElement recordElement(String name, DataType type) {
		RecordElement element = F.createRecordElement();
		element.setName(name);
		element.setType(type);
		return element;
	}

	/**
	 * Attached to the interface when created, so the interface's data elements follow call order.
	 */
	private static DataElement dataElement(Interface owner, String name, DataType type) {
		DataElement element = F.createDataElement();
		element.setName(name);
		element.setType(type);
		owner.getDataElements().add(element);
		return element;
	}

	/**
	 * Returned unattached; the caller adds it to an operation's arguments.
	 */
	private static org.artop.arunit.Argument argument(String name, DataType type, ArgumentDirectionKind direction) {
		org.artop.arunit.Argument argument = F.createArgument();
		argument.setName(name);
		argument.setType(type);
		argument.setDirection(direction);
		return argument;
	}

	/**
	 * Attached to the owner when created, so the component's ports follow call order.
	 */
	private static PPort pport(AtomicComponentType owner, String name, Interface providedInterface) {
		PPort port = F.createPPort();
		port.setName(name);
		port.setProvidedInterface(providedInterface);
		owner.getPorts().add(port);
		return port;
	}

	private static RPort rport(AtomicComponentType owner, String name, Interface requiredInterface) {
		RPort port = F.createRPort();
		port.setName(name);
		port.setRequiredInterface(requiredInterface);
		owner.getPorts().add(port);
		return port;
	}

	/** Adds a runnable named after its symbol, started by the event. */
	private static org.artop.arunit.Runnable event(AtomicComponentType owner, Event event, String symbol) {
		// The event is linked to the new runnable, and both are added to the owner.
		org.artop.arunit.Runnable runnable = F.createRunnable();
		runnable.setName(symbol);
		runnable.setSymbol(symbol);
		owner.getRunnables().add(runnable);
		event.setRunnable(runnable);
		owner.getEvents().add(event);
		return runnable;
	}

	/**
	 * Returned unattached; the caller adds it to the composition's connectors.
	 */
	private static Connector connector(PPort provider, RPort requester) {
		Connector connector = F.createConnector();
		connector.setProvider(provider);
		connector.setRequester(requester);
		return connector;
	}
}
