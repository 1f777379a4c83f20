/*
 * Groups a port item, one record element inside its data, and the data types of both into one
 * value whose public fields the constructor sets.
 */
package de.torvatec.arunit.gmock.decorators.util;

import org.artop.arunit.DataType;
import org.artop.arunit.RecordElement;
import org.artop.arunit.gmock.generator.util.GmockRteCreator;

public class PortStructElements {

	public org.artop.arunit.PortItem element;

	public DataType elementType;

	public RecordElement subelement;

	public DataType subelementType;

	public PortStructElements(org.artop.arunit.PortItem el, DataType elType, RecordElement recelem, DataType recType) {
		this.element = el;
		this.elementType = elType;
		this.subelement = recelem;
		this.subelementType = recType;
	}

	/**
	 * Joins the port's signature name and the element name with an underscore, so signature S and
	 * element e give S_e.
	 */
	public String getFullName(GmockRteCreator implGenerator) {
		return implGenerator.getSignaturetName(element) + "_" + subelement.getName();
	}

}
