package org.artop.arunit;

import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the RPort element. */
public interface RPort extends Port {
	Interface getRequiredInterface();
	void setRequiredInterface(Interface value);
	EList<RPortItem> getItems();
}
