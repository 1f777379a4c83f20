package org.artop.arunit.impl;

import org.artop.arunit.IntegerType;

/* Stand-in for the outside ARUnit framework's model: the implementation of IntegerType. */
public class IntegerTypeImpl extends PrimitiveTypeImpl implements IntegerType {
}
