package de.torvatec.arunit.gmock.decorators.util;

import org.artop.arunit.DataElement;
import org.artop.arunit.Interface;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xtext.xbase.lib.Functions;

/**
 * Maps a data element to the whole data element list of its interface, including elements of any
 * type.
 */
@SuppressWarnings("all")
class DataElementInterfaceElements implements Functions.Function1<DataElement, EList<DataElement>> {
  final TraceHelper helper;
  
  DataElementInterfaceElements(final TraceHelper helper) {
    this.helper = helper;
  }
  
  public EList<DataElement> apply(final DataElement x) {
    Interface _interface = x.getInterface();
    return _interface.getDataElements();
  }
}
