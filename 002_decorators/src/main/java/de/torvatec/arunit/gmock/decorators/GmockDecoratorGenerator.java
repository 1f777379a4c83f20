/*
 * Drives decorator generation for a system under test. generate passes the injected output path
 * and trace flag to generateRTE, which hands components one at a time to the injected facade. The
 * composition-only flag narrows that set to composition components; otherwise every component in
 * the list is passed on.
 */
package de.torvatec.arunit.gmock.decorators;

import com.google.common.collect.Iterables;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.FileNotFoundException;
import java.util.function.Consumer;

import org.artop.arunit.ComponentType;
import org.artop.arunit.CompositionComponentType;
import org.artop.arunit.SystemUnderTest;
import org.artop.arunit.generator.Generator;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xtext.xbase.lib.Extension;

public class GmockDecoratorGenerator implements Generator {

	/**
	 * Binding names under which the output path and the two flags are injected.
	 */
	public static final String PARAM_OUTPUT_PATH = "gmock_decorators_output_path";
	public static final String PARAM_TRACE_DECO_ON = "gmock_decorator_trace_on";
	public static final String PARAM_COMPOSITION_ONLY = "gmock_decorator_composition_only";

	@Inject
	@Extension
	private GmockDecoratorGeneratorFacade gmockDecoratorGeneratorFacade;

	@Inject
	@Named(PARAM_OUTPUT_PATH)
	private String outputPath;

	/**
	 * Optional injection: when no binding exists, Guice leaves the field at false, so tracing
	 * stays off by default.
	 */
	@Inject(optional = true)
	@Named(PARAM_TRACE_DECO_ON)
	private boolean traceOn;

	/**
	 * Also defaults to false without a binding, so by default every component is processed, atomic
	 * ones included.
	 */
	@Inject(optional = true)
	@Named(PARAM_COMPOSITION_ONLY)
	private boolean compositionOnly;

	@Override
	public void generate(SystemUnderTest sut) throws FileNotFoundException {
		generateRTE(sut, outputPath, traceOn);
	}

	/**
	 * The traceOn parameter shadows the field of the same name; generate passes the field in, so
	 * on that path both hold the same value.
	 */
	protected void generateRTE(final SystemUnderTest systemUnderTest, final String outDir, final boolean traceOn) {
		if (compositionOnly) {
			// Iterables.filter keeps only CompositionComponentType instances, so atomic components
			// get no files at all in this mode.
			final Iterable<CompositionComponentType> compositionComponents =
					Iterables.filter((Iterable<?>) systemUnderTest.getComponents(),
							CompositionComponentType.class);
			final Consumer<CompositionComponentType> _function =
					new Consumer<CompositionComponentType>() {
						@Override
						public void accept(final CompositionComponentType component) {
							gmockDecoratorGeneratorFacade.generate(component, systemUnderTest, outDir, traceOn);
						}
					};
			compositionComponents.forEach(_function);
		} else {
			final Consumer<ComponentType> _function = new Consumer<ComponentType>() {
				@Override
				public void accept(final ComponentType component) {
					gmockDecoratorGeneratorFacade.generate(component, systemUnderTest, outDir, traceOn);
				}
			};
			systemUnderTest.getComponents().forEach(_function);
		}
	}

}
