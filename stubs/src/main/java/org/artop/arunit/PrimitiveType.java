package org.artop.arunit;

import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the PrimitiveType element. */
public interface PrimitiveType extends DataType {
	String getNativeDeclaration();
	void setNativeDeclaration(String value);
	EList<LinearScaling> getScaling();
}
