package org.artop.arunit.generator.util;

import org.artop.arunit.ClientPortItem;
import org.artop.arunit.ExplicitQueuedReceiverPortItem;
import org.artop.arunit.ExplicitQueuedSenderPortItem;
import org.artop.arunit.ExplicitReceiverPortItem;
import org.artop.arunit.ExplicitSenderPortItem;
import org.artop.arunit.ParamPortItem;
import org.artop.arunit.Port;
import org.artop.arunit.PortItem;
import org.artop.arunit.ReceiverPortItem;
import org.artop.arunit.SenderPortItem;
import org.artop.arunit.ServerPortItem;

/*
 * Stand-in for the outside ARUnit framework: the names of the functions that the native test RTE
 * library exports for the test side, ARUnit_<Kind>_<Component>_<Port>[_<Element>].
 */
public class AccessorUtil {
	public CharSequence signatureNameWrite(PortItem item) {
		return name("Write", item);
	}

	public CharSequence signatureNameRead(PortItem item) {
		return name("Read", item);
	}

	public CharSequence signatureNameExplSenderReturnCode(ExplicitSenderPortItem item) {
		return name("WriteReturnCode", item);
	}

	public CharSequence signatureNameExplReceiverReturnCode(ExplicitReceiverPortItem item) {
		return name("ReadReturnCode", item);
	}

	public CharSequence signatureNameExplReceiverQueueWrite(PortItem item) {
		return name("QueueWrite", item);
	}

	public CharSequence signatureNameExplReceiverQueueRead(PortItem item) {
		return name("QueueRead", item);
	}

	public CharSequence signatureNameExplQueuedSenderReturnCode(ExplicitQueuedSenderPortItem item) {
		return name("SendReturnCode", item);
	}

	public CharSequence signatureNameExplQueuedReceiverReturnCode(ExplicitQueuedReceiverPortItem item) {
		return name("ReceiveReturnCode", item);
	}

	public CharSequence signatureNameCallDelegate(ClientPortItem item) {
		return name("SetCallDelegate", item);
	}

	/** A runnable is called through its symbol; a server without runnables has none to call. */
	public CharSequence signatureNameCallRunnable(org.artop.arunit.Runnable runnable) {
		return "ARUnit_Run_" + (runnable == null ? "NoRunnable" : runnable.getComponent().getName() + "_" + runnable.getSymbol());
	}

	private String name(String kind, PortItem item) {
		Port port = (Port) item.eContainer();
		return "ARUnit_" + kind + "_" + port.getComponent().getName() + "_" + port.getName() + element(item);
	}

	private String element(PortItem item) {
		if (item instanceof SenderPortItem) {
			return "_" + ((SenderPortItem) item).getDataElement().getName();
		} else if (item instanceof ReceiverPortItem) {
			return "_" + ((ReceiverPortItem) item).getDataElement().getName();
		} else if (item instanceof ParamPortItem) {
			return "_" + ((ParamPortItem) item).getParameterElement().getName();
		} else if (item instanceof ClientPortItem) {
			return "_" + ((ClientPortItem) item).getOperation().getName();
		} else if (item instanceof ServerPortItem) {
			return "_" + ((ServerPortItem) item).getOperation().getName();
		}
		return "";
	}
}
