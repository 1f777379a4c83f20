package org.artop.arunit.generator;

import com.google.inject.AbstractModule;

/* Stand-in for the outside ARUnit framework: the Guice module of a generator; subclasses add their bindings. */
public class GeneratorModule extends AbstractModule {
	@Override
	protected final void configure() {
		makeBindings();
	}

	protected void makeBindings() {
	}
}
