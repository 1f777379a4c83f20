package org.artop.arunit.generator.util;

import java.util.ArrayList;
import java.util.List;

import org.artop.arunit.ComponentType;
import org.artop.arunit.ExplicitQueuedReceiverPortItem;
import org.artop.arunit.ExplicitQueuedSenderPortItem;
import org.artop.arunit.ExplicitReceiverPortItem;
import org.artop.arunit.ExplicitSenderPortItem;
import org.artop.arunit.PPort;
import org.artop.arunit.Port;
import org.artop.arunit.PortItem;
import org.artop.arunit.RPort;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework: collects the port items of the model. */
public class PortItemsUtil {
	/** The items of one port, in model order, as a new list. */
	public EList<PortItem> allItems(Port port) {
		EList<PortItem> items = new BasicEList<PortItem>();
		if (port instanceof PPort) {
			items.addAll(((PPort) port).getItems());
		} else if (port instanceof RPort) {
			items.addAll(((RPort) port).getItems());
		}
		return items;
	}

	/** Every item of every port of the component, in port order, as a new list. */
	public List<PortItem> allPortItems(ComponentType component) {
		List<PortItem> items = new ArrayList<PortItem>();
		for (Port port : component.getPorts()) {
			items.addAll(allItems(port));
		}
		return items;
	}

	/** The component's explicit sender and receiver items, the same instances as allPortItems holds. */
	public List<PortItem> allExplSrPortItems(ComponentType component) {
		List<PortItem> items = allPortItems(component);
		items.removeIf(item -> !(item instanceof ExplicitSenderPortItem || item instanceof ExplicitQueuedSenderPortItem
				|| item instanceof ExplicitReceiverPortItem || item instanceof ExplicitQueuedReceiverPortItem));
		return items;
	}
}
