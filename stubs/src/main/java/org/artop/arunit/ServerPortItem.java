package org.artop.arunit;

import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the ServerPortItem element. */
public interface ServerPortItem extends PPortItem {
	Operation getOperation();
	void setOperation(Operation value);
	EList<Runnable> getServerRunnables();
}
