/*
 * Abstract base holding what buffer decorator generators share: injected helpers for headers, port
 * items and RTE code, the BDECORATOR name used in output file names, and two small templates that
 * build C++ member names from a type prefix, a signature and a suffix.
 */
package de.torvatec.arunit.gmock.decorators.buffer;

import com.google.inject.Inject;

import org.artop.arunit.generator.util.GenerationHeader;
import org.artop.arunit.generator.util.PortItemsUtil;
import org.artop.arunit.gmock.generator.util.GmockRteCreator;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;

public abstract class BufferDecoratorGen {

	@Inject
	@Extension
	protected GenerationHeader generationHeader;

	@Inject
	@Extension
	protected PortItemsUtil portItemsUtil;

	@Inject
	@Extension
	protected GmockRteCreator implGenerator;

	/**
	 * The facade also uses this to name the buffer decorator .h and .cpp files.
	 */
	public static final String BDECORATOR = "BufferDecorator";

	/**
	 * Builds a const getter declaration; e.g. apply("int", "Port_Data", "value") returns "int
	 * get_Port_Data_value() const".
	 */
	protected final Functions.Function3<String, String, String, CharSequence> bufferTemplate =
			new Functions.Function3<String, String, String, CharSequence>() {
				@Override
				public CharSequence apply(final String prefix, final String signature, final String sufix) {
					final StringConcatenation _builder = new StringConcatenation();
					_builder.append(prefix, "");
					_builder.append(" get_");
					_builder.append(signature, "");
					_builder.append("_");
					_builder.append(sufix, "");
					_builder.append("() const");
					return _builder;
				}
			};

	/**
	 * Builds a plain member name without "get_" or parentheses; the same inputs give "int
	 * _Port_Data_value".
	 */
	protected final Functions.Function3<String, String, String, CharSequence> privateBufferTemplate =
			new Functions.Function3<String, String, String, CharSequence>() {
				@Override
				public CharSequence apply(final String prefix, final String signature, final String sufix) {
					final StringConcatenation _builder = new StringConcatenation();
					_builder.append(prefix, "");
					_builder.append(" _");
					_builder.append(signature, "");
					_builder.append("_");
					_builder.append(sufix, "");
					return _builder;
				}
			};

}
