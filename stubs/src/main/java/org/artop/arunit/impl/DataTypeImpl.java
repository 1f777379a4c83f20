package org.artop.arunit.impl;

import org.artop.arunit.DataType;

/* Stand-in for the outside ARUnit framework's model: the implementation of DataType. */
public abstract class DataTypeImpl extends ARUnitObjectImpl implements DataType {
}
