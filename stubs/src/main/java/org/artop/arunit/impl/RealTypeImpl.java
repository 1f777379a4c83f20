package org.artop.arunit.impl;

import org.artop.arunit.RealType;
import org.artop.arunit.RealTypeEncoding;

/* Stand-in for the outside ARUnit framework's model: the implementation of RealType. */
public class RealTypeImpl extends PrimitiveTypeImpl implements RealType {
	private RealTypeEncoding encoding;

	public RealTypeEncoding getEncoding() {
		return encoding;
	}

	public void setEncoding(RealTypeEncoding value) {
		encoding = value;
	}
}
