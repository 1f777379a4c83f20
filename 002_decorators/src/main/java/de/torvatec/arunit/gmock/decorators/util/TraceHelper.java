/*
 * Collects the fields of record-typed data carried by sender and receiver port items, either for
 * one port item or for every explicit sender/receiver port item of a component.
 * filterRecordArgsCollection chooses the path from the runtime type of its argument. The component
 * path keeps the port items whose argument is a record and passes each one back through the
 * dispatcher. The port path finds the port's data element on its interface and turns each
 * qualifying record field into a PortStructElements. The nested function classes wrap the same
 * lookups and mappings as standalone objects.
 */
package de.torvatec.arunit.gmock.decorators.util;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.artop.arunit.ARUnitObject;
import org.artop.arunit.ComponentType;
import org.artop.arunit.DataElement;
import org.artop.arunit.DataType;
import org.artop.arunit.Interface;
import org.artop.arunit.PortItem;
import org.artop.arunit.ReceiverPortItem;
import org.artop.arunit.RecordElement;
import org.artop.arunit.RecordType;
import org.artop.arunit.SenderPortItem;
import org.artop.arunit.generator.util.PortItemsUtil;
import org.artop.arunit.gmock.generator.util.ArgumentExtension;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

public class TraceHelper {


	/**
	 * Decides whether a port item's argument is composite, array or record; all three filters
	 * depend on it.
	 */
	@Inject
	@Extension
	private ArgumentExtension argExt; 

	/**
	 * Supplies the explicit sender/receiver port items of a component for the component-level
	 * search.
	 */
	@Inject
	@Extension
	protected PortItemsUtil portItemUtil;



	/** Standard return type filters. **/
	public Iterable<PortItem> filterSRPortsStdRetrunType(List<PortItem> piList) {
		// Keeps only port items whose argument is not composite; the filtered view is lazy, so
		// argExt is asked again each time the result is iterated.
		return IterableExtensions.<PortItem>filter(piList, new Functions.Function1<PortItem, Boolean>() {
			public Boolean apply(final PortItem it) {
				boolean isCompositeType = argExt.isArgumentCompositeType(it);
				return !isCompositeType;
			}
		});
	}

	/** Array return type filters. **/
	public Iterable<PortItem> filterSRPortsArrayRetrunType(List<PortItem> piList){
		// Keeps port items that argExt reports as having an array argument; the input list is not
		// changed.
		return IterableExtensions.<PortItem>filter(piList, new Functions.Function1<PortItem, Boolean>() {
			public Boolean apply(final PortItem it) {
				return argExt.isArgumentArrayType(it);
			}
		});
	}



	/** Record return type filters for a R-Port or a S/R-Port. **/
	public Iterable<PortItem> filterSRPortsRecordRetrunType(List<PortItem> piList){
		// Keeps port items with a record argument; the component-level search narrows its port
		// lists with this filter before any interface is read.
		return IterableExtensions.<PortItem>filter(piList, new Functions.Function1<PortItem, Boolean>() {
			public Boolean apply(final PortItem it) {
				return argExt.isArgumentRecordType(it);
			}
		});
	}



	/** Searches for Record types of a R-Port and a S/R-Port (component level). **/
	protected List<PortStructElements> _filterRecordArgsCollection(ComponentType c){
		// Entries for every receiver port come first, then entries for every sender port, each in
		// the order portItemUtil returns them.
		final List<PortStructElements> result = new ArrayList<PortStructElements>();


		/**Get all R-Ports. **/
		List<PortItem> allSrPortItems = portItemUtil.allExplSrPortItems(c);
		Iterable<PortItem> recordSrPorts = filterSRPortsRecordRetrunType(allSrPortItems);
		// Narrowing by class drops any record port item that is neither a receiver nor a sender.
		Iterable<ReceiverPortItem> ports = Iterables.<ReceiverPortItem>filter(recordSrPorts, ReceiverPortItem.class);
		/**Collect elements from ports. **/
		for (ReceiverPortItem port : ports) {
			// Goes through the public dispatcher, which sends a PortItem to the port-level search
			// below.
			List<PortStructElements> portResult = filterRecordArgsCollection(port);
			result.addAll(portResult);
		}



		/**Get all S-Ports. **/
		List<PortItem> allSrPortItems2 = portItemUtil.allExplSrPortItems(c);
		Iterable<PortItem> recordSrPorts2 = filterSRPortsRecordRetrunType(allSrPortItems2);
		Iterable<SenderPortItem> senderports = Iterables.<SenderPortItem>filter(recordSrPorts2, SenderPortItem.class);
		/**Collect elements from sender ports. **/
		for (SenderPortItem senderPort : senderports) {
			List<PortStructElements> senderResult = filterRecordArgsCollection(senderPort);
			result.addAll(senderResult);
		}



		return result;		
	}





	/**Searches for Record types of a R-Port and a S/R-Port (Port level). **/
	protected List<PortStructElements> _filterRecordArgsCollection(PortItem port){
		final List<PortStructElements> result = new ArrayList<PortStructElements>();

		/** Determine that the port is a R-Port or S/R-Port (Port Level). **/
		DataElement dataElement = null;
		// The data element is read according to the port's subtype; any other port kind returns an
		// empty list before the interface is touched.
		if (port instanceof ReceiverPortItem) {
			dataElement = ((ReceiverPortItem)port).getDataElement();
		} else if (port instanceof SenderPortItem) {
			dataElement = ((SenderPortItem)port).getDataElement();
		} else {
			/**If port is different from types above, return empty list**/
			return result;
		}



		final DataElement definedDataElement = dataElement;
		List<RecordElement> foundElements = new ArrayList<RecordElement>();

		/**Iterate through all data elements of the corresponding interface. **/
		Interface iface = definedDataElement.getInterface();
		EList<DataElement> dataElements = iface.getDataElements();
		// An interface element qualifies only when it is the port's own data element and its type
		// is a record. For example, with elements A (record) and B (integer) and a port on A, only
		// A's fields are collected.
		for (DataElement xEl : dataElements) {
			boolean matches = false;
			DataType xType = xEl.getType();
			if (!(xType instanceof RecordType)) {
				matches = false;
			} else {

				/**Only the record data element of the port itself is used. **/
				boolean same = Objects.equal(xEl, definedDataElement);
				matches = same;
			}

			if (matches) {
				/**Iterate through all Record elements of the Interface type, skipping array types. **/
				DataType recordType = xEl.getType();
				EList<RecordElement> elements = ((RecordType)recordType).getElements();
				// A field is added only if it is not already in the list (checked with equals) and
				// its type name does not contain "Array". For example, fields a:UInt8,
				// b:UInt8Array and a repeated a give just [a].
				for (RecordElement yEl : elements) {
					boolean _matchesElement = false;
					boolean _contains = foundElements.contains(yEl);
					boolean _not = !_contains;
					if (!_not) {
						_matchesElement = false;
					} else {
						DataType _type = yEl.getType();
						String _name = _type.getName();
						boolean _contains_1 = _name.contains("Array");
						boolean _not_1 = !_contains_1;
						_matchesElement = _not_1;
					}
					if (_matchesElement) {
						foundElements.add(yEl);
					}
				}
			}
		}

		/**In case of a missing list, add null to it. **/
		boolean _equals = Objects.equal(foundElements, null);
		if (!_equals) {

			/**Collect record elements together with the port and data types. **/
			Functions.Function1<RecordElement, PortStructElements> _function = new Functions.Function1<RecordElement, PortStructElements>() {
				public PortStructElements apply(final RecordElement x) {

					DataType definedParentAr = definedDataElement.getType();

					DataType definedARType = x.getType();
					return new PortStructElements(port,definedParentAr,x,definedARType);
				}
			};
			// Each collected field becomes one entry in field order, holding the port, the record
			// type of the port's data element, the field and the field's type.
			List<PortStructElements> _map = ListExtensions.<RecordElement, PortStructElements>map(foundElements, _function);
			result.addAll(_map);
		} else {
			result.add(null);
		}
		return result;
	}




	/** Filter performs the record collections and routes for R-Port/S-Port or component. **/
	public List<PortStructElements> filterRecordArgsCollection(ARUnitObject c){
		// ComponentType is tested first. Any other argument, including null, raises
		// IllegalArgumentException naming the value, for example "[null]".
		if (c instanceof ComponentType) {
			return _filterRecordArgsCollection((ComponentType) c);
		} else if(c instanceof PortItem) {
			return _filterRecordArgsCollection((PortItem) c);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " +
					Arrays.<Object>asList(c).toString());
		}
	}

	@SuppressWarnings("all")
	static class DataElementInterfaceElements implements Functions.Function1<DataElement, EList<DataElement>> {
		final TraceHelper helper;

		DataElementInterfaceElements(final TraceHelper helper) {
			this.helper = helper;
		}

		public EList<DataElement> apply(final DataElement x) {
			Interface _interface = x.getInterface();
			return _interface.getDataElements();
		}
	}

	@SuppressWarnings("all")
	static class RecordTypePredicate implements Functions.Function1<DataElement, Boolean> {
		final TraceHelper helper;

		RecordTypePredicate(final TraceHelper helper) {
			this.helper = helper;
		}

		public Boolean apply(final DataElement y) {
			DataType _type = y.getType();
			return Boolean.valueOf((_type instanceof RecordType));
		}
	}

	@SuppressWarnings("all")
	static class DataElementRecordElements implements Functions.Function1<DataElement, EList<RecordElement>> {
		final TraceHelper helper;

		DataElementRecordElements(final TraceHelper helper) {
			this.helper = helper;
		}

		public EList<RecordElement> apply(final DataElement x) {
			DataType _type = x.getType();
			return ((RecordType) _type).getElements();
		}
	}

	@SuppressWarnings("all")
	static class DefinedPortStructFunction implements Functions.Function1<RecordElement, PortStructElements> {
		final TraceHelper helper;

		private final DataElement definedDataElement;

		private final PortItem port;

		DefinedPortStructFunction(final TraceHelper helper, final DataElement definedDataElement, final PortItem port) {
			super();
			this.helper = helper;
			this.definedDataElement = definedDataElement;
			this.port = port;
		}

		/**
		 * Reads the parent type from the stored data element on each call, so every entry from one
		 * instance shares that parent type.
		 */
		public PortStructElements apply(final RecordElement x) {
			DataType _type = this.definedDataElement.getType();
			DataType _type_1 = x.getType();
			return new PortStructElements(this.port, _type, x, _type_1);
		}
	}

	@SuppressWarnings("all")
	static class DataElementInterfaceElementsAlt implements Functions.Function1<DataElement, EList<DataElement>> {
		final TraceHelper helper;

		DataElementInterfaceElementsAlt(final TraceHelper helper) {
			this.helper = helper;
		}

		public EList<DataElement> apply(final DataElement x) {
			Interface _interface = x.getInterface();
			return _interface.getDataElements();
		}
	}

	@SuppressWarnings("all")
	static class DataElementRecordElementsAlt implements Functions.Function1<DataElement, EList<RecordElement>> {
		final TraceHelper helper;

		DataElementRecordElementsAlt(final TraceHelper helper) {
			this.helper = helper;
		}

		public EList<RecordElement> apply(final DataElement x) {
			DataType _type = x.getType();
			return ((RecordType) _type).getElements();
		}
	}

	@SuppressWarnings("all")
	static class ReceiverPortStructFunction implements Functions.Function1<RecordElement, PortStructElements> {
		final TraceHelper helper;

		private final ReceiverPortItem port;

		ReceiverPortStructFunction(final TraceHelper helper, final ReceiverPortItem port) {
			super();
			this.helper = helper;
			this.port = port;
		}

		public PortStructElements apply(final RecordElement x) {
			// The data element is read from the port on every call rather than stored, so the
			// entry reflects whatever element the port references when apply runs.
			DataElement _dataElement = this.port.getDataElement();
			DataType _type = _dataElement.getType();
			DataType _type_1 = x.getType();
			return new PortStructElements(this.port, _type, x, _type_1);
		}
	}
}
