package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the AtomicComponentType element. */
public interface AtomicComponentType extends ComponentType {
}
