package de.torvatec.arunit.cs.generator;

import com.google.common.collect.Iterables;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.File;
import java.io.FileNotFoundException;

import org.artop.arunit.DataType;
import org.artop.arunit.RecordType;
import org.artop.arunit.SystemUnderTest;
import org.artop.arunit.generator.Generator;
import org.artop.arunit.generator.util.FileUtil;
import org.eclipse.emf.common.util.EList;

public class CsTestRteGenerator implements Generator {

  public static final String PARAM_OUTPUT_PATH = "cs_rte_output_path";

  public static final String PARAM_LIBRARY_PATH = "cs_rte_library_path";

  @Inject
  private ARUnitCsGenerator rteGenerator;
  @Inject
  private CsTypeGenerator typeGenerator;

  @Inject
  @Named(PARAM_OUTPUT_PATH)
  private String outputPath;

  /**
   * Optional, so this keeps the native test RTE library's default name when unbound.
   */
  @Inject(optional=true)
  @Named(PARAM_LIBRARY_PATH)
  private String libraryPath = "libTestRte.so";

  /**
   * Writes the C# API to TestRTE.cs in outputDir; only the library's file name is embedded in the
   * generated code.
   */
  public void generateCsApi(final File outputDir, final String dllFile, final SystemUnderTest sys) {
    /* Get the abs path to the provided output folder */
    final String absPath = outputDir.getAbsolutePath();

    /* Append a / to the path */
    final String filepathRTE = absPath + "/";

    /* Get the name of the dll file */
    final File f = new File(dllFile);
    // The directory part is dropped, so the generated API refers to the library by bare file name.
    String dllFilename = f.getName();

    /* Generate the CS API and convert it to a string */
    CharSequence _generate = this.rteGenerator.generate(sys, dllFilename);
    String code = _generate.toString();

    /* Output the API to TestRTE.cs */
    String _plus = (filepathRTE + "TestRTE.cs");
    // The output name is fixed, so each output directory holds one API file.
    FileUtil.writeStringIntoFile(_plus, code);
  }

  /**
   * Iterates over all record types of the given {@see SystemUnderTest} and handles
   * the file name and content creation and output.
   *
   * @param outputDir
   * @param sys
   */
  public void generateCsTypes(final File outputDir, final SystemUnderTest sys) {
    /* Get the abs path to the provided output folder */
    final String absPath = outputDir.getAbsolutePath();
    /* Append a / to the path */
    final String path = absPath + "/";

    /*
     * Iterate over the types and handle all records separately
     */
    EList<DataType> _types = sys.getTypes();
    // Only record types get their own file; every other kind in the model is skipped here.
    Iterable<RecordType> _filter = Iterables.<RecordType>filter(_types, RecordType.class);
    for (final RecordType type : _filter) {
      {
        /* create the CS file name for that type */
        String name = type.getName();
        // The record name becomes the file name, e.g. record "Pos" gives "<out>/Pos.cs", so two
        // records with the same name target the same file.
        String _plus = (path + name);
        String _plus_1 = (_plus + ".cs");

        /* create the file content */
        CharSequence _generate = this.typeGenerator.generate(type);
        String code = _generate.toString();

        /* write the file to disk */
        FileUtil.writeStringIntoFile(_plus_1, code);
      }
    }
  }

  /**
   * The main function for all code generators, gets a @{see SystemUnderTest}
   * (i.e. a model) and generates code from it.
   *
   * @param sys
   */
  public void generate(final SystemUnderTest sys) throws FileNotFoundException {
    /* Convert the provided output path to a java file */
    File outputDir = new File(this.outputPath);
    /* Create it */
    boolean _exists = outputDir.exists();
    boolean _not = (!_exists);
    if (_not) {
      // mkdirs also creates missing parent folders, so nested output paths work.
      outputDir.mkdirs();
    }
    // Both steps write into the same directory: the API file first, then one file per record.
    this.generateCsApi(outputDir, this.libraryPath, sys);
    this.generateCsTypes(outputDir, sys);
  }

}
