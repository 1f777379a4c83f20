package org.artop.arunit;

import org.artop.arunit.impl.ArunitFactoryImpl;

/* Stand-in for the outside ARUnit framework's model: the factory of the model's elements. */
public interface ArunitFactory {
	/**
	 * Built directly with new here, whereas an EMF-generated factory's eINSTANCE comes from the
	 * Impl's init(), which first looks the factory up in the package registry.
	 */
	ArunitFactory eINSTANCE = new ArunitFactoryImpl();

	AtomicComponentType createAtomicComponentType();
	CompositionComponentType createCompositionComponentType();
	SystemUnderTest createSystemUnderTest();
	PPort createPPort();
	RPort createRPort();
	ExplicitSenderPortItem createExplicitSenderPortItem();
	ExplicitQueuedSenderPortItem createExplicitQueuedSenderPortItem();
	ImplicitSenderPortItem createImplicitSenderPortItem();
	ServerPortItem createServerPortItem();
	ExplicitReceiverPortItem createExplicitReceiverPortItem();
	ExplicitQueuedReceiverPortItem createExplicitQueuedReceiverPortItem();
	ImplicitReceiverPortItem createImplicitReceiverPortItem();
	SynchronousClientPortItem createSynchronousClientPortItem();
	ModeReceiverPortItem createModeReceiverPortItem();
	ParamPortItem createParamPortItem();
	Connector createConnector();
	DelegationConnector createDelegationConnector();
	Interface createInterface();
	DataElement createDataElement();
	Operation createOperation();
	ApplicationError createApplicationError();
	Argument createArgument();
	ParameterElement createParameterElement();
	ArrayType createArrayType();
	RecordType createRecordType();
	RecordElement createRecordElement();
	IntegerType createIntegerType();
	RealType createRealType();
	BooleanType createBooleanType();
	OpaqueType createOpaqueType();
	LinearScaling createLinearScaling();
	Runnable createRunnable();
	InterRunnableVariable createInterRunnableVariable();
	TimingEvent createTimingEvent();
	DataReceiveEvent createDataReceiveEvent();
	PerInstanceMemory createPerInstanceMemory();
}
