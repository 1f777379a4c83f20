/*
 * Generator module whose binding hook is overridden to add no bindings.
 */
package de.torvatec.arunit.tcf.internal;

import org.artop.arunit.generator.GeneratorModule;

@SuppressWarnings("all")
public class TcfGeneratorModule extends GeneratorModule {
  protected void makeBindings() {
  }
}
