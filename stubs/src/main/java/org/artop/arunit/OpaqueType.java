package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the OpaqueType element. */
public interface OpaqueType extends DataType {
}
