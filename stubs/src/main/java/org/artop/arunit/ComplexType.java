package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the ComplexType element. */
public interface ComplexType extends DataType {
}
