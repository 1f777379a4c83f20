package org.artop.arunit.impl;

import org.artop.arunit.ComplexType;

/* Stand-in for the outside ARUnit framework's model: the implementation of ComplexType. */
public abstract class ComplexTypeImpl extends DataTypeImpl implements ComplexType {
}
