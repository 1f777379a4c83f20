package org.artop.arunit.impl;

import org.artop.arunit.LinearScaling;

/* Stand-in for the outside ARUnit framework's model: the implementation of LinearScaling. */
public class LinearScalingImpl extends ARUnitObjectImpl implements LinearScaling {
	private String offset;
	private String factor;
	private String denominator;
	private boolean physToInternal;

	public String getOffset() {
		return offset;
	}

	/**
	 * Only stores the value, unlike a generated EMF setter, which also notifies attached adapters.
	 */
	public void setOffset(String value) {
		offset = value;
	}

	public String getFactor() {
		return factor;
	}

	public void setFactor(String value) {
		factor = value;
	}

	public String getDenominator() {
		return denominator;
	}

	public void setDenominator(String value) {
		denominator = value;
	}

	public boolean isPhysToInternal() {
		return physToInternal;
	}

	public void setPhysToInternal(boolean value) {
		physToInternal = value;
	}
}
