package org.artop.arunit.impl;

import org.artop.arunit.ParamPortItem;
import org.artop.arunit.ParameterElement;

/* Stand-in for the outside ARUnit framework's model: the implementation of ParamPortItem. */
public class ParamPortItemImpl extends RPortItemImpl implements ParamPortItem {
	private ParameterElement parameterElement;

	public ParameterElement getParameterElement() {
		return parameterElement;
	}

	public void setParameterElement(ParameterElement value) {
		parameterElement = value;
	}
}
