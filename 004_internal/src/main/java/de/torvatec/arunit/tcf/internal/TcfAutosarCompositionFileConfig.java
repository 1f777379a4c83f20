/*
 * Reads one configuration line of the form name::filePath::names, resolves each name to an atomic
 * component of the system under test, and then collects the connectors that link those components
 * inside any composition. Those connectors become a map of matched port items. The constructor
 * drives the sequence: split and store the fields, run selectComponents, and only if every name
 * resolves run selectConnections and set isReady. If a name is missing, the object keeps isReady
 * false and an empty connections map, while components may already hold the names resolved before
 * the missing one.
 */
package de.torvatec.arunit.tcf.internal;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.artop.arunit.AtomicComponentType;
import org.artop.arunit.ComponentType;
import org.artop.arunit.CompositionComponentType;
import org.artop.arunit.Connector;
import org.artop.arunit.PPort;
import org.artop.arunit.PortItem;
import org.artop.arunit.RPort;
import org.artop.arunit.SystemUnderTest;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.InputOutput;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;

@SuppressWarnings("all")
public class TcfAutosarCompositionFileConfig {
  public String Name;
  
  public List<String> componentNames;
  
  /**
   * Becomes true only at the very end of a successful constructor run, after both components and
   * connections are filled.
   */
  public boolean isReady = false;
  
  public ArrayList<AtomicComponentType> components = new ArrayList<AtomicComponentType>();
  
  /**
   * For a sender/receiver pair the key is the sender item and the set holds receivers; for a
   * client/server pair the key is the client item and the set holds servers.
   */
  public HashMap<PortItem,Set<PortItem>> connections = new HashMap<PortItem,Set<PortItem>>();
  
  public String FilePath;
  
  private SystemUnderTest sut;
  
  /**
   * Looks only at atomic components directly in the system under test; a composition with a
   * matching name is skipped, and the method returns null when nothing matches.
   */
  public AtomicComponentType getSwc(final SystemUnderTest systemUnderTest, final String identifier) {
    EList<ComponentType> _components = systemUnderTest.getComponents();
    Iterable<AtomicComponentType> _filter = Iterables.<AtomicComponentType>filter(_components, AtomicComponentType.class);
    final Functions.Function1<AtomicComponentType,Boolean> _function = new Functions.Function1<AtomicComponentType,Boolean>() {
      public Boolean apply(final AtomicComponentType s) {
        String _name = s.getName();
        return Boolean.valueOf(Objects.equal(_name, identifier));
      }
    };
    return IterableExtensions.<AtomicComponentType>findFirst(_filter, _function);
  }
  
  /**
   * Expects a configuration line of the form {@code name::filePath::component1,component2,...}.
   */
  public TcfAutosarCompositionFileConfig(final String configString, final SystemUnderTest systemUnderTest) {
    try {
      // String.split drops trailing empty parts, so "a::b::" yields two parts and fails the check
      // below, and "a::b::c::d" yields four and fails as well.
      String[] _split = configString.split("::");
      final String[] configValues = ((String[])_split);
      int _size = ((List<String>)Conversions.doWrapArray(configValues)).size();
      boolean _notEquals = (_size != 3);
      if (_notEquals) {
        // The checked exception escapes through sneakyThrow below, so callers get it without a
        // throws clause.
        throw new Exception("Following configuration line does not satisfy criteria");
      }
      String _get = configValues[0];
      this.Name = _get;
      String _get_1 = configValues[1];
      this.FilePath = _get_1;
      // Must be assigned before selectComponents runs, because getSwc reads it.
      this.sut = systemUnderTest;
      String _get_2 = configValues[2];
      // Example: "Body::out/body.arxml::SwcA,SwcB" gives Name "Body", FilePath "out/body.arxml"
      // and names [SwcA, SwcB]. Spaces are kept, so " SwcB" would not match a component named
      // SwcB.
      final String[] inputsComponents = _get_2.split(",");
      List<String> _list = IterableExtensions.<String>toList(((Iterable<String>)Conversions.doWrapArray(inputsComponents)));
      this.componentNames = _list;
      boolean _selectComponents = this.selectComponents();
      boolean _not = (!_selectComponents);
      if (_not) {
        StringBuilder _append = new StringBuilder("Something is wrong with component processing for composition ");
        StringBuilder _append_1 = _append.append(this.Name);
        String _append_2 = _append_1.append(" it will be not generated").toString();
        System.err.println(_append_2);
        // Leaves connections as the empty map from the field initialiser and skips the summary
        // line.
        return;
      }
      // Relies on components being complete, because only connectors between those components are
      // kept.
      this.selectConnections();
      this.isReady = true;
      int _size_1 = this.components.size();
      String _plus = ("Name:" + this.Name);
      String _plus_1 = (_plus + " components:");
      String _plus_2 = (_plus_1 + Integer.valueOf(_size_1));
      String _plus_3 = (_plus_2 + " connections:");
      // This counts map keys, that is sender or client items, not the number of linked pairs.
      int _size_2 = this.connections.size();
      String _plus_4 = (_plus_3 + Integer.valueOf(_size_2));
      InputOutput.<String>println(_plus_4);
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  /**
   * Stops at the first name with no atomic component and returns false. Components found before
   * that point stay in the list. Each call appends again, and a name listed twice is added twice.
   */
  public boolean selectComponents() {
    for (final String componentName : this.componentNames) {
      {
        AtomicComponentType comp = this.getSwc(this.sut, componentName);
        boolean _equal = Objects.equal(comp, null);
        if (_equal) {
          StringBuilder _append = new StringBuilder("Component with name ");
          StringBuilder _append_1 = _append.append(componentName);
          String _append_2 = _append_1.append(" hasn\'t been generated").toString();
          System.err.println(_append_2);
          return false;
        }
        this.components.add(comp);
      }
    }
    return true;
  }
  
  /**
   * Searches every composition found at the top level of the system under test, descending into
   * nested compositions through allConnectors. The new map replaces the field instead of merging
   * into it.
   */
  public HashMap<PortItem,Set<PortItem>> selectConnections() {
    EList<ComponentType> _components = this.sut.getComponents();
    Iterable<CompositionComponentType> _filter = Iterables.<CompositionComponentType>filter(_components, CompositionComponentType.class);
    final Functions.Function1<CompositionComponentType,Iterable<Connector>> _function = new Functions.Function1<CompositionComponentType,Iterable<Connector>>() {
      public Iterable<Connector> apply(final CompositionComponentType it) {
        return TcfAutosarCompositionFileConfig.this.allRelevantConnectors(it, TcfAutosarCompositionFileConfig.this.components);
      }
    };
    Iterable<Iterable<Connector>> _map = IterableExtensions.<CompositionComponentType, Iterable<Connector>>map(_filter, _function);
    Iterable<Connector> _concat = Iterables.<Connector>concat(_map);
    HashMap<PortItem, Set<PortItem>> _compatiblePI = TcfAutosarConnectionsHelper.getCompatiblePI(_concat);
    this.connections = _compatiblePI;
    return _compatiblePI;
  }
  
  /**
   * Atomic components contain no connectors, which ends the recursion.
   */
  protected Iterable<Connector> _allConnectors(final AtomicComponentType c) {
    final Iterable<Connector> _emptyList = CollectionLiterals.<Connector>emptyList();
    return _emptyList;
  }
  
  /**
   * Connectors from nested components come first, then this composition's own. The concatenation
   * is lazy, so the tree is only walked when the result is iterated.
   */
  protected Iterable<Connector> _allConnectors(final CompositionComponentType c) {
    final Functions.Function1<ComponentType,Iterable<Connector>> _function = new Functions.Function1<ComponentType,Iterable<Connector>>() {
      public Iterable<Connector> apply(final ComponentType it) {
        return TcfAutosarCompositionFileConfig.this.allConnectors(it);
      }
    };
    EList<ComponentType> _components = c.getComponents();
    final List<Iterable<Connector>> fromComponents = ListExtensions.<ComponentType, Iterable<Connector>>map(_components, _function);
    Iterable<Connector> _concat = Iterables.<Connector>concat(fromComponents);
    EList<Connector> _connectors = c.getConnectors();
    return Iterables.<Connector>concat(_concat, _connectors);
  }
  
  /**
   * Keeps only the connectors whose provider and requester both belong to the given components.
   */
  protected Iterable<Connector> allRelevantConnectors(final CompositionComponentType c, final Iterable<AtomicComponentType> relevantSwcs) {
    Iterable<Connector> _xblockexpression = null;
    {
      Iterable<Connector> result = null;
      // Copies the input into a list so that contains can be used on it.
      final List<AtomicComponentType> swcs = IterableExtensions.<AtomicComponentType>toList(relevantSwcs);
      final Iterable<Connector> all = this.allConnectors(c);
      final Functions.Function1<Connector,Boolean> _function = new Functions.Function1<Connector,Boolean>() {
        public Boolean apply(final Connector connection) {
          // The requester is read only when the provider's component is already among the given
          // components.
          PPort _provider = connection.getProvider();
          ComponentType _component = _provider.getComponent();
          boolean _contains = swcs.contains(_component);
          if (_contains) {
            RPort _requester = connection.getRequester();
            ComponentType _component_1 = _requester.getComponent();
            return Boolean.valueOf(swcs.contains(_component_1));
          } else {
            return false;
          }
        }
      };
      // Lazy filter; the predicate runs when getCompatiblePI iterates over the connectors.
      Iterable<Connector> _filter = IterableExtensions.<Connector>filter(all, _function);
      result = _filter;
      _xblockexpression = (result);
    }
    return _xblockexpression;
  }
  
  /**
   * Changes only the name list. The change takes effect after selectComponents and
   * selectConnections run again, and selectComponents appends to the existing component list.
   */
  public boolean addComponentName(final String name) {
    return this.componentNames.add(name);
  }
  
  /**
   * Dispatches to the {@code _allConnectors} variant matching the runtime type.
   */
  protected Iterable<Connector> allConnectors(final ComponentType c) {
    // Anything other than an atomic or composition component throws, and so does null, since
    // instanceof fails for it.
    if (c instanceof AtomicComponentType) {
      return _allConnectors((AtomicComponentType)c);
    } else if (c instanceof CompositionComponentType) {
      return _allConnectors((CompositionComponentType)c);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(c).toString());
    }
  }
}
