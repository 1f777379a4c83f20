package org.artop.arunit.impl;

import org.artop.arunit.BooleanType;

/* Stand-in for the outside ARUnit framework's model: the implementation of BooleanType. */
public class BooleanTypeImpl extends PrimitiveTypeImpl implements BooleanType {
}
