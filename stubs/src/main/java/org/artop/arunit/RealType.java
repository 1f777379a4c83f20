package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the RealType element. */
public interface RealType extends PrimitiveType {
	RealTypeEncoding getEncoding();
	void setEncoding(RealTypeEncoding value);
}
