package org.artop.arunit.impl;

import org.artop.arunit.OpaqueType;

/* Stand-in for the outside ARUnit framework's model: the implementation of OpaqueType. */
public class OpaqueTypeImpl extends DataTypeImpl implements OpaqueType {
}
