/*
 * Writes the generated C/C++ decorator sources for one component into an output directory.
 * generate first resolves the target directory with createDir. It then asks each injected template
 * generator for its text and writes that text to a file whose name joins the component name with
 * the generator's constant. Atomic components get buffer decorator files, plus trace decorator and
 * trace dump files when tracing is on. Every component, atomic or not, gets the fixture base
 * header and implementation. The flat flag decides whether components share one directory or each
 * gets its own subdirectory.
 */
package de.torvatec.arunit.gmock.decorators;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import de.torvatec.arunit.gmock.decorators.buffer.BufferDecoratorGen;
import de.torvatec.arunit.gmock.decorators.buffer.BufferDecoratorHeaderGen;
import de.torvatec.arunit.gmock.decorators.buffer.BufferDecoratorImplGen;
import de.torvatec.arunit.gmock.decorators.fixturebase.FixtureBaseGen;
import de.torvatec.arunit.gmock.decorators.fixturebase.FixtureBaseHeaderGen;
import de.torvatec.arunit.gmock.decorators.fixturebase.FixtureBaseImplGen;
import de.torvatec.arunit.gmock.decorators.trace.TraceDecoratorGen;
import de.torvatec.arunit.gmock.decorators.trace.TraceDecoratorHeaderGen;
import de.torvatec.arunit.gmock.decorators.trace.TraceDecoratorImplGen;
import de.torvatec.arunit.gmock.decorators.tracedump.TraceDumpGen;
import de.torvatec.arunit.gmock.decorators.tracedump.TraceDumpHeaderGen;
import de.torvatec.arunit.gmock.decorators.tracedump.TraceDumpImplGen;

import java.io.File;

import org.artop.arunit.AtomicComponentType;
import org.artop.arunit.ComponentType;
import org.artop.arunit.SystemUnderTest;
import org.artop.arunit.generator.util.FileUtil;

public class GmockDecoratorGeneratorFacade {

	public static final String GMOCK_DECO_FLAT = "gmock_decorator_flat";

	@Inject
	private BufferDecoratorHeaderGen bufferHeaderGenerator;

	@Inject
	private BufferDecoratorImplGen bufferImplGenerator;

	@Inject
	private TraceDecoratorHeaderGen traceDecoHeader;

	@Inject
	private TraceDecoratorImplGen traceDecoImpl;

	@Inject
	private TraceDumpHeaderGen traceDumpHead;

	@Inject
	private TraceDumpImplGen traceDumpImpl;

	@Inject
	private FixtureBaseHeaderGen fixbaseHeader;

	@Inject
	private FixtureBaseImplGen fixbaseimpl;

	/**
	 * Optional; without a binding it stays false, so each component gets its own subdirectory.
	 */
	@Inject(optional = true)
	@Named(GMOCK_DECO_FLAT)
	private boolean gmock_deco_flat;

	public void generate(final ComponentType component, final SystemUnderTest sut, final String outputPath,
			final boolean traceOn) {

		// The returned path ends in "/", so the file names below are appended directly; e.g.
		// output path "out" and component "Foo" give the absolute path of out/Foo followed by "/".
		final String outDir = createDir(outputPath, component.getName());

		if (component instanceof AtomicComponentType) {

			{

				// For component "Foo" this yields "Rte_Foo_BufferDecorator.h" inside outDir.
				final String bufferHeaderOutputFile = outDir + "Rte_" + component.getName() + "_"
						+ BufferDecoratorGen.BDECORATOR + ".h";
				final String content = bufferHeaderGenerator.generate(component).toString();
				FileUtil.writeStringIntoFile(bufferHeaderOutputFile, content);
			}

			{

				final String bufferImplOutputFile = outDir + "Rte_" + component.getName() + "_"
						+ BufferDecoratorGen.BDECORATOR + ".cpp";
				final String content = bufferImplGenerator.generate(component).toString();
				FileUtil.writeStringIntoFile(bufferImplOutputFile, content);
			}

			// Trace files are only produced for atomic components; composition components get none
			// even with tracing on.
			if (traceOn) {

				{

					final String traceDecoHeaderOutputFile = outDir + "Rte_" + component.getName()
							+ "_" + TraceDecoratorGen.TRACEDECO + ".h";
					final String content = traceDecoHeader.generate(component).toString();
					FileUtil.writeStringIntoFile(traceDecoHeaderOutputFile, content);
				}

				{

					final String traceDecoImplOutputFile = outDir + "Rte_" + component.getName()
							+ "_" + TraceDecoratorGen.TRACEDECO + ".cpp";
					final String content = traceDecoImpl.generate(component).toString();
					FileUtil.writeStringIntoFile(traceDecoImplOutputFile, content);
				}

				{

					final String traceDumpHeaderOuputFile = outDir + "Rte_" + component.getName()
							+ "_" + TraceDumpGen.TRACE_DUMP + ".h";
					final String content = traceDumpHead.generate(component).toString();
					FileUtil.writeStringIntoFile(traceDumpHeaderOuputFile, content);
				}

				{

					final String traceDumpImplOutputFile = outDir + "Rte_" + component.getName()
							+ "_" + TraceDumpGen.TRACE_DUMP + ".cpp";
					final String content = traceDumpImpl.generate(component).toString();
					FileUtil.writeStringIntoFile(traceDumpImplOutputFile, content);
				}

			}

		}

		{

			// Runs for every component type, and unlike the files above the name has no "Rte_"
			// prefix. The trace flag goes to the generator, so here it can shape the content
			// rather than the set of files.
			final String fixbaseHeaderOutputFile = outDir + component.getName() + "_" + FixtureBaseGen.FIXBASEDECO + ".h";
			final String content = fixbaseHeader.generate(component, traceOn).toString();
			FileUtil.writeStringIntoFile(fixbaseHeaderOutputFile, content);
		}

		{

			final String fixbaseImplOutputFile = outDir + component.getName() + "_" + FixtureBaseGen.FIXBASEDECO + ".cpp";
			final String content = fixbaseimpl.generate(component, traceOn).toString();
			FileUtil.writeStringIntoFile(fixbaseImplOutputFile, content);
		}

	}

	/**
	 * Creates the directory and any missing parents when absent. Returns the absolute path with a
	 * trailing "/" so that callers can concatenate file names onto it.
	 */
	protected String createDir(final String outDir) {
		final File dir = new File(outDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dir.getAbsolutePath() + "/";
	}

	/**
	 * In flat mode the component name is ignored and all files land in outDir. They stay distinct
	 * because every file name contains the component name.
	 */
	protected String createDir(final String outDir, final String comp) {
		String path = null;
		if (gmock_deco_flat) {
			path = createDir(outDir);
		} else {
			path = createDir(outDir + "/" + comp);
		}
		return path;
	}

}
