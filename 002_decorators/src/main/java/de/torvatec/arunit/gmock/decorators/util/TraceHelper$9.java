package de.torvatec.arunit.gmock.decorators.util;

import org.artop.arunit.DataElement;
import org.artop.arunit.Interface;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xtext.xbase.lib.Functions;

/**
 * Looks up the owning interface and returns its data element list, the same result as
 * DataElementInterfaceElements.
 */
@SuppressWarnings("all")
class DataElementInterfaceElementsAlt implements Functions.Function1<DataElement, EList<DataElement>> {
  final TraceHelper helper;
  
  DataElementInterfaceElementsAlt(final TraceHelper helper) {
    this.helper = helper;
  }
  
  public EList<DataElement> apply(final DataElement x) {
    Interface _interface = x.getInterface();
    return _interface.getDataElements();
  }
}
