package org.artop.arunit.gmock.generator.util;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.artop.arunit.Argument;
import org.artop.arunit.ArgumentDirectionKind;
import org.artop.arunit.ClientPortItem;
import org.artop.arunit.DataType;
import org.artop.arunit.ExplicitQueuedReceiverPortItem;
import org.artop.arunit.ExplicitQueuedSenderPortItem;
import org.artop.arunit.ImplicitReceiverPortItem;
import org.artop.arunit.ImplicitSenderPortItem;
import org.artop.arunit.ModeReceiverPortItem;
import org.artop.arunit.Operation;
import org.artop.arunit.ParamPortItem;
import org.artop.arunit.PerInstanceMemory;
import org.artop.arunit.Port;
import org.artop.arunit.PortItem;
import org.artop.arunit.ReceiverPortItem;
import org.artop.arunit.SenderPortItem;
import org.artop.arunit.ServerPortItem;
import org.artop.arunit.UnqueuedTriggerSenderPortItem;
import org.artop.arunit.generator.rte.datatype.DatatypeExtension;
import org.artop.arunit.generator.rte.swc.function.ParameterDeclaration;

import com.google.inject.Inject;

/*
 * Stand-in for the outside gmock RTE generator: the C API of each port item, as the component's
 * Rte_<C>_Interface declares it. Names follow the RTE: Rte_Write/Send/IWrite, Rte_Read/Receive/
 * IRead, Rte_Call, Rte_Mode, Rte_Prm and Rte_Trigger with <port>_<element>. Array types
 * follow the shared array-base-type flag.
 */
public class GmockRteCreator {
	@Inject
	private DatatypeExtension dtExt;

	public CharSequence getSignaturetName(PortItem pi) {
		Port port = (Port) pi.eContainer();
		if (pi instanceof ClientPortItem) {
			return "Rte_Call_" + port.getName() + "_" + ((ClientPortItem) pi).getOperation().getName();
		} else if (pi instanceof ServerPortItem) {
			return "Rte_Server_" + port.getName() + "_" + ((ServerPortItem) pi).getOperation().getName();
		} else if (pi instanceof ModeReceiverPortItem) {
			return "Rte_Mode_" + port.getName();
		} else if (pi instanceof UnqueuedTriggerSenderPortItem || !(pi instanceof SenderPortItem
				|| pi instanceof ReceiverPortItem || pi instanceof ParamPortItem)) {
			return "Rte_Trigger_" + port.getName();
		}
		return "Rte_" + api(pi) + "_" + port.getName() + "_" + element(pi);
	}

	private String api(PortItem pi) {
		if (pi instanceof ImplicitSenderPortItem) {
			return "IWrite";
		} else if (pi instanceof ImplicitReceiverPortItem) {
			return "IRead";
		} else if (pi instanceof ExplicitQueuedSenderPortItem) {
			return "Send";
		} else if (pi instanceof ExplicitQueuedReceiverPortItem) {
			return "Receive";
		} else if (pi instanceof ParamPortItem) {
			return "Prm";
		}
		return pi instanceof SenderPortItem ? "Write" : "Read";
	}

	private String element(PortItem pi) {
		if (pi instanceof ParamPortItem) {
			return ((ParamPortItem) pi).getParameterElement().getName();
		}
		return (pi instanceof SenderPortItem ? ((SenderPortItem) pi).getDataElement()
				: ((ReceiverPortItem) pi).getDataElement()).getName();
	}

	/** The C return type of the item's API, "void" when it returns nothing. */
	public String returnType(PortItem pi) {
		DataType returned = apiReturnTypeType(pi);
		if (returned != null) {
			return dtExt.inParam(returned);
		} else if (pi instanceof ModeReceiverPortItem) {
			return "uint8";
		} else if (pi instanceof ServerPortItem) {
			return ((ServerPortItem) pi).getOperation().getPossibleErrors().isEmpty() ? "void" : "Std_ReturnType";
		} else if (pi instanceof ImplicitSenderPortItem || !(pi instanceof SenderPortItem || pi instanceof ReceiverPortItem
				|| pi instanceof ClientPortItem || pi instanceof UnqueuedTriggerSenderPortItem)) {
			return "void";
		}
		return "Std_ReturnType";
	}

	public CharSequence apiReturnType(PortItem pi) {
		return returnType(pi);
	}

	/** The model type of the returned value: the data of an implicit read or of a parameter. */
	public DataType apiReturnTypeType(PortItem pi) {
		if (pi instanceof ImplicitReceiverPortItem) {
			return ((ImplicitReceiverPortItem) pi).getDataElement().getType();
		} else if (pi instanceof ParamPortItem) {
			return ((ParamPortItem) pi).getParameterElement().getType();
		}
		return null;
	}

	/** The parameters of the item's API, in call order. */
	List<ParameterDeclaration> parameters(PortItem pi) {
		List<ParameterDeclaration> parameters = new ArrayList<ParameterDeclaration>();
		if (pi instanceof ClientPortItem || pi instanceof ServerPortItem) {
			Operation operation = pi instanceof ClientPortItem ? ((ClientPortItem) pi).getOperation()
					: ((ServerPortItem) pi).getOperation();
			for (Argument a : operation.getArguments()) {
				String type = a.getDirection() == ArgumentDirectionKind.IN ? dtExt.inParam(a.getType())
						: dtExt.outParam(a.getType());
				parameters.add(new ParameterDeclaration(type, a.getName(), null));
			}
		} else if (pi instanceof SenderPortItem) {
			DataType type = ((SenderPortItem) pi).getDataElement().getType();
			parameters.add(new ParameterDeclaration(dtExt.inParam(type), element(pi), null));
		} else if (pi instanceof ReceiverPortItem && !(pi instanceof ImplicitReceiverPortItem)) {
			DataType type = ((ReceiverPortItem) pi).getDataElement().getType();
			parameters.add(new ParameterDeclaration(dtExt.outParam(type), element(pi), null));
		}
		return parameters;
	}

	/**
	 * The C parameter list; a client with more than ten parameters takes them in one struct,
	 * <signature>_Container container.
	 */
	public CharSequence arguments(PortItem pi) {
		if (pi instanceof ClientPortItem && calculateParameterNumber((ClientPortItem) pi) > 10) {
			return getSignaturetName(pi) + "_Container container";
		}
		String list = parameters(pi).stream().map(p -> p.getType() + " " + p.getName()).collect(Collectors.joining(", "));
		return list.isEmpty() ? "void" : list;
	}

	public int calculateParameterNumber(ClientPortItem pi) {
		return pi.getOperation().getArguments().size();
	}

	/** The parameters of the server runnable behind the item. */
	public String concreteArguments(ServerPortItem pi) {
		return arguments(pi).toString();
	}

	public List<ParameterDeclaration> concreteParamArgumentList(ServerPortItem pi) {
		return parameters(pi);
	}

	public String eraseVoid(String signature) {
		return signature.replace("(void)", "()");
	}

	public CharSequence rteFullSignature(PortItem pi) {
		return apiReturnType(pi) + " " + getSignaturetName(pi) + "(" + arguments(pi) + ")";
	}

	public CharSequence returnType(PerInstanceMemory pim) {
		return pim.getType().getName() + "*";
	}

	public CharSequence rtePimImpl(PerInstanceMemory pim) {
		return "Rte_Pim_" + pim.getName();
	}

	public CharSequence pimRteFullSignatureImpl(PerInstanceMemory pim) {
		return returnType(pim) + " " + rtePimImpl(pim) + "(void)";
	}

	public CharSequence rteIWriteRefImpl(ImplicitSenderPortItem pi) {
		Port port = (Port) pi.eContainer();
		return "Rte_IWriteRef_" + port.getName() + "_" + element(pi);
	}

	public CharSequence reduce2String(Iterable<? extends CharSequence> texts) {
		StringBuilder result = new StringBuilder();
		texts.forEach(result::append);
		return result;
	}
}
