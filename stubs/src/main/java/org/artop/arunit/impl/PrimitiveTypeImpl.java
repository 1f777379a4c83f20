package org.artop.arunit.impl;

import org.artop.arunit.LinearScaling;
import org.artop.arunit.PrimitiveType;
import org.eclipse.emf.common.util.EList;

/* Stand-in for the outside ARUnit framework's model: the implementation of PrimitiveType. */
public abstract class PrimitiveTypeImpl extends DataTypeImpl implements PrimitiveType {
	private String nativeDeclaration;
	private EList<LinearScaling> scaling;

	public String getNativeDeclaration() {
		return nativeDeclaration;
	}

	/**
	 * Only stores the string; a generated EMF setter also notifies adapters.
	 */
	public void setNativeDeclaration(String value) {
		nativeDeclaration = value;
	}

	public EList<LinearScaling> getScaling() {
		if (scaling == null) scaling = contained();
		return scaling;
	}
}
