package org.artop.arunit.impl;

import org.artop.arunit.AtomicComponentType;

/* Stand-in for the outside ARUnit framework's model: the implementation of AtomicComponentType. */
public class AtomicComponentTypeImpl extends ComponentTypeImpl implements AtomicComponentType {
}
