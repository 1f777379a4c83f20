/*
 * Turns a SystemUnderTest model into TCF text files. generate either walks the components directly
 * or first parses a config file and then writes one composition file per ready config. Text is
 * built top-down: component file, then component, then port, then interface, then data element,
 * parameter or operation, then type. The type-dispatch methods at the end route each call to the
 * underscored variant for the runtime subtype. ReadConfigurationFile must run before composition
 * files are written, because data element lines read the static maps it fills. Every member line
 * passes through tCFCompatibilityProtector, and port, operation and argument names pass through
 * protectedKeyword.
 */
package de.torvatec.arunit.tcf.internal;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.artop.arunit.Argument;
import org.artop.arunit.ArgumentDirectionKind;
import org.artop.arunit.ArrayType;
import org.artop.arunit.AtomicComponentType;
import org.artop.arunit.ComponentType;
import org.artop.arunit.CompositionComponentType;
import org.artop.arunit.Connector;
import org.artop.arunit.DataElement;
import org.artop.arunit.DataType;
import org.artop.arunit.Event;
import org.artop.arunit.ExplicitQueuedReceiverPortItem;
import org.artop.arunit.ExplicitQueuedSenderPortItem;
import org.artop.arunit.Interface;
import org.artop.arunit.LinearScaling;
import org.artop.arunit.Operation;
import org.artop.arunit.PPort;
import org.artop.arunit.PPortItem;
import org.artop.arunit.ParameterElement;
import org.artop.arunit.Port;
import org.artop.arunit.PortItem;
import org.artop.arunit.PrimitiveType;
import org.artop.arunit.RPort;
import org.artop.arunit.RPortItem;
import org.artop.arunit.RecordElement;
import org.artop.arunit.RecordType;
import org.artop.arunit.SystemUnderTest;
import org.artop.arunit.generator.Generator;
import org.artop.arunit.generator.util.FileUtil;
import org.artop.arunit.impl.AsynchronousClientPortItemImpl;
import org.artop.arunit.impl.AtomicComponentTypeImpl;
import org.artop.arunit.impl.DataReceiveEventImpl;
import org.artop.arunit.impl.PPortImpl;
import org.artop.arunit.impl.PPortItemImpl;
import org.artop.arunit.impl.ParamPortItemImpl;
import org.artop.arunit.impl.RPortImpl;
import org.artop.arunit.impl.RPortItemImpl;
import org.artop.arunit.impl.ReceiverPortItemImpl;
import org.artop.arunit.impl.SenderPortItemImpl;
import org.artop.arunit.impl.ServerPortItemImpl;
import org.artop.arunit.impl.SynchronousClientPortItemImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.InputOutput;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

/**
 * Writes TCF text from a SystemUnderTest. Without a config file it writes one file per component
 * plus scalings.tcf. With one, it writes a file per ready composition config. The static maps are
 * shared by all instances, cleared at the start of each generate, filled by ReadConfigurationFile
 * and read while generating.
 */
public class TcfGenerator implements Generator {

	/**
	 * Guice binding names. The output path is required; the config path and the RTE-event switch
	 * are optional, so they stay null and false when unbound.
	 */
	public final static String PARAM_OUTPUT_PATH = "tcf_output_path";
	public final static String PARAM_CONFIG_PATH = "tcf_config_path";
	public final static String PARAM_GENERATE_RTEEVENTS = "tcf_generate_rteevents";

	// composition name -> data element -> runnables to call on data reception
	public static HashMap<String, HashMap<DataElement, List<String>>> OnDataReceivedCallRunnables = new HashMap<String, HashMap<DataElement, List<String>>>();
	
	/**
	 * Maps a composition name to the component names in its config line. Only the first config
	 * line with a given name is stored, because later duplicates are not put.
	 */
	public static HashMap<String, List<String>> CompositionSubcomponents = new HashMap<String, List<String>>();
	/**
	 * Maps a component name to each composition whose config lists it, in file order. A
	 * composition is added again each time a config line lists the component, so duplicates are
	 * possible.
	 */
	public static HashMap<String, List<String>> ComponentCompositions = new HashMap<String, List<String>>();
	
	public static final String TCF_CONFIF_FILE = "tcf.config";

	/**
	 * Holds the parsed config lines in file order. It is cleared by generate and appended to by
	 * ReadConfigurationFile, and only entries whose isReady is true are written out.
	 */
	private ArrayList<TcfAutosarCompositionFileConfig> compositionConfigurationList = new ArrayList<TcfAutosarCompositionFileConfig>();
	
	@Inject
	@Named(PARAM_OUTPUT_PATH)
	private String outputPath;

	@Inject(optional = true)
	@Named(PARAM_CONFIG_PATH)
	private String configFilePath;

	/**
	 * While this is false, generateDataElement never adds a callRunnable attribute, even when the
	 * maps hold runnables.
	 */
	@Inject(optional = true)
	@Named(PARAM_GENERATE_RTEEVENTS)
	private boolean generateRteEvents;

	@Override
	public void generate(SystemUnderTest sut) throws FileNotFoundException {

		// createDir returns an absolute path that ends in "/", so file names can be appended by
		// plain concatenation below.
		String outDir = createDir(outputPath);

		// A run keeps nothing of an earlier one, so no runnable or config is repeated.
		OnDataReceivedCallRunnables.clear();
		CompositionSubcomponents.clear();
		ComponentCompositions.clear();
		compositionConfigurationList.clear();

		// Per-component mode applies when the config path is either null or empty. In this mode
		// the static maps stay empty after the clears above.
		if ((configFilePath == null) || configFilePath.isEmpty()) {

			for (ComponentType c : sut.getComponents()) {
				// This local shadows the injected field. Each component gets its own subdirectory,
				// for example component "Door" is written to "<out>/Door/Door.tcf".
				String outputPath = createDir(outDir + c.getName());
				String filePath = outputPath + c.getName() + ".tcf";
				String fileContent = generateComponentFile(c).toString();
				FileUtil.writeStringIntoFile(filePath, fileContent);
			}

			// A single scalings file sits at the top of the output directory, beside the component
			// subdirectories.
			String filePath = outDir + "scalings.tcf";
			CharSequence scalingsTCF = generateScalings(sut);
			FileUtil.writeStringIntoFile(filePath, scalingsTCF);

		} else {
			InputOutput.<String>println("Configuration file " + configFilePath + " is used");
			// This must run before the loop below, because it fills compositionConfigurationList
			// and the static maps that generateComponent and generateDataElement read.
			ReadConfigurationFile(configFilePath, sut);
			Iterable<TcfAutosarCompositionFileConfig> ready_config_items = IterableExtensions.filter(
					this.compositionConfigurationList, (c) -> {
						return c.isReady == true;
					});
			for (TcfAutosarCompositionFileConfig c : ready_config_items) {
				// The config's FilePath is resolved against outDir, and any missing parent
				// directories are created before the write.
				String outputPath = createGeneratedFilePath(outDir, c.FilePath);
				 CharSequence outputLines = generateCompositionFileContent(c);
				 FileUtil.writeStringIntoFile(outputPath, outputLines);
			}
		}

	}

	/**
	 * Config lines starting with "//" and blank lines are skipped. Every other line becomes a
	 * composition config. It must have three "::"-separated fields, or the config's constructor
	 * throws. Exceptions, including the FileNotFoundException, reach the caller unchecked.
	 */
	public String ReadConfigurationFile(final String fileName, final SystemUnderTest sut) {
		// Any Throwable, including the IOException from readAllLines, is rethrown unchanged
		// through sneakyThrow without being wrapped.
		try {
			String result = null;
			final File file = new File(fileName);
			// The existence check runs before the read, so a missing file fails with this message
			// instead of a NoSuchFileException.
			boolean _exists = file.exists();
			boolean _not = (!_exists);
			if (_not) {
				throw new FileNotFoundException((("Could not find config file: " + this.configFilePath) + ""));
			}
			FileSystem _default = FileSystems.getDefault();
			final Path configFile = _default.getPath(fileName, new String[0]);
			Charset _forName = Charset.forName("ISO-8859-1");
			// The whole file is read into memory. ISO-8859-1 maps every byte to a character, so
			// decoding never fails on unexpected bytes.
			final List<String> configLines = Files.readAllLines(configFile, _forName);
			for (final String configLine : configLines) {
				boolean _startsWith = configLine.startsWith("//");
				boolean _not_1 = (!_startsWith);
				// The "//" test applies only at column 0, so an indented comment line is parsed as
				// a config entry.
				if (_not_1 && !configLine.trim().isEmpty()) {
					// This split is used only for the log line below; the config object does its
					// own parsing of configLine.
					String[] domainConfiguration = configLine.split("::");
					TcfAutosarCompositionFileConfig autosarCompositionFileConfig = new TcfAutosarCompositionFileConfig(configLine,sut);
					this.compositionConfigurationList.add(autosarCompositionFileConfig);
			
					boolean CompositionSubcomponents_contains  = CompositionSubcomponents.containsKey(autosarCompositionFileConfig.Name);
					if(!CompositionSubcomponents_contains)
					{
						CompositionSubcomponents.put(autosarCompositionFileConfig.Name, autosarCompositionFileConfig.componentNames);
					}				
					
					// Each listed component records this composition. If two config lines share a
					// name, a component listed in both gets that name twice.
					for( String CompositionComponent : autosarCompositionFileConfig.componentNames)
					{
						boolean ComponentCompositions_contains = ComponentCompositions.containsKey(CompositionComponent);
						if(!ComponentCompositions_contains)
						{
							ArrayList<String> compositionsArray = new ArrayList<String>();
							ComponentCompositions.put(CompositionComponent, compositionsArray);
						}
						List<String> ComponentCompositions_item = ComponentCompositions.get(CompositionComponent);
						ComponentCompositions_item.add(autosarCompositionFileConfig.Name);
						
					}
					
					
					String logOutputString = "Composition:" + domainConfiguration[0] + " File:" + domainConfiguration[1];
					InputOutput.<String>println(logOutputString);
				}
			}
			// This second pass runs after all lines are read, so ComponentCompositions is complete
			// before any events are mapped.
			EList<ComponentType> _components = sut.getComponents();
			Iterable<ComponentType> _filter = IterableExtensions.<ComponentType>filter(_components,
					c -> (c instanceof AtomicComponentTypeImpl));
			// Only AtomicComponentTypeImpl instances are scanned, and of these only components
			// that some config line names.
			for (final ComponentType component : _filter) {
				String _name = component.getName();
				boolean _containsKey = ComponentCompositions.containsKey(_name);
				if (_containsKey) {
					String _name_1 = component.getName();
					List<String> ComponentCompositions_item = ComponentCompositions.get(_name_1);
					EList<Event> _events = component.getEvents();
					Iterable<Event> _filter_1 = IterableExtensions.<Event>filter(_events,
							e -> (e instanceof DataReceiveEventImpl));
					// The runnable symbol of each data-receive event is appended under every
					// composition that contains the component, keyed by the event's data element.
					// For example, component A in compositions X and Y, with event on element E
					// running R1, gives X:{E:[R1]} and Y:{E:[R1]}. A second event on E appends its
					// symbol after R1.
					for (final Event event : _filter_1) {
						DataElement elem = ((DataReceiveEventImpl) event).getDataElement();
						for (String composition : ComponentCompositions_item) {
							boolean xeventsContains = OnDataReceivedCallRunnables.containsKey(composition);
							if (!xeventsContains) {
								HashMap<DataElement, List<String>> callRunnables = new HashMap<DataElement, List<String>>();
								OnDataReceivedCallRunnables.put(composition, callRunnables);
							}
							HashMap<DataElement, List<String>> xEvents = OnDataReceivedCallRunnables.get(composition);
							boolean xEventsContainsEvent = xEvents.containsKey(elem);
							if (!xEventsContainsEvent) {
								ArrayList<String> list = new ArrayList<String>();
								xEvents.put(elem, list);
							}
							List<String> callRunnablesList = xEvents.get(elem);
							String _symbol = event.getRunnable().getSymbol();
							callRunnablesList.add(_symbol);
						}
					}
				}
			}
			// The figure printed after "events" is the number of composition keys in
			// OnDataReceivedCallRunnables. The method returns the string that println returns.
			int _size = this.compositionConfigurationList.size();
			String _plus = ("Compositions:" + Integer.valueOf(_size));
			String _plus_1 = (_plus + " totally events:");
			int _size_1 = OnDataReceivedCallRunnables.size();
			String _plus_2 = (_plus_1 + Integer.valueOf(_size_1));
			result = InputOutput.<String>println(_plus_2);
			return result;
		} catch (Throwable _e) {
			throw Exceptions.sneakyThrow(_e);
		}
	}

	/**
	 * Creates any missing directories, then returns the absolute path with "/" appended. For
	 * example, "out" becomes "<cwd>/out/".
	 */
	protected String createDir(String path) {
		File directory = new File(path);
		boolean _exists = directory.exists();
		boolean _not = (!_exists);
		if (_not) {
			directory.mkdirs();
		}
		String _absolutePath = directory.getAbsolutePath();
		String _plus = (_absolutePath + "/");
		return _plus;
	}

	/**
	 * Joins base and relative path through the default file system, creates the parent directory
	 * if it is missing, and returns the joined path as a string.
	 */
	public String createGeneratedFilePath(final String basePath, final String relativePath) {
		FileSystem _default = FileSystems.getDefault();
		final Path targetFilePath = _default.getPath(basePath, relativePath);
		final File targetFile = targetFilePath.toFile();
		final File targetFileDirectory = targetFile.getParentFile();
		boolean _exists = targetFileDirectory.exists();
		boolean _not = (!_exists);
		if (_not) {
			targetFileDirectory.mkdirs();
		}
		return targetFile.getPath();
	}


	/**
	 * Takes the scalings of every primitive type in the model and keeps only those flagged
	 * phys-to-internal. Each kept scaling becomes one line; name S1, offset 0, factor 2 and
	 * denominator 1 give "    Linear S1 (0, 2, 1)". Array and record types are not scanned here.
	 */
	public CharSequence generateScalings(SystemUnderTest sut) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("Scalings {");
		_builder.newLine();
		{
			EList<DataType> _types = sut.getTypes();
			Iterable<PrimitiveType> _filter = Iterables.<PrimitiveType>filter(_types, PrimitiveType.class);
			Iterable<EList<LinearScaling>> _map = IterableExtensions.<PrimitiveType, EList<LinearScaling>>map(_filter,
					(it) -> {
						return it.getScaling();
					});
			Iterable<LinearScaling> _flatten = Iterables.<LinearScaling>concat(_map);
			Iterable<LinearScaling> _filter_1 = IterableExtensions.<LinearScaling>filter(_flatten,
					(it) -> {
						return Boolean.valueOf(it.isPhysToInternal());
					});
			for (final LinearScaling s : _filter_1) {
				_builder.append("    ");
				_builder.append("Linear ");
				String _name = s.getName();
				_builder.append(_name, "    ");
				_builder.append(" (");
				String _offset = s.getOffset();
				_builder.append(_offset, "    ");
				_builder.append(", ");
				String _factor = s.getFactor();
				_builder.append(_factor, "    ");
				_builder.append(", ");
				String _denominator = s.getDenominator();
				_builder.append(_denominator, "    ");
				_builder.append(")");
				_builder.newLineIfNotEmpty();
			}
		}
		_builder.append("}");
		_builder.newLine();
		return _builder;
	}

	/**
	 * Fallback for components that are neither atomic nor composition. It writes only a "//"
	 * comment line that names the component.
	 */
	protected CharSequence _generateComponentFile(ComponentType c) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("// ignoring ParameterSwComponentType ");
		String _name = c.getName();
		_builder.append(_name, "");
		_builder.newLineIfNotEmpty();
		return _builder;
	}

	/**
	 * Uses the first composition recorded for the component, or null when there is none. In
	 * per-component mode the maps are empty, so the composition is always null here.
	 */
	protected CharSequence _generateComponentFile(AtomicComponentType c) {
		CharSequence _xblockexpression = null;
		{
			String composition = null;
			String _name = c.getName();
			List<String> ComponentCompositions_item = ComponentCompositions.get(_name);
			// This is true only when the list is non-null and non-empty, which keeps get(0) from
			// running on a missing or empty list.
			boolean _and = false;
			boolean _notEquals = (!Objects.equal(ComponentCompositions_item, null));
			if (!_notEquals) {
				_and = false;
			} else {
				int _size = ComponentCompositions_item.size();
				boolean _greaterThan = (_size > 0);
				_and = _greaterThan;
			}
			if (_and) {
				String _get = ComponentCompositions_item.get(0);
				composition = _get; 
			}
			
			StringConcatenation _builder = new StringConcatenation();
			_builder.append("SWCs {");
			_builder.newLine();
			_builder.append("    ");
			// The indentation argument prefixes every following line of the nested SWC text with
			// four spaces.
			CharSequence _generateComponent = this.generateComponent(c,composition);
			_builder.append(_generateComponent, "    ");
			_builder.newLineIfNotEmpty();
			_builder.append("}");
			_builder.newLine();
			_xblockexpression = (_builder);
		}
		return _xblockexpression;
	}

	/**
	 * An atomic component owns no connectors; this is the leaf case of the recursion in the
	 * composition variant.
	 */
	protected Iterable<Connector> _allConnectors(AtomicComponentType c) {
		return CollectionLiterals.<Connector>emptyList();
	}

	/**
	 * Recursively collects the connectors of nested components first, then this composition's own
	 * connectors. The result is a lazy concat view over them.
	 */
	protected Iterable<Connector> _allConnectors(CompositionComponentType c) {
		EList<ComponentType> _components = c.getComponents();
		List<Iterable<Connector>> _map = ListExtensions.<ComponentType, Iterable<Connector>>map(_components,
				it -> {
					return allConnectors(it);
				});
		Iterable<Connector> _concat = Iterables.<Connector>concat(_map);
		EList<Connector> _connectors = c.getConnectors();
		return Iterables.<Connector>concat(_concat, _connectors);
	}

	/**
	 * Keeps only connectors whose provider component and requester component are both in
	 * relevantSwcs. The input is copied to a list first so that contains can be called for every
	 * connector.
	 */
	protected Iterable<Connector> allRelevantConnectors(CompositionComponentType c,
			final Iterable<AtomicComponentType> relevantSwcs) {
		Iterable<Connector> result = null;
		final List<AtomicComponentType> swcs = IterableExtensions.<AtomicComponentType>toList(relevantSwcs);
		Iterable<Connector> _allConnectors = this.allConnectors(c);
		result = IterableExtensions.<Connector>filter(_allConnectors,
				(connection) -> {
					boolean _and = false;
					PPort _provider = connection.getProvider();
					ComponentType _component = _provider.getComponent();
					boolean _contains = swcs.contains(_component);
					if (!_contains) {
						_and = false;
					} else {
						RPort _requester = connection.getRequester();
						ComponentType _component_1 = _requester.getComponent();
						boolean _contains_1 = swcs.contains(_component_1);
						_and = _contains_1;
					}
					return _and;
				});
		return result;
	}

	/**
	 * A single-element list; this is the leaf case when flattening a composition.
	 */
	protected Iterable<AtomicComponentType> _allSwcComponents(AtomicComponentType c) {
		return Collections.<AtomicComponentType>unmodifiableList(CollectionLiterals.<AtomicComponentType>newArrayList(c));
	}

	/**
	 * Flattens nested compositions depth-first into their atomic components. The composition
	 * itself does not appear in the result.
	 */
	protected Iterable<AtomicComponentType> _allSwcComponents(CompositionComponentType c) {
		EList<ComponentType> _components = c.getComponents();
		List<Iterable<AtomicComponentType>> _map = ListExtensions.<ComponentType, Iterable<AtomicComponentType>>map(
				_components, it -> {
					return allSwcComponents(it);
				});
		return Iterables.<AtomicComponentType>concat(_map);
	}

	/**
	 * Builds the file for one config. Each pair of an item key and one of its value items becomes
	 * one connect line, with the key passed as the first argument of generateConnector. The layout
	 * is "Composition N {", the SWC names, a sorted "connect {...}" block, "}", then "SWCs{" with
	 * each SWC's full text.
	 */
	public CharSequence generateCompositionFileContent(TcfAutosarCompositionFileConfig compositionConfig) {
		CharSequence result = null;
		
		ArrayList<String> connectionsList = new ArrayList<String>();
		Set<Map.Entry<PortItem, Set<PortItem>>> connectionsList2 = compositionConfig.connections.entrySet();
		for(Map.Entry<PortItem, Set<PortItem>> conn : connectionsList2)
		{
			for (PortItem rport: conn.getValue())
			{
				String connectionStr = this.generateConnector( conn.getKey(), rport);
				connectionsList.add(connectionStr);
			}
		}
		
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("Composition ");
		String _name = compositionConfig.Name;
		_builder.append(_name, "");
		_builder.append(" {");
		_builder.newLineIfNotEmpty();
		_builder.append("    ");
		// The names are joined with line breaks. The "    " argument indents each name after the
		// first as well, so all names line up.
		List<String> _map = ListExtensions.map(compositionConfig.components, it -> {return it.getName();});
		String _join = IterableExtensions.join(_map, "\n");
		_builder.append(_join, "    ");
		_builder.newLineIfNotEmpty();
		_builder.append("    ");
		_builder.append("connect {    ");
		_builder.newLine();
		// The set drops duplicate lines, which occur when several item pairs map to the same port
		// pair. Sorting makes the order independent of HashMap iteration.
		Set<String> _set = IterableExtensions.<String>toSet(connectionsList);
		List<String> _sort = IterableExtensions.<String>sort(_set);
		for (final String conn : _sort) {
			_builder.append("        ");
			_builder.append(conn, "        ");
			_builder.newLineIfNotEmpty();
		}
		_builder.append("    ");
		_builder.append("}");
		_builder.newLine();
		_builder.append("}");
		_builder.newLine();
		_builder.append("SWCs{");
		_builder.newLine();
		// Each SWC is generated under the config's Name, so its data elements look up
		// callRunnables for this composition.
		for (final AtomicComponentType swc : compositionConfig.components) {
			_builder.append("    ");
			CharSequence _generateComponent = this.generateComponent(swc,compositionConfig.Name);
			_builder.append(_generateComponent, "    ");
			_builder.newLineIfNotEmpty();
		}
		_builder.append("}    ");
		_builder.newLine();
		result = _builder;
		return result;
	}
	
	/**
	 * Per-component variant of the composition file. It takes every nested atomic SWC and
	 * connector, and getCompatiblePI turns the connectors into item pairs. The rest of the layout
	 * matches generateCompositionFileContent.
	 */
	protected CharSequence _generateComponentFile(CompositionComponentType c) {
		CharSequence result = null;
		Iterable<AtomicComponentType> _allSwcComponents = this.allSwcComponents(c);
		final List<AtomicComponentType> swcs = IterableExtensions.<AtomicComponentType>toList(_allSwcComponents);
		Iterable<Connector> _allConnectors = this.allConnectors(c);
		final List<Connector> connectors = IterableExtensions.<Connector>toList(_allConnectors);
		final ArrayList<String> connectionsList = new ArrayList<String>();
		HashMap<PortItem, Set<PortItem>> connections = TcfAutosarConnectionsHelper.getCompatiblePI(connectors);
		
		Set<Map.Entry<PortItem, Set<PortItem>>> connectionsList2 = connections.entrySet();
		for(Map.Entry<PortItem, Set<PortItem>> conn : connectionsList2)
		{
			for (PortItem rport: conn.getValue())
			{
				String connectionStr = this.generateConnector( conn.getKey(), rport);
				connectionsList.add(connectionStr);
			}
		}

		StringConcatenation _builder = new StringConcatenation();
		_builder.append("Composition ");
		String _name = c.getName();
		_builder.append(_name, "");
		_builder.append(" {");
		_builder.newLineIfNotEmpty();
		_builder.append("    ");
		List<String> _map = ListExtensions.map(swcs, it -> {return it.getName();});
		String _join = IterableExtensions.join(_map, "\n");
		_builder.append(_join, "    ");
		_builder.newLineIfNotEmpty();
		_builder.append("    ");
		_builder.append("connect {    ");
		_builder.newLine();
		
		Set<String> _set = IterableExtensions.<String>toSet(connectionsList);
		List<String> _sort = IterableExtensions.<String>sort(_set);
		for (final String conn : _sort) {
			_builder.append("        ");
			_builder.append(conn, "        ");
			_builder.newLineIfNotEmpty();
		}
		_builder.append("    ");
		_builder.append("}");
		_builder.newLine();
		_builder.append("}");
		_builder.newLine();
		_builder.append("SWCs{");
		_builder.newLine();
		for (final AtomicComponentType swc : swcs) {
			_builder.append("    ");
			String _name_1 = c.getName();
			// The composition's own name is passed down. In per-component mode the runnable map is
			// empty, so no callRunnable attribute results.
			CharSequence _generateComponent = this.generateComponent(swc, _name_1);
			_builder.append(_generateComponent, "    ");
			_builder.newLineIfNotEmpty();
		}
		_builder.append("}    ");
		_builder.newLine();
		result = _builder;
		return result;
	}

	/**
	 * Ports are sorted by name, so output order does not depend on model order. Each port's text
	 * is appended under four-space indentation.
	 */
	protected CharSequence _generateComponent(AtomicComponentType c, String compositionName) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("SWC ");
		String _name = c.getName();
		_builder.append(_name, "");
		_builder.append(" {");
		_builder.newLineIfNotEmpty();
		_builder.append("    ");
		{
			EList<Port> _ports = c.getPorts();
			List<Port> _sortBy = IterableExtensions.<Port, String>sortBy(_ports, it -> {
				return it.getName();
			});
			for (final Port p : _sortBy) {
				CharSequence _generatePort = this.generatePort(p, compositionName);
				_builder.append(_generatePort, "    ");
			}
		}
		_builder.newLineIfNotEmpty();
		_builder.append("}");
		_builder.newLine();
		return _builder;
	}

	/**
	 * Returns null. This variant is reached only through
	 * generateComponent(CompositionComponentType).
	 */
	protected CharSequence _generateComponent(CompositionComponentType c) {
		return null;
	}

	/**
	 * Produces "ReqComp.rport with ProvComp.pport", for example "B.rIn with A.pOut", with the
	 * requester always first and a line break after it.
	 */
	public CharSequence generateConnector(Connector c) {
		StringConcatenation _builder = new StringConcatenation();
		RPort _requester = c.getRequester();
		ComponentType _component = _requester.getComponent();
		String _name = _component.getName();
		_builder.append(_name, "");
		_builder.append(".");
		RPort _requester_1 = c.getRequester();
		String _name_1 = _requester_1.getName();
		_builder.append(_name_1, "");
		_builder.append(" with ");
		PPort _provider = c.getProvider();
		ComponentType _component_1 = _provider.getComponent();
		String _name_2 = _component_1.getName();
		_builder.append(_name_2, "");
		_builder.append(".");
		PPort _provider_1 = c.getProvider();
		String _name_3 = _provider_1.getName();
		_builder.append(_name_3, "");
		_builder.newLineIfNotEmpty();
		return _builder;
	}

	/**
	 * Handles two item shapes. If rp is a requester item and pp a provider item, the names come
	 * from their ports. If instead pp sits inside an RPortImpl and rp inside a PPortImpl, the
	 * roles are swapped so the requester still comes first. For example, requester B.rIn and
	 * provider A.pOut give "B.rIn with A.pOut". Any other shape gives "".
	 */
	public String generateConnector(PortItem pp, PortItem rp) {

		try {
			String outputStr = "";
			if(rp instanceof RPortItemImpl && pp instanceof PPortItemImpl)
			{
				outputStr  = ((RPortItemImpl)rp).getRPort().getComponent().getName() + "." + ((RPortItemImpl)rp).getRPort().getName()
						    + " with " + ((PPortItemImpl)pp).getPPort().getComponent().getName() + "." + ((PPortItemImpl)pp).getPPort().getName();
			}
			else
			if(pp.eContainer() instanceof RPortImpl && rp.eContainer() instanceof PPortImpl)
			{
				outputStr  = ((RPortImpl)pp.eContainer()).getComponent().getName() + "." + ((RPortImpl)pp.eContainer()).getName()
					   + " with " + ((PPortImpl)rp.eContainer()).getComponent().getName() + "." + ((PPortImpl)rp.eContainer()).getName();

			}
			
			return  outputStr;
		} catch (java.lang.ClassCastException ex)
		{
			// On a ClassCastException the method prints both containers and returns null instead
			// of a line.
			System.out.println("Could not cast class in a time of connector generation. "
			+ "Sender=[" + pp.eContainer() + "] Receiver=[" + rp.eContainer() + "] "
			+ "Message" + ex.getMessage() + " ");			
			return null;
		}
	}

	/**
	 * A PPort with no items yields "", so the port is left out entirely.
	 */
	protected CharSequence _generatePort(PPort p, String compositionName)  {
		CharSequence result = null;
		boolean isQueued = false;
                
                EList<PPortItem> portItems = p.getItems();
                 
                InputOutput.<String>println("XYZ:" + p.getName() + ":" + p.getItems().size());
                
                if (portItems.size() == 0) {
                    InputOutput.<String>println("There are no port items for PPort=" + p.getName() + " skip");
                    return "";
                }
	    	
        // If any item is an explicit queued sender, the whole port counts as queued, and every
        // data element in it gets "[queued]".
        Iterable<PPortItem> portItemsQueued = IterableExtensions.<PPortItem>filter(portItems, (PPortItem it) -> {
	      return (it instanceof ExplicitQueuedSenderPortItem);
	    });
	    
	    if( IterableExtensions.size(portItemsQueued) > 0 )
	    {
	    	isQueued = true;
	    }
	    
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("PPort ");
		String _name = p.getName();
		String _protectedKeyword = this.protectedKeyword(_name);
		_builder.append(_protectedKeyword, "");
		_builder.append(" {");
		_builder.newLineIfNotEmpty();
		_builder.append("    ");
		Interface _providedInterface = p.getProvidedInterface();
		// The port items are passed on so that generateInterface emits only the members these
		// items reference.
		CharSequence _generateInterface = this.generateInterface(_providedInterface, compositionName, Boolean.valueOf(isQueued), portItems);
		_builder.append(_generateInterface, "    ");
		_builder.newLineIfNotEmpty();
		_builder.append("}");
		_builder.newLine();
		result = _builder;
		return result;
	}

	/**
	 * Mirror of the PPort variant, with queueing decided by explicit queued receiver items. Unlike
	 * PPort text, the output starts with a line break.
	 */
	protected CharSequence _generatePort(RPort p, String compositionName) {
		CharSequence result = null;
		boolean isQueued = false;
        
	    EList<RPortItem> 	portItems = p.getItems();
             
	    if (portItems.size() == 0) {
	        InputOutput.<String>println("There are no port items for RPort=" + p.getName() + " skip");
	        return "";
	    }
	    	
	    Iterable<RPortItem> portItemsQueued = IterableExtensions.<RPortItem>filter(portItems, (RPortItem it) -> {
	    	return (it instanceof ExplicitQueuedReceiverPortItem);
	    });
	    
	    if( IterableExtensions.size(portItemsQueued) > 0 )
	    {
	    	isQueued = true;
	    }
	    
		StringConcatenation _builder = new StringConcatenation();
		_builder.newLine();
		_builder.append("RPort ");
		String _name = p.getName();
		String _protectedKeyword = this.protectedKeyword(_name);
		_builder.append(_protectedKeyword, "");
		_builder.append(" {");
		_builder.newLineIfNotEmpty();
		_builder.append("    ");
		Interface _requiredInterface = p.getRequiredInterface();
		CharSequence _generateInterface = this.generateInterface(_requiredInterface, compositionName, Boolean.valueOf(isQueued), portItems);
		_builder.append(_generateInterface, "    ");
		_builder.newLineIfNotEmpty();
		_builder.append("}");
		_builder.newLine();
		result = _builder;
		return result;
	}

	/**
	 * For each kind of member, only those the interface declares and at least one port item
	 * references are emitted. For example, if the interface declares data elements D1 and D2 and
	 * the only item is a receiver for D2, only D2 is written. Output order is data elements, then
	 * parameters, then operations.
	 */
	public CharSequence generateInterface(Interface i, final String compositionName, final Boolean isQueued, List<? extends PortItem> portItems) {
		CharSequence result = null;

		// Interfaces that are not generated
		List<String> _asList = Arrays.asList(new String[] { "ilogger" });
		final ArrayList<String> ignoreInterfaces = new ArrayList<String>(_asList);
		String _name = i.getName();
		String _lowerCase = _name.toLowerCase();
		boolean _contains = ignoreInterfaces.contains(_lowerCase);
		if (_contains) {
			// Interfaces on the ignore list are matched by lower-cased name, so "ILogger" is
			// skipped too, and the port body stays empty.
			return "";

		}

		EList<DataElement> _dataElements = i.getDataElements();
		Set<DataElement> dateElementsSet = IterableExtensions.<DataElement>toSet(_dataElements);
		
		// Data elements are taken from both receiver and sender items. Their union is then
		// intersected with the interface's own elements.
		Iterable<? extends PortItem> filter = IterableExtensions.filter(portItems, (it)-> it instanceof ReceiverPortItemImpl );
		Iterable<DataElement> map = IterableExtensions.map(filter, (it) -> ((ReceiverPortItemImpl)it).getDataElement());
		Set<DataElement> receiverPortItemDataElementsSet = IterableExtensions.<DataElement>toSet(map);
		
		Iterable<? extends PortItem> filter1 = IterableExtensions.filter(portItems, (it)-> it instanceof SenderPortItemImpl );
		Iterable<DataElement> map1 = IterableExtensions.map(filter1, (it) -> ((SenderPortItemImpl)it).getDataElement());
		Set<DataElement> senderPortItemDataElementsSet = IterableExtensions.<DataElement>toSet(map1);
		
		Sets.SetView<DataElement> union = Sets.union(receiverPortItemDataElementsSet, senderPortItemDataElementsSet);
		Sets.SetView<DataElement> filteredDataElementsSet = Sets.intersection(dateElementsSet, union);
		
		EList<Operation> _operations = i.getOperations();
		Set<Operation> operationsSet = IterableExtensions.<Operation>toSet(_operations);
		
		// Operations are taken from synchronous client, asynchronous client and server items.
		Iterable<? extends PortItem> filter2 = IterableExtensions.filter(portItems, (it)-> it instanceof SynchronousClientPortItemImpl );
		Iterable<Operation> map2 = IterableExtensions.map(filter2, (it) -> ((SynchronousClientPortItemImpl)it).getOperation());
		Set<Operation> synchronousClientPortItemSet = IterableExtensions.<Operation>toSet(map2);
		
		Iterable<? extends PortItem> filter3 = IterableExtensions.filter(portItems, (it)-> it instanceof AsynchronousClientPortItemImpl );
		Iterable<Operation> map3 = IterableExtensions.map(filter3, (it) -> ((AsynchronousClientPortItemImpl)it).getOperation());
		Set<Operation> asynchronousClientPortItemSet = IterableExtensions.<Operation>toSet(map3);
		
		Iterable<? extends PortItem> filter4 = IterableExtensions.filter(portItems, (it)-> it instanceof ServerPortItemImpl );
		Iterable<Operation> map4 = IterableExtensions.map(filter4, (it) -> ((ServerPortItemImpl)it).getOperation());
		Set<Operation> serverPortItemSet = IterableExtensions.<Operation>toSet(map4);
		
		Sets.SetView<Operation> unionOperations = Sets.union(synchronousClientPortItemSet, asynchronousClientPortItemSet);
		// The union view is widened a second time so that it covers all three item kinds before
		// the intersection.
		unionOperations = Sets.union(unionOperations, serverPortItemSet);
		Sets.SetView<Operation> filteredOperationsSet = Sets.intersection(operationsSet, unionOperations); 
		
		EList<ParameterElement> _parameterElements = i.getParameterElements();
		Set<ParameterElement> parameterElementsSet = IterableExtensions.<ParameterElement>toSet(_parameterElements);
		
		// Parameters are taken only from ParamPortItemImpl items.
		Iterable<? extends PortItem> filter5 = IterableExtensions.filter(portItems, (it)-> it instanceof ParamPortItemImpl );
		Iterable<ParameterElement> map5 = IterableExtensions.map(filter5, (it) -> ((ParamPortItemImpl)it).getParameterElement());
		Set<ParameterElement> paramPortItemsSet = IterableExtensions.<ParameterElement>toSet(map5);
		
		Sets.SetView<ParameterElement> filteredParameterSet = Sets.intersection(parameterElementsSet, paramPortItemsSet);
		
		StringConcatenation builder = new StringConcatenation();
		
		for (final DataElement e : filteredDataElementsSet) {
			// Each data element line passes through the protector, which may turn it into a "//"
			// line.
			CharSequence generateDataElement = this.generateDataElement(e, compositionName, isQueued);
			String tCFCompatibilityProtector = this.tCFCompatibilityProtector(generateDataElement);
			builder.append(tCFCompatibilityProtector, "");
			builder.newLineIfNotEmpty();
		}
		for (final ParameterElement e : filteredParameterSet) {
			CharSequence generateParameter = this.generateParameterElement(e);
			String tCFCompatibilityProtector = this.tCFCompatibilityProtector(generateParameter);
			builder.append(tCFCompatibilityProtector, "");
			builder.newLineIfNotEmpty();
		}
		// The operation header is not passed through the protector; only each argument line is.
		for (final Operation o : filteredOperationsSet) {
			builder.append("Operation ");
			String _name_1 = o.getName();
			String _protectedKeyword = this.protectedKeyword(_name_1);
			builder.append(_protectedKeyword, "");
			builder.append(" {");
			builder.newLineIfNotEmpty();
			builder.append("    ");
			{
				EList<Argument> _arguments = o.getArguments();
				for (final Argument a : _arguments) {
					CharSequence generateArgument = this.generateArgument(a);
					String tCFCompatibilityProtector = this.tCFCompatibilityProtector(generateArgument);
					builder.append(tCFCompatibilityProtector, "    ");
				}
			}
			builder.newLineIfNotEmpty();
			builder.append("}    ");
			builder.newLine();
		}
		result = builder;
		return result;
	}

	/**
	 * Produces "Argument name [type] [direction]", with " <<scaling>>" added inside the first
	 * brackets when a scaling is set. For example: "Argument x [PrimitiveType uint8 <<S1>>] ["
	 * followed by the direction's name and "]".
	 */
	public CharSequence generateArgument(Argument a) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("Argument ");
		String _name = a.getName();
		String _protectedKeyword = this.protectedKeyword(_name);
		_builder.append(_protectedKeyword, "");
		_builder.append(" [");
		DataType _type = a.getType();
		CharSequence _generateType = this.generateType(_type);
		_builder.append(_generateType, "");
		LinearScaling _scaling = a.getScaling();
		boolean _notEquals = (!Objects.equal(_scaling, null));
		if (_notEquals) {
			_builder.append(" <<");
			LinearScaling _scaling_1 = a.getScaling();
			String _name_1 = _scaling_1.getName();
			_builder.append(_name_1, "");
			_builder.append(">>");
		}
		_builder.append("] [");
		ArgumentDirectionKind _direction = a.getDirection();
		String _name_2 = _direction.getName();
		_builder.append(_name_2, "");
		_builder.append("]");
		_builder.newLineIfNotEmpty();
		return _builder;
	}

	/**
	 * callRunnable is set only when all four checks pass: RTE events are enabled, compositionName
	 * is non-null, the composition has a map entry, and that entry contains this element. The
	 * checks run in order, so a missing key is never dereferenced. For example, runnables [R1, R2]
	 * give "[callRunnable=R1,R2]".
	 */
	public CharSequence generateDataElement(DataElement e, String compositionName, Boolean isQueued) {
		CharSequence result = null;
		String callRunnable = null;
		boolean _and = false;
		boolean _and1 = false;
		boolean _and2 = false;
		if (!generateRteEvents) {
			_and2 = false;
		} else {
			boolean _notEquals = (!Objects.equal(compositionName, null));
			_and2 = _notEquals;
		}
		if (!_and2) {
			_and1 = false;
		} else {
			boolean _containsKey = OnDataReceivedCallRunnables.containsKey(compositionName);
			_and1 = _containsKey;
		}
		if (!_and1) {
			_and = false;
		} else {
			HashMap<DataElement, List<String>> events = OnDataReceivedCallRunnables.get(compositionName);
			boolean _containsKey_1 = events.containsKey(e);
			_and = _containsKey_1;
		}
		if (_and) {
			HashMap<DataElement, List<String>> events_1 = OnDataReceivedCallRunnables.get(compositionName);
			List<String> callRunnablesList = events_1.get(e);
			String _join = IterableExtensions.join(callRunnablesList, ",");
			callRunnable = _join;
		}
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("DataElem ");
		String _name = e.getName();
		_builder.append(_name, "");
		_builder.append(" [");
		DataType _type = e.getType();
		CharSequence _generateType = this.generateType(_type);
		_builder.append(_generateType, "");
		LinearScaling _scaling = e.getScaling();
		boolean _notEquals_1 = (!Objects.equal(_scaling, null));
		if (_notEquals_1) {
			_builder.append(" <<");
			LinearScaling _scaling_1 = e.getScaling();
			String _name_1 = _scaling_1.getName();
			_builder.append(_name_1, "");
			_builder.append(">>");
		}
		_builder.append("] ");
		{
			// Both callers in this class pass Boolean.valueOf, so the unboxing here does not meet
			// null from them.
			if ((isQueued).booleanValue()) {
				_builder.append("[queued]");
			}
		}
		// When the element is not queued, "] " followed by this space leaves two spaces before any
		// callRunnable attribute.
		_builder.append(" ");
		{
			boolean _notEquals_2 = (!Objects.equal(callRunnable, null));
			if (_notEquals_2) {
				_builder.append("[callRunnable=");
				_builder.append(callRunnable, "");
				_builder.append("]");
			}
		}
		_builder.newLineIfNotEmpty();
		result = _builder;
		return result;
	}

	/**
	 * Same layout as a data element without the queued and callRunnable parts, for example
	 * "CalprmElem k [PrimitiveType uint8]".
	 */
	public CharSequence generateParameterElement(ParameterElement e) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("CalprmElem ");
		String _name = e.getName();
		_builder.append(_name, "");
		_builder.append(" [");
		DataType _type = e.getType();
		CharSequence _generateType = this.generateType(_type);
		_builder.append(_generateType, "");
		LinearScaling _scaling = e.getScaling();
		boolean _notEquals = (!Objects.equal(_scaling, null));
		if (_notEquals) {
			_builder.append(" <<");
			LinearScaling _scaling_1 = e.getScaling();
			String _name_1 = _scaling_1.getName();
			_builder.append(_name_1, "");
			_builder.append(">>");
		}
		_builder.append("]");
		_builder.newLineIfNotEmpty();
		return _builder;
	}

	/**
	 * If the type has no name, its native declaration is written after "PrimitiveType " instead.
	 */
	protected CharSequence _generateType(PrimitiveType pt) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("PrimitiveType ");
		String keyWord = null;
		String _name = pt.getName();
		boolean _equals = Objects.equal(_name, null);
		if (_equals) {
			keyWord = pt.getNativeDeclaration();
		} else {
			keyWord = pt.getName();
		}
		_builder.append(keyWord, "");
		return _builder;
	}

	/**
	 * Recurses into the base type, so an array of arrays writes "[ArrayType" twice on one line,
	 * and the protector then comments that line out.
	 */
	protected CharSequence _generateType(ArrayType at) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("ArrayType ");
		String _name = at.getName();
		_builder.append(_name, "");
		_builder.append(" [");
		DataType _baseType = at.getBaseType();
		CharSequence _generateType = this.generateType(_baseType);
		_builder.append(_generateType, "");
		_builder.append(" size ");
		int _length = at.getLength();
		_builder.append(Integer.valueOf(_length), "");
		_builder.append("]");
		return _builder;
	}

	/**
	 * Elements each go on their own indented line. appendImmediate places each "," directly after
	 * the previous element, so commas end lines instead of starting them.
	 */
	protected CharSequence _generateType(RecordType rt) {
		StringConcatenation _builder = new StringConcatenation();
		_builder.append("RecordType ");
		String _name = rt.getName();
		_builder.append(_name, "");
		_builder.append(" {");
		_builder.newLineIfNotEmpty();
		EList<RecordElement> _elements = rt.getElements();
		boolean hasElements = false;
		for (final RecordElement e : _elements) {
			if (!hasElements) {
				hasElements = true;
			} else {
				_builder.appendImmediate(",", "    ");
			}
			_builder.append("    ");
			{
				CharSequence _generateRecordElement = this.generateRecordElement(e);
				_builder.append(_generateRecordElement, "    ");
			}
			_builder.newLineIfNotEmpty();
		}
		_builder.append("}");
		return _builder;
	}

	/**
	 * Only flat record elements are rendered. An element that owns nested elements is replaced by
	 * a block-comment text.
	 */
	public CharSequence generateRecordElement(RecordElement re) {
		CharSequence _xifexpression = null;
		EList<RecordElement> _ownedRecordElements = re.getOwnedRecordElements();
		boolean _isEmpty = _ownedRecordElements.isEmpty();
		if (_isEmpty) {
			StringConcatenation _builder = new StringConcatenation();
			_builder.append("RecordElement ");
			String _name = re.getName();
			_builder.append(_name, "");
			_builder.append(" [");
			DataType _type = re.getType();
			CharSequence _generateType = this.generateType(_type);
			_builder.append(_generateType, "");
			_builder.append("]");
			_xifexpression = _builder;
		} else {
			StringConcatenation _builder_1 = new StringConcatenation();
			_builder_1.append("/* nested record elements not supported */");
			_xifexpression = _builder_1;
		}
		return _xifexpression;
	}

	/**
	 * Prefixes "^" to names that match a reserved word ignoring case. For example, "Size" becomes
	 * "^Size", while "sizeX" stays unchanged.
	 */
	public String protectedKeyword(String keyWord) {
		List<String> _asList = Arrays.asList(new String[] { "log", "check", "set", "coding", "size" });
		ArrayList<String> protectedKeywordList = new ArrayList<String>(_asList);
		String processedKeyWord = keyWord;
		String _lowerCase = keyWord.toLowerCase();
		boolean _contains = protectedKeywordList.contains(_lowerCase);
		if (_contains) {
			processedKeyWord = ("^" + processedKeyWord);

		}
		return processedKeyWord;

	}


	/**
	 * Counts array and record openings on the whole generated line. For example, "DataElem x
	 * [ArrayType A [PrimitiveType u8 size 4]]" has one and is kept. A line with "[ArrayType A
	 * [ArrayType B" has two, so it is flattened to one line and wrapped in "//".
	 */
	public String tCFCompatibilityProtector(CharSequence inputLine) {
		String line = inputLine.toString();

		// Elements with more than one nested record/array type or an unknown data type
		// are commented out in the output.
		boolean isTcfBreakingElement = ((countSubstrings(line, "[RecordType") + countSubstrings(line, "[ArrayType") > 1) || line.contains("UNKNOWNDATATYPE"));
		if(isTcfBreakingElement){
			// System.lineSeparator is used here as a regex pattern and replaced by a space, so
			// multi-line record text becomes a single commented line.
			String LineSaved = line.replaceAll(System.lineSeparator(), " ");
			line = "//" + LineSaved + "// tCF incompatible, use custom code for controlling this element" + System.lineSeparator();
		}

		return line;
	}

	/**
	 * Searches again from one past each match, so overlapping matches are counted; for example,
	 * "aa" in "aaa" counts as 2.
	 */
	private int countSubstrings(String str, String inclusion) {
		int pos = -1;
		int count = 0;
		do {
			pos = str.indexOf(inclusion, pos + 1);
			if (pos > -1) {
				count++;
			}

		} while (pos > -1);
		return count;
	}

	/**
	 * Atomic is tested before composition. Any other non-null component goes to the comment-only
	 * fallback, and null throws.
	 */
	public CharSequence generateComponentFile(ComponentType c) {
		if (c instanceof AtomicComponentType) {
			return _generateComponentFile((AtomicComponentType) c);
		} else if (c instanceof CompositionComponentType) {
			return _generateComponentFile((CompositionComponentType) c);
		} else if (c != null) {
			return _generateComponentFile(c);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " + Arrays.<Object>asList(c).toString());
		}
	}

	/**
	 * A nested component that is neither atomic nor composition throws here, which aborts the
	 * connector collection of the enclosing composition.
	 */
	protected Iterable<Connector> allConnectors(ComponentType c) {
		if (c instanceof AtomicComponentType) {
			return _allConnectors((AtomicComponentType) c);
		} else if (c instanceof CompositionComponentType) {
			return _allConnectors((CompositionComponentType) c);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " + Arrays.<Object>asList(c).toString());
		}
	}

	/**
	 * Same dispatch rule as allConnectors, so the same nesting makes flattening throw.
	 */
	protected Iterable<AtomicComponentType> allSwcComponents(ComponentType c) {
		if (c instanceof AtomicComponentType) {
			return _allSwcComponents((AtomicComponentType) c);
		} else if (c instanceof CompositionComponentType) {
			return _allSwcComponents((CompositionComponentType) c);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " + Arrays.<Object>asList(c).toString());
		}
	}

	public CharSequence generateComponent(final AtomicComponentType c, final String compositionName) {
		return _generateComponent(c, compositionName);
	}

	public CharSequence generateComponent(CompositionComponentType c) {
		return _generateComponent(c);
	}

	/**
	 * Ports other than PPort or RPort throw, which ends generation of the whole file.
	 */
	public CharSequence generatePort(Port p, String compositionName) {
		if (p instanceof PPort) {
			return _generatePort((PPort) p, compositionName);
		} else if (p instanceof RPort) {
			return _generatePort((RPort) p, compositionName);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " + Arrays.<Object>asList(p, compositionName).toString());
		}
	}

	/**
	 * Data types other than array, record or primitive throw, so the whole file fails; such a type
	 * is never reduced to a commented line by the protector.
	 */
	public CharSequence generateType(DataType at) {
		if (at instanceof ArrayType) {
			return _generateType((ArrayType) at);
		} else if (at instanceof RecordType) {
			return _generateType((RecordType) at);
		} else if (at instanceof PrimitiveType) {
			return _generateType((PrimitiveType) at);
		} else {
			throw new IllegalArgumentException("Unhandled parameter types: " + Arrays.<Object>asList(at).toString());
		}
	}
}
