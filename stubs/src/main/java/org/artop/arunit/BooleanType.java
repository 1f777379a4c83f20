package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the BooleanType element. */
public interface BooleanType extends PrimitiveType {
}
