/*
 * Adapts TraceDumpImplGen.printWriteReturnVal to an Xtend Function1, mapping a PortItem to the C++
 * block that rewrites its last return value at the maximum trace time.
 */
package de.torvatec.arunit.gmock.decorators.tracedump;

import org.artop.arunit.PortItem;
import org.eclipse.xtext.xbase.lib.Functions;

@SuppressWarnings("all")
class PrintWriteReturnValFunction implements Functions.Function1<PortItem,CharSequence> {
  final TraceDumpImplGen owner;
  
  PrintWriteReturnValFunction(final TraceDumpImplGen owner) {
    this.owner = owner;
  }
  
  @Override
  public CharSequence apply(final PortItem it) {
    return this.owner.printWriteReturnVal(it);
  }
}
