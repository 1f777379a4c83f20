package org.artop.arunit.impl;

import org.artop.arunit.ComponentType;
import org.artop.arunit.Event;
import org.artop.arunit.PerInstanceMemory;
import org.artop.arunit.Port;
import org.artop.arunit.Runnable;
import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the implementation of ComponentType. */
public abstract class ComponentTypeImpl extends ARUnitObjectImpl implements ComponentType {
	private String prototypeName;
	private EList<Port> ports;
	private EList<Event> events;
	private EList<Runnable> runnables;
	private EList<PerInstanceMemory> perInstanceMemories;

	public String getPrototypeName() {
		return prototypeName;
	}

	public void setPrototypeName(String value) {
		prototypeName = value;
	}

	public EList<Port> getPorts() {
		// Unlike EMF containment lists, contained() lists only set the container: no notification,
		// no removal from a previous owner.
		if (ports == null) ports = contained();
		return ports;
	}

	public EList<Event> getEvents() {
		if (events == null) events = contained();
		return events;
	}

	public EList<Runnable> getRunnables() {
		if (runnables == null) runnables = contained();
		return runnables;
	}

	public EList<PerInstanceMemory> getPerInstanceMemories() {
		if (perInstanceMemories == null) perInstanceMemories = contained();
		return perInstanceMemories;
	}
}
