package org.artop.arunit.impl;

import org.artop.arunit.ApplicationError;
import org.artop.arunit.Argument;
import org.artop.arunit.ArrayType;
import org.artop.arunit.ArunitFactory;
import org.artop.arunit.AtomicComponentType;
import org.artop.arunit.BooleanType;
import org.artop.arunit.CompositionComponentType;
import org.artop.arunit.Connector;
import org.artop.arunit.DataElement;
import org.artop.arunit.DataReceiveEvent;
import org.artop.arunit.DelegationConnector;
import org.artop.arunit.ExplicitQueuedReceiverPortItem;
import org.artop.arunit.ExplicitQueuedSenderPortItem;
import org.artop.arunit.ExplicitReceiverPortItem;
import org.artop.arunit.ExplicitSenderPortItem;
import org.artop.arunit.ImplicitReceiverPortItem;
import org.artop.arunit.ImplicitSenderPortItem;
import org.artop.arunit.IntegerType;
import org.artop.arunit.InterRunnableVariable;
import org.artop.arunit.Interface;
import org.artop.arunit.LinearScaling;
import org.artop.arunit.ModeReceiverPortItem;
import org.artop.arunit.OpaqueType;
import org.artop.arunit.Operation;
import org.artop.arunit.PPort;
import org.artop.arunit.ParamPortItem;
import org.artop.arunit.ParameterElement;
import org.artop.arunit.PerInstanceMemory;
import org.artop.arunit.RPort;
import org.artop.arunit.RealType;
import org.artop.arunit.RecordElement;
import org.artop.arunit.RecordType;
import org.artop.arunit.ServerPortItem;
import org.artop.arunit.SynchronousClientPortItem;
import org.artop.arunit.SystemUnderTest;
import org.artop.arunit.TimingEvent;

/* Stand-in for the outside ARUnit framework's model: the factory that creates each element's implementation. */
public class ArunitFactoryImpl implements ArunitFactory {
	/**
	 * Each method only constructs the implementation. Unlike an EMF-generated factory, this class
	 * does not extend EFactoryImpl.
	 */
	public AtomicComponentType createAtomicComponentType() {
		return new AtomicComponentTypeImpl();
	}

	public CompositionComponentType createCompositionComponentType() {
		return new CompositionComponentTypeImpl();
	}

	public SystemUnderTest createSystemUnderTest() {
		return new SystemUnderTestImpl();
	}

	public PPort createPPort() {
		return new PPortImpl();
	}

	public RPort createRPort() {
		return new RPortImpl();
	}

	public ExplicitSenderPortItem createExplicitSenderPortItem() {
		return new ExplicitSenderPortItemImpl();
	}

	public ExplicitQueuedSenderPortItem createExplicitQueuedSenderPortItem() {
		return new ExplicitQueuedSenderPortItemImpl();
	}

	public ImplicitSenderPortItem createImplicitSenderPortItem() {
		return new ImplicitSenderPortItemImpl();
	}

	public ServerPortItem createServerPortItem() {
		return new ServerPortItemImpl();
	}

	public ExplicitReceiverPortItem createExplicitReceiverPortItem() {
		return new ExplicitReceiverPortItemImpl();
	}

	public ExplicitQueuedReceiverPortItem createExplicitQueuedReceiverPortItem() {
		return new ExplicitQueuedReceiverPortItemImpl();
	}

	public ImplicitReceiverPortItem createImplicitReceiverPortItem() {
		return new ImplicitReceiverPortItemImpl();
	}

	public SynchronousClientPortItem createSynchronousClientPortItem() {
		return new SynchronousClientPortItemImpl();
	}

	public ModeReceiverPortItem createModeReceiverPortItem() {
		return new ModeReceiverPortItemImpl();
	}

	public ParamPortItem createParamPortItem() {
		return new ParamPortItemImpl();
	}

	public Connector createConnector() {
		return new ConnectorImpl();
	}

	public DelegationConnector createDelegationConnector() {
		return new DelegationConnectorImpl();
	}

	public Interface createInterface() {
		return new InterfaceImpl();
	}

	public DataElement createDataElement() {
		return new DataElementImpl();
	}

	public Operation createOperation() {
		return new OperationImpl();
	}

	public ApplicationError createApplicationError() {
		return new ApplicationErrorImpl();
	}

	public Argument createArgument() {
		return new ArgumentImpl();
	}

	public ParameterElement createParameterElement() {
		return new ParameterElementImpl();
	}

	public ArrayType createArrayType() {
		return new ArrayTypeImpl();
	}

	public RecordType createRecordType() {
		return new RecordTypeImpl();
	}

	public RecordElement createRecordElement() {
		return new RecordElementImpl();
	}

	public IntegerType createIntegerType() {
		return new IntegerTypeImpl();
	}

	public RealType createRealType() {
		return new RealTypeImpl();
	}

	public BooleanType createBooleanType() {
		return new BooleanTypeImpl();
	}

	public OpaqueType createOpaqueType() {
		return new OpaqueTypeImpl();
	}

	public LinearScaling createLinearScaling() {
		return new LinearScalingImpl();
	}

	public org.artop.arunit.Runnable createRunnable() {
		return new RunnableImpl();
	}

	public InterRunnableVariable createInterRunnableVariable() {
		return new InterRunnableVariableImpl();
	}

	public TimingEvent createTimingEvent() {
		return new TimingEventImpl();
	}

	public DataReceiveEvent createDataReceiveEvent() {
		return new DataReceiveEventImpl();
	}

	public PerInstanceMemory createPerInstanceMemory() {
		return new PerInstanceMemoryImpl();
	}
}
