package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the TimingEvent element. */
public interface TimingEvent extends Event {
	float getPeriod();
	void setPeriod(float value);
}
