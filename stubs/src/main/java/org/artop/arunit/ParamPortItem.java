package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the ParamPortItem element. */
public interface ParamPortItem extends PortItem {
	ParameterElement getParameterElement();
	void setParameterElement(ParameterElement value);
}
