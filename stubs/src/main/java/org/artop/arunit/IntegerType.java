package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the IntegerType element. */
public interface IntegerType extends PrimitiveType {
}
