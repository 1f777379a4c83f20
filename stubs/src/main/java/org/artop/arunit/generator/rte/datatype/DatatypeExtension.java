package org.artop.arunit.generator.rte.datatype;

import org.artop.aal.common.metamodel.AutosarReleaseDescriptor;
import org.artop.arunit.ArrayType;
import org.artop.arunit.ComplexType;
import org.artop.arunit.DataType;
import org.artop.arunit.RecordType;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

/*
 * Stand-in for the outside ARUnit framework: the C types of the model's data types. One shared
 * instance holds the array-base-type flag: while it is on, and always for AUTOSAR 4, an array is
 * handed over as a pointer to its base type, otherwise as a pointer to the array type.
 */
@Singleton
public class DatatypeExtension {
	@Inject(optional = true)
	@Named("_autosarRelease")
	private AutosarReleaseDescriptor release;

	private boolean arrayBaseTypePassing;

	/** True for AUTOSAR 4 models, and when no release is bound. */
	public boolean isAutosar4() {
		return release == null || release.getAutosarVersionData().getMajor() == 4;
	}

	public boolean isArrayBaseTypePassing() {
		return arrayBaseTypePassing;
	}

	public void setArrayBaseTypePassing(boolean arrayBaseTypePassing) {
		this.arrayBaseTypePassing = arrayBaseTypePassing;
	}

	/** The type of a value handed in: primitives by value, records and arrays by const pointer. */
	public String inParam(DataType type) {
		return type instanceof ComplexType ? "const " + outParam(type) : type.getName();
	}

	/** The type of a parameter that the callee fills: a pointer. */
	public String outParam(DataType type) {
		if (type instanceof ArrayType && (arrayBaseTypePassing || isAutosar4())) {
			return resolveBaseType((ArrayType) type) + "*";
		}
		return type.getName() + "*";
	}

	public String resolveBaseType(ArrayType type) {
		DataType base = type.getBaseType();
		return base instanceof ArrayType ? resolveBaseType((ArrayType) base) : base.getName();
	}

	public int multiplyDimensions(ArrayType type) {
		DataType base = type.getBaseType();
		return type.getLength() * (base instanceof ArrayType ? multiplyDimensions((ArrayType) base) : 1);
	}

	public boolean complexType(DataType type) {
		return type instanceof RecordType || type instanceof ArrayType;
	}
}
