package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the LinearScaling element. */
public interface LinearScaling extends ARUnitObject {
	String getName();
	void setName(String value);
	String getOffset();
	void setOffset(String value);
	String getFactor();
	void setFactor(String value);
	String getDenominator();
	void setDenominator(String value);
	boolean isPhysToInternal();
	void setPhysToInternal(boolean value);
}
