/*
 * Abstract base for generators that turn a ComponentType into text under the TraceDecorator name;
 * subclasses implement generate and includes and share the name fragments declared here.
 */
package de.torvatec.arunit.gmock.decorators.trace;

import org.artop.arunit.ComponentType;

public abstract class TraceDecoratorGen {
	public static final String TRACEDECO = "TraceDecorator";
	
	protected static final String TRACING = "_tracing";
	protected static final String TIME = "_currentTime";
	protected static final String TRACE = "Trace";
	protected static final String RETURN = "ReturnValue";
	protected static final String COMPONENT = "_component";
	
	public abstract CharSequence generate(final ComponentType c);
	
	protected abstract CharSequence includes(final String file);
}
