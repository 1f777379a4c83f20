/*
 * Generates gmock RTE code and, optionally, decorator fixtures for a virtual counterpart of one
 * named component in the system under test. It looks up the target by name and asks the
 * transformer for a mirror component and an enclosing composition. Both are added to the system
 * under test for as long as the RTE facade and, when enabled, the decorator facade run, and are
 * removed again afterwards. The target name, component name, output path and AUTOSAR release are
 * required injections, while the fixture and trace flags are optional bindings.
 */
package de.torvatec.arunit.gmock.virtual;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import de.torvatec.arunit.gmock.decorators.GmockDecoratorGeneratorFacade;
import de.torvatec.arunit.gmock.virtual.internal.VirtualComponentTransformer;

import java.io.FileNotFoundException;
import java.util.function.Consumer;

import org.artop.aal.common.metamodel.AutosarMetaModelVersionData;
import org.artop.aal.common.metamodel.AutosarReleaseDescriptor;
import org.artop.arunit.ComponentType;
import org.artop.arunit.SystemUnderTest;
import org.artop.arunit.generator.Generator;
import org.artop.arunit.gmock.generator.GmockRteGeneratorFacade;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xtext.xbase.lib.CollectionExtensions;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

/**
 * 
 * <h> Generator running the generation tasks for virtual components using the RteGenerator </h>
 * SystemUnderTest is changed by the generator by adding and removing ComponentTypes.
 */
public class VirtualRteGenerator implements Generator {

	public static final String PARAM_TARGET_NAME = "gmock_virtual_target_name"; 		/* Name of target component/entity */
	public static final String PARAM_COMPONENT_NAME = "gmock_virtual_component_name";	/* Name of generated virtual component and entity */
	public static final String PARAM_OUTPUT_PATH = "gmock_virtual_output_path";			/* Output path of generated raw mocks */
	public static final String PARAM_GENERATE_FIXTURE = "gmock_virtual_generate_fixture"; /* Flag if fixture should be generated */
	public static final String PARAM_TRACE_DECO_ON = "gmock_decorator_trace_on"; 		/* Flag for tracing of the decorator */

	@Inject
	@Named(PARAM_OUTPUT_PATH)
	private String outputPath;

	@Inject
	@Named(PARAM_TARGET_NAME)
	private String targetName;

	@Inject
	@Named(PARAM_COMPONENT_NAME)
	private String componentName;

	@Inject
	@Named("_autosarRelease")
	private AutosarReleaseDescriptor autosarRelease;

	/**
	 * Optional binding that stays null when nothing is bound; generate treats null as false.
	 */
	@Inject(optional=true)
	@Named(PARAM_GENERATE_FIXTURE)
	private Boolean generateFixture;

	/**
	 * Optional binding; when nothing is bound, the false initializer remains.
	 */
	@Inject(optional=true)
	@Named(PARAM_TRACE_DECO_ON)
	private boolean traceOn = false;

	@Inject
	@Extension
	private GmockRteGeneratorFacade gmockRteGeneratorFacade;

	@Inject
	@Extension
	private GmockDecoratorGeneratorFacade gmockDecoratorGeneratorFacade;

	@Inject
	@Extension
	private VirtualComponentTransformer virtualComponentTransformer;
	
	@Override
	public void generate(SystemUnderTest systemUnderTest) throws FileNotFoundException {
		// Check if specified target exists
		EList<ComponentType> _components = systemUnderTest.getComponents();
		// Matches components by exact name; Objects.equal also treats two null names as equal.
		final Functions.Function1<ComponentType,Boolean> _function = (ComponentType it) -> {
			String _name = it.getName();
			return Objects.equal(_name, this.targetName);
		};
		boolean _exists = IterableExtensions.<ComponentType>exists(_components, _function);
		boolean _not = (!_exists);
		// No component carries the target name, so generation is skipped and the system under test
		// is left untouched.
		if (_not) {
			return;
		}

		EList<ComponentType> _components_1 = systemUnderTest.getComponents();
		final Functions.Function1<ComponentType,Boolean> _function_1 = (ComponentType it) -> {
			String _name = it.getName();
			return Objects.equal(_name, this.targetName);
		};
		final ComponentType target = IterableExtensions.<ComponentType>findFirst(_components_1, _function_1);

		// target is non-null here because of the existence check above; the transformer yields the
		// mirror first, then the composition.
		final Iterable<ComponentType> virtualComponents = target != null ?
				this.virtualComponentTransformer.createVirtualComponents(target, this.componentName): null;

		EList<ComponentType> _components_2 = systemUnderTest.getComponents();
		// The virtual components are added before the facades are called and stay in the list
		// until the removal at the end.
		Iterables.<ComponentType>addAll(_components_2, virtualComponents);

		AutosarMetaModelVersionData _autosarVersionData = this.autosarRelease.getAutosarVersionData();
		int _major = _autosarVersionData.getMajor();
		// Only a release with major version 4 sets the AUTOSAR 4 flag; any other major, for
		// example 3, passes false.
		boolean ar4 = (_major == 4);
		final Consumer<ComponentType> _function_2 = (ComponentType it) -> {
			// The lambda ignores its element, so each of the two entries triggers the same call
			// with the whole system under test.
			this.gmockRteGeneratorFacade.generateRte(systemUnderTest, this.outputPath, ar4, false);
		};
		virtualComponents.forEach(_function_2);

		// A missing binding leaves generateFixture null; the null check turns that into false
		// before unboxing.
		final boolean generateFixtureSafe = (!Objects.equal(this.generateFixture, null)) &&
				this.generateFixture.booleanValue();

		if (generateFixtureSafe) {
			final Consumer<ComponentType> _function_3 = (ComponentType it) -> {
				// Here each virtual component is passed individually, together with the system
				// under test and the trace flag.
				this.gmockDecoratorGeneratorFacade.generate(it, systemUnderTest, this.outputPath, this.traceOn);
			};
			virtualComponents.forEach(_function_3);
		}		

		// Remove temporary virtual component types from System under test
		EList<ComponentType> _components_3 = systemUnderTest.getComponents();
		// Restores the component list; this is reached only if no call above throws, so an
		// exception leaves the virtual components in place.
		CollectionExtensions.<ComponentType>removeAll(_components_3, virtualComponents);
	}
}
