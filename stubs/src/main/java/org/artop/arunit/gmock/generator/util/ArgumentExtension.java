package org.artop.arunit.gmock.generator.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.artop.arunit.Argument;
import org.artop.arunit.ArrayType;
import org.artop.arunit.ClientPortItem;
import org.artop.arunit.DataType;
import org.artop.arunit.PortItem;
import org.artop.arunit.ReceiverPortItem;
import org.artop.arunit.RecordType;
import org.artop.arunit.SenderPortItem;
import org.artop.arunit.generator.rte.datatype.DatatypeExtension;
import org.artop.arunit.generator.rte.swc.function.ParameterDeclaration;

import com.google.inject.Inject;

/* Stand-in for the outside gmock RTE generator: the data that a port item's API carries. */
public class ArgumentExtension {
	@Inject
	private GmockRteCreator rteCreator;

	@Inject
	private DatatypeExtension dtExt;

	/** The data element's type for sender and receiver items, the argument types for clients. */
	public List<DataType> getArgumentsTypes(PortItem pi) {
		if (pi instanceof SenderPortItem) {
			return Collections.singletonList(((SenderPortItem) pi).getDataElement().getType());
		} else if (pi instanceof ReceiverPortItem) {
			return Collections.singletonList(((ReceiverPortItem) pi).getDataElement().getType());
		} else if (pi instanceof ClientPortItem) {
			return ((ClientPortItem) pi).getOperation().getArguments().stream().map(Argument::getType).collect(Collectors.toList());
		}
		return new ArrayList<DataType>();
	}

	/** The type in which a sender or receiver item's value is handed out, with array-base-type passing. */
	public List<String> getReturnTypeForPublicAccesBuffer(PortItem pi) {
		if (!(pi instanceof SenderPortItem || pi instanceof ReceiverPortItem)) {
			return new ArrayList<String>();
		}
		boolean old = dtExt.isArrayBaseTypePassing();
		dtExt.setArrayBaseTypePassing(true);
		List<String> types = Collections.singletonList(dtExt.inParam(getArgumentsTypes(pi).get(0)));
		dtExt.setArrayBaseTypePassing(old);
		return types;
	}

	/** The names that forward the call, or "void" when the API takes no parameters. */
	public String getArgumentsImpl(PortItem pi) {
		if (pi instanceof ClientPortItem && rteCreator.calculateParameterNumber((ClientPortItem) pi) > 10) {
			return "container";
		}
		String names = rteCreator.parameters(pi).stream().map(ParameterDeclaration::getName).collect(Collectors.joining(", "));
		return names.isEmpty() ? "void" : names;
	}

	public boolean isArgumentCompositeType(PortItem pi) {
		return isArgumentArrayType(pi) || isArgumentRecordType(pi);
	}

	public boolean isArgumentArrayType(PortItem pi) {
		return dataType(pi) instanceof ArrayType;
	}

	public boolean isArgumentRecordType(PortItem pi) {
		return dataType(pi) instanceof RecordType;
	}

	private DataType dataType(PortItem pi) {
		List<DataType> types = getArgumentsTypes(pi);
		return pi instanceof ClientPortItem || types.isEmpty() ? null : types.get(0);
	}

	public CharSequence unVoid(String text) {
		return "void".equals(text) ? "" : text;
	}
}
