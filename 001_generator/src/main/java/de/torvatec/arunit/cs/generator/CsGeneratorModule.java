/*
 * Defines a GeneratorModule subclass whose constructor and makeBindings override are both empty.
 */
package de.torvatec.arunit.cs.generator;

import org.artop.arunit.generator.GeneratorModule;

public class CsGeneratorModule extends GeneratorModule {

  public CsGeneratorModule() {
  }

  @Override
  protected void makeBindings() {
  }
}
