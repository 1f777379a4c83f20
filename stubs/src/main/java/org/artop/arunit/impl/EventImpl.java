package org.artop.arunit.impl;

import org.artop.arunit.Event;
import org.artop.arunit.Runnable;

/* Stand-in for the outside ARUnit framework's model: the implementation of Event. */
public abstract class EventImpl extends ARUnitObjectImpl implements Event {
	private Runnable runnable;

	public Runnable getRunnable() {
		return runnable;
	}

	public void setRunnable(Runnable value) {
		runnable = value;
	}
}
