/*
 * Tests the virtual RTE generator, which adds a mirror component named Tester and a composition
 * for a target component, generates the RTE through them and then removes them from the model
 * again. generate writes to a "virtual" subfolder and sets target and mirror names. The later
 * tests call VirtualComponentTransformer directly to inspect the created model. Its result has the
 * mirror first and the composition second, and the mirror's ports follow the target's port order,
 * with each item turned to the opposite role.
 */
package de.torvatec.arunit.gmock.virtual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.artop.arunit.ArunitFactory;
import org.artop.arunit.AtomicComponentType;
import org.artop.arunit.ComponentType;
import org.artop.arunit.CompositionComponentType;
import org.artop.arunit.Connector;
import org.artop.arunit.DataElement;
import org.artop.arunit.DelegationConnector;
import org.artop.arunit.ExplicitQueuedReceiverPortItem;
import org.artop.arunit.ExplicitQueuedSenderPortItem;
import org.artop.arunit.ExplicitReceiverPortItem;
import org.artop.arunit.ExplicitSenderPortItem;
import org.artop.arunit.ImplicitSenderPortItem;
import org.artop.arunit.PPort;
import org.artop.arunit.RPort;
import org.artop.arunit.ServerPortItem;
import org.artop.arunit.SynchronousClientPortItem;
import org.artop.arunit.SystemUnderTest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.inject.Guice;

import de.torvatec.arunit.example.Example;
import de.torvatec.arunit.gmock.virtual.internal.VirtualComponentTransformer;

class VirtualRteGeneratorTest {
	private static final ArunitFactory F = ArunitFactory.eINSTANCE;

	@TempDir
	Path out;

	/**
	 * Every run sets the mirror's name to "Tester"; the target argument picks which model
	 * component is mirrored.
	 */
	private void generate(SystemUnderTest sut, String target, String... keyValues) throws Exception {
		Map<String, String> params = new HashMap<>();
		params.put(VirtualRteGenerator.PARAM_OUTPUT_PATH, out.resolve("virtual").toString());
		params.put(VirtualRteGenerator.PARAM_TARGET_NAME, target);
		params.put(VirtualRteGenerator.PARAM_COMPONENT_NAME, "Tester");
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		Example.createGenerator(VirtualRteGenerator.class.getName(), params).generate(sut);
	}

	private String read(String relativePath) throws Exception {
		return Files.readString(out.resolve("virtual").resolve(relativePath));
	}

	@Test
	void mirrorAndCompositionAreGeneratedThroughTheRteAndRemovedAgain() throws Exception {
		SystemUnderTest sut = Example.buildSystem();
		List<ComponentType> before = new ArrayList<>(sut.getComponents());
		generate(sut, "Controller");
		assertEquals(before, sut.getComponents());
		String mirror = read("Rte_Tester_Interface.h");
		// The mirror's interface turns Controller's receptions into writes, its queued reception
		// into a send and its served operation into a client call with the same arguments.
		assertTrue(mirror.contains("\tvirtual Std_ReturnType Rte_Write_SpeedIn_speed(Speed_T speed) = 0;\n"), mirror);
		assertTrue(mirror.contains("\tvirtual Std_ReturnType Rte_Send_Events_eventId(uint8 eventId) = 0;\n"), mirror);
		assertTrue(mirror.contains("\tvirtual Std_ReturnType Rte_Call_Limit_SetLimit(uint8 limit, uint8* previous) = 0;\n"), mirror);
		assertTrue(read("Rte_Controller_Interface.h").contains("virtual Std_ReturnType Rte_Read_SpeedIn_speed(Speed_T* speed) = 0;"));
		// Without the fixture parameter, no folder for the mirror's decorators is written.
		assertFalse(Files.exists(out.resolve("virtual/Tester")));
	}

	@Test
	void withFixtureTheDecoratorsOfMirrorAndCompositionAreWritten() throws Exception {
		generate(Example.buildSystem(), "Controller", VirtualRteGenerator.PARAM_GENERATE_FIXTURE, "true",
				VirtualRteGenerator.PARAM_TRACE_DECO_ON, "true");
		String buffer = read("Tester/Rte_Tester_BufferDecorator.cpp");
		assertTrue(buffer.contains("_Rte_Write_SpeedIn_speed_Buf = speed;"), buffer);
		assertTrue(buffer.contains("ON_CALL(*this,Rte_IWriteRef_SpeedIn_status()).WillByDefault(::testing::Return(&_Rte_IWrite_SpeedIn_status_Buf));"), buffer);
		// The implicit write reference appears in the mirror's interface as a gmock method
		// returning a pointer.
		assertTrue(read("Rte_Tester_Interface.h").contains("\tMOCK_METHOD(Status_R*, Rte_IWriteRef_SpeedIn_status, ());\n"));
		assertTrue(read("Tester/Rte_Tester_TraceDecorator.cpp").contains("\treturn _component->Rte_IWrite_SpeedIn_status(status);\n"));
		assertTrue(Files.exists(out.resolve("virtual/Tester/Rte_Tester_CanoeTraceDump.h")));
		assertTrue(read("Tester/Tester_FixtureBase.cpp").contains("    _mock_Tester()\n    , _mock(_mock_Tester)\n"));
		String header = read("Tester_Composition/Tester_Composition_FixtureBase.h");
		// The composition fixture offers a call helper for each served operation, prefixed with
		// the providing component's name.
		assertTrue(header.contains("void Call_Controller_Limit_SetLimit (uint8 limit, uint8* previous)"), header);
		String composition = read("Tester_Composition/Tester_Composition_FixtureBase.cpp");
		assertTrue(composition.contains("    _mock_Controller()\n    , _mock_Tester()\n"), composition);
	}

	@Test
	void anUnknownTargetLeavesSystemAndOutputAlone() throws Exception {
		SystemUnderTest sut = Example.buildSystem();
		List<ComponentType> before = new ArrayList<>(sut.getComponents());
		// An unknown target produces nothing, not even the output folder, and the model stays
		// unchanged.
		generate(sut, "Nobody", VirtualRteGenerator.PARAM_GENERATE_FIXTURE, "true");
		assertEquals(before, sut.getComponents());
		assertFalse(Files.exists(out.resolve("virtual")));
	}

	/**
	 * Guice builds the transformer by just-in-time binding, since no module is given. As a field
	 * initializer, it runs once per test instance.
	 */
	private final VirtualComponentTransformer transformer = Guice.createInjector().getInstance(VirtualComponentTransformer.class);

	/**
	 * The transformer's result is copied into a list so tests can index it: element 0 is the
	 * mirror, element 1 the composition.
	 */
	private List<ComponentType> transform(ComponentType target) {
		List<ComponentType> created = new ArrayList<>();
		transformer.createVirtualComponents(target, "Tester").forEach(created::add);
		return created;
	}

	@Test
	void everyItemIsTurnedRoundAndEachPortConnected() {
		SystemUnderTest sut = Example.buildSystem();
		// Controller is the model's second component, and its first port is the SpeedIn receiver.
		AtomicComponentType controller = (AtomicComponentType) sut.getComponents().get(1);
		RPort speedIn = (RPort) controller.getPorts().get(0);
		DataElement speed = ((ExplicitReceiverPortItem) speedIn.getItems().get(0)).getDataElement();
		List<ComponentType> created = transform(controller);
		AtomicComponentType mirror = (AtomicComponentType) created.get(0);
		CompositionComponentType composition = (CompositionComponentType) created.get(1);
		assertEquals("Tester_Composition", composition.getName());
		assertEquals(List.of(controller, mirror), composition.getComponents());

		// The mirrored port keeps the name and the same interface object, now provided instead of
		// required, and reuses the original data element objects.
		PPort mirroredSpeed = (PPort) mirror.getPorts().get(0);
		assertEquals("SpeedIn", mirroredSpeed.getName());
		assertSame(speedIn.getRequiredInterface(), mirroredSpeed.getProvidedInterface());
		assertSame(speed, ((ExplicitSenderPortItem) mirroredSpeed.getItems().get(0)).getDataElement());
		// Index 3 requires SpeedIn to carry four items, the last becoming an implicit sender.
		assertTrue(mirroredSpeed.getItems().get(3) instanceof ImplicitSenderPortItem);
		assertTrue(((RPort) mirror.getPorts().get(1)).getItems().get(0) instanceof SynchronousClientPortItem);
		assertEquals(8, ((ExplicitQueuedSenderPortItem) ((PPort) mirror.getPorts().get(2)).getItems().get(0)).getQueueLength());
		assertTrue(((PPort) mirror.getPorts().get(3)).getItems().isEmpty());
		assertTrue(mirror.getRunnables().isEmpty());

		// One connector is created per target port. For an atomic target, each connects the
		// target's port as requester to the mirror's port as provider, without a delegation.
		assertEquals(controller.getPorts().size(), composition.getConnectors().size());
		Connector first = composition.getConnectors().get(0);
		assertSame(speedIn, first.getRequester());
		assertSame(mirroredSpeed, first.getProvider());
		assertNull(first.getInnerDelegation());
	}

	@Test
	void aMirroredClientIsServedByItsOwnRunnable() {
		// Sensor is the first component; mirroring it shows the reverse direction, senders
		// becoming receivers and a client becoming a server.
		AtomicComponentType sensor = (AtomicComponentType) Example.buildSystem().getComponents().get(0);
		AtomicComponentType mirror = (AtomicComponentType) transform(sensor).get(0);
		assertTrue(((RPort) mirror.getPorts().get(0)).getItems().get(0) instanceof ExplicitReceiverPortItem);
		ServerPortItem server = (ServerPortItem) ((PPort) mirror.getPorts().get(1)).getItems().get(0);
		// The mirror gets one server runnable per served operation, named from the port and
		// operation, owned by the mirror, and these are its only runnables.
		assertEquals("Limit_SetLimit", server.getServerRunnables().get(0).getSymbol());
		assertEquals(server.getServerRunnables(), mirror.getRunnables());
		assertSame(mirror, server.getServerRunnables().get(0).getComponent());
		// The queue length of 8 is carried over unchanged.
		assertEquals(8, ((ExplicitQueuedReceiverPortItem) ((RPort) mirror.getPorts().get(2)).getItems().get(0)).getQueueLength());
	}

	@Test
	void aCompositionTargetMirrorsTheItemsBehindItsDelegations() {
		SystemUnderTest sut = Example.buildSystem();
		AtomicComponentType controller = (AtomicComponentType) sut.getComponents().get(1);
		// The outer composition has a SpeedIn port with no items of its own, delegated to
		// Controller's first port.
		CompositionComponentType outer = F.createCompositionComponentType();
		outer.setName("Outer");
		outer.getComponents().add(controller);
		RPort outerPort = F.createRPort();
		outerPort.setName("SpeedIn");
		outer.getPorts().add(outerPort);
		DelegationConnector delegation = F.createDelegationConnector();
		delegation.setOuter(outerPort);
		delegation.setInner(controller.getPorts().get(0));
		outer.getDelegations().add(delegation);
		List<ComponentType> created = transform(outer);
		PPort mirrored = (PPort) ((AtomicComponentType) created.get(0)).getPorts().get(0);
		// All four items come from the inner port behind the delegation, not from the empty outer
		// port.
		assertEquals(4, mirrored.getItems().size());
		Connector connector = ((CompositionComponentType) created.get(1)).getConnectors().get(0);
		// For a composition target, the connector uses the outer port and records the delegation
		// it went through.
		assertSame(outerPort, connector.getRequester());
		assertSame(delegation, connector.getInnerDelegation());
	}
}
