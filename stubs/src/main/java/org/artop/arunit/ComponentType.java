package org.artop.arunit;

import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the ComponentType element. */
public interface ComponentType extends ARUnitObject {
	String getName();
	void setName(String value);
	String getPrototypeName();
	void setPrototypeName(String value);
	EList<Port> getPorts();
	EList<Event> getEvents();
	EList<Runnable> getRunnables();
	EList<PerInstanceMemory> getPerInstanceMemories();
}
