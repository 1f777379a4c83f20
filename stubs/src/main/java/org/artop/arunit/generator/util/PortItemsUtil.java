package org.artop.arunit.generator.util;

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
}
