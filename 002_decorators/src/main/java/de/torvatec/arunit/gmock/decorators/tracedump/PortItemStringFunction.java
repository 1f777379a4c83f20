package de.torvatec.arunit.gmock.decorators.tracedump;

import org.artop.arunit.PortItem;
import org.eclipse.xtext.xbase.lib.Functions.Function1;

/**
 * Adapts an untyped function to String output. The function's result must be a non-null
 * CharSequence, or the cast or toString fails.
 */
@SuppressWarnings("all")
class PortItemStringFunction implements Function1<PortItem,String> {
  final TraceDumpGen generator;
  
  private final Function1 function;
  
  PortItemStringFunction(final TraceDumpGen gen,final Function1 function) {
    generator = gen;
    this.function = function;
  }
  
  public String apply(final PortItem it) {
    CharSequence _apply = (CharSequence) function.apply(it);
    return _apply.toString();
  }
}
