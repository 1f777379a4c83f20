package org.artop.arunit.generator.util;

import org.artop.arunit.InterRunnableVariable;

/* Stand-in for the outside ARUnit framework: what a runnable accesses. */
public class RunnablesUtil {
	public Iterable<InterRunnableVariable> explicitReadInterRunnableVariables(org.artop.arunit.Runnable runnable) {
		return runnable.getReadVariables();
	}

	public Iterable<InterRunnableVariable> explicitWriteInterRunnableVariables(org.artop.arunit.Runnable runnable) {
		return runnable.getWrittenVariables();
	}
}
