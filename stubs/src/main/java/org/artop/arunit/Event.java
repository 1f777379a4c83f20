package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the Event element. */
public interface Event extends ARUnitObject {
	Runnable getRunnable();
	void setRunnable(Runnable value);
}
