package org.artop.arunit.impl;

import org.artop.arunit.TimingEvent;

/* Stand-in for the outside ARUnit framework's model: the implementation of TimingEvent. */
public class TimingEventImpl extends EventImpl implements TimingEvent {
	private float period;

	public float getPeriod() {
		return period;
	}

	public void setPeriod(float value) {
		period = value;
	}
}
