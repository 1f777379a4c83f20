package org.artop.arunit;

import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the PPort element. */
public interface PPort extends Port {
	Interface getProvidedInterface();
	void setProvidedInterface(Interface value);
	EList<PPortItem> getItems();
}
