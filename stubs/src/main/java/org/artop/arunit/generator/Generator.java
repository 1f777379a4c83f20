package org.artop.arunit.generator;

import java.io.FileNotFoundException;

import org.artop.arunit.SystemUnderTest;

/* Stand-in for the outside ARUnit framework: a plug-in that writes files for a system under test. */
public interface Generator {
	void generate(SystemUnderTest sut) throws FileNotFoundException;
}
