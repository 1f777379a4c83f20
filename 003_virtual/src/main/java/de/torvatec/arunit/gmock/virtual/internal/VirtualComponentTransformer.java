/*
 * Builds a virtual test harness for one component type: a mirror atomic component whose ports face
 * the target's ports, plus a composition that holds target and mirror, linked by connectors. Each
 * provided port of the target becomes a required port on the mirror and each required port becomes
 * a provided one. Every port item is turned into its counterpart, such as sender to receiver or
 * client to server. For composition targets the items are read from the inner port reached by
 * delegation. The public effectiveItems and createMirrorPortItem methods dispatch by runtime type
 * to the protected overloads whose names start with an underscore.
 */
package de.torvatec.arunit.gmock.virtual.internal;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;
import com.google.inject.Inject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.apache.log4j.Logger;
import org.artop.arunit.ArunitFactory;
import org.artop.arunit.AtomicComponentType;
import org.artop.arunit.ClientPortItem;
import org.artop.arunit.ComponentType;
import org.artop.arunit.CompositionComponentType;
import org.artop.arunit.Connector;
import org.artop.arunit.DataElement;
import org.artop.arunit.DelegationConnector;
import org.artop.arunit.ExplicitQueuedReceiverPortItem;
import org.artop.arunit.ExplicitQueuedSenderPortItem;
import org.artop.arunit.ExplicitReceiverPortItem;
import org.artop.arunit.ExplicitSenderPortItem;
import org.artop.arunit.ImplicitReceiverPortItem;
import org.artop.arunit.ImplicitSenderPortItem;
import org.artop.arunit.Interface;
import org.artop.arunit.Operation;
import org.artop.arunit.PPort;
import org.artop.arunit.PPortItem;
import org.artop.arunit.Port;
import org.artop.arunit.PortItem;
import org.artop.arunit.RPort;
import org.artop.arunit.RPortItem;
import org.artop.arunit.ServerPortItem;
import org.artop.arunit.SynchronousClientPortItem;
import org.artop.arunit.logging.ArunitLogger;
import org.artop.arunit.transformer.utils.CompositionUtil;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ListExtensions;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;

@SuppressWarnings("all")
public class VirtualComponentTransformer {
  /**
   * Shared logger, used here only to report target ports that are neither PPort nor RPort.
   */
  private final static Logger LOG = ArunitLogger.getInstance();
  
  /**
   * Model factory for every new element; all components, ports, items, connectors and runnables
   * built here come from it.
   */
  @Extension
  private ArunitFactory arunitFactory = ArunitFactory.eINSTANCE;
  
  /**
   * Injected helper whose bindDelegationsToConnections is applied to the finished composition.
   */
  @Inject
  @Extension
  private CompositionUtil compositionUtil;
  
  /**
   * Creates a virtual component (of type {@link CompositionComponentType}) and a mirror
   * of the specified component type.
   * 
   * @param target prototype of the mirrored component
   * @param virtualName name prefix for the created virtual components
   * @returns a list of created virtual component types
   */
  public Iterable<ComponentType> createVirtualComponents(final ComponentType target, final String virtualName) {
    List<ComponentType> _xblockexpression = null;
    {
      // Example: virtualName "Virt" gives a composition named and prototyped "Virt_Composition"
      // and a mirror named "Virt".
      CompositionComponentType _createCompositionComponentType = this.arunitFactory.createCompositionComponentType();
      final Procedures.Procedure1<CompositionComponentType> _function = (CompositionComponentType it) -> {
        it.setName((virtualName + "_Composition"));
        String _name = it.getName();
        it.setPrototypeName(_name);
      };
      final CompositionComponentType compo = ObjectExtensions.<CompositionComponentType>operator_doubleArrow(_createCompositionComponentType, _function);
      // The composition must exist first, because the mirror builder adds one connector per target
      // port to it.
      final AtomicComponentType mirror = this.createMirrorComponent(target, compo, virtualName);
      final Procedures.Procedure1<CompositionComponentType> _function_1 = (CompositionComponentType it) -> {
        EList<ComponentType> _components = it.getComponents();
        // Target and mirror join the composition only after the mirror's ports and connectors are
        // built, and delegations are bound after that, on the complete composition.
        Iterables.<ComponentType>addAll(_components, Collections.<ComponentType>unmodifiableList(CollectionLiterals.<ComponentType>newArrayList(target, mirror)));
        this.compositionUtil.bindDelegationsToConnections(it);
      };
      ObjectExtensions.<CompositionComponentType>operator_doubleArrow(compo, _function_1);
      // The returned list is unmodifiable and does not contain the target, which is reachable only
      // inside the composition.
      _xblockexpression = Collections.<ComponentType>unmodifiableList(CollectionLiterals.<ComponentType>newArrayList(mirror, compo));
    }
    return _xblockexpression;
  }
  
  /**
   * Creates a mirror of the specified component type.
   * 
   * @param target a prototype of the mirrored component.
   * @param compo a compositional container for the mirror component and its connections
   * @param virtualName name of the created component type
   * @returns a mirrored component type
   */
  public AtomicComponentType createMirrorComponent(final ComponentType target, final CompositionComponentType compo, final String virtualName) {
    AtomicComponentType _xblockexpression = null;
    {
      AtomicComponentType _createAtomicComponentType = this.arunitFactory.createAtomicComponentType();
      // Mirror name and prototype name are both set to virtualName.
      final Procedures.Procedure1<AtomicComponentType> _function = (AtomicComponentType c) -> {
        c.setName(virtualName);
        String _name = c.getName();
        c.setPrototypeName(_name);
        EList<Port> _ports = c.getPorts();
        EList<Port> _ports_1 = target.getPorts();
        final Functions.Function1<Port, Port> _function_1 = (Port p) -> {
          Port _switchResult = null;
          // One connector per target port, registered on the composition before the port kind is
          // checked.
          final Connector conn = this.arunitFactory.createConnector();
          EList<Connector> _connectors = compo.getConnectors();
          _connectors.add(conn);
          boolean _matched = false;
          if (!_matched) {
            // A provided port is mirrored by a required port; the connector links the mirror as
            // requester to the target's port as provider.
            if (p instanceof PPort) {
              _matched=true;
              _switchResult = this.createMirrorPort(((PPort)p), target, conn);
            }
          }
          if (!_matched) {
            // A required port is mirrored by a provided port; the mirror component is passed along
            // so server runnables can be attached to it.
            if (p instanceof RPort) {
              _matched=true;
              _switchResult = this.createMirrorPort(((RPort)p), target, c, conn);
            }
          }
          if (!_matched) {
            // Any other port kind is logged and mapped to null in the resulting list.
            VirtualComponentTransformer.LOG.error(("Unexpected port object " + p));
            return null;
          }
          return _switchResult;
        };
        // Mirror ports keep the order of the target's ports.
        final List<Port> ports = ListExtensions.<Port, Port>map(_ports_1, _function_1);
        Iterables.<Port>addAll(_ports, ports);
      };
      _xblockexpression = ObjectExtensions.<AtomicComponentType>operator_doubleArrow(_createAtomicComponentType, _function);
    }
    return _xblockexpression;
  }
  
  /**
   * Builds the RPort mirror of a target PPort: same name, the provided interface as required
   * interface, mirrored items, and the connector wiring.
   */
  private RPort createMirrorPort(final PPort p, final ComponentType target, final Connector conn) {
    RPort _xblockexpression = null;
    {
      RPort _createRPort = this.arunitFactory.createRPort();
      final Procedures.Procedure1<RPort> _function = (RPort it) -> {
        String _name = p.getName();
        it.setName(_name);
        Interface _providedInterface = p.getProvidedInterface();
        it.setRequiredInterface(_providedInterface);
        EList<RPortItem> _items = it.getItems();
        // For a composition target the items come from the inner port behind the delegation;
        // otherwise they come from the port itself.
        final EList<? extends PortItem> pItems = this.effectiveItems(p, target);
        final Functions.Function1<PortItem, RPortItem> _function_1 = (PortItem it_1) -> {
          // Mirrors of provided items are cast to RPortItem; items without a mirror come back
          // null.
          return ((RPortItem) this.createMirrorPortItem(it_1));
        };
        final List<RPortItem> mirrorItems = ListExtensions.map(pItems, _function_1);
        // Nulls are dropped, so item kinds without a counterpart simply do not appear on the
        // mirror port.
        final Iterable<RPortItem> mirrorItemsF = IterableExtensions.<RPortItem>filterNull(mirrorItems);
        Iterables.<RPortItem>addAll(_items, mirrorItemsF);
        // The mirror requires and the original target port provides.
        conn.setRequester(it);
        conn.setProvider(p);
      };
      _xblockexpression = ObjectExtensions.<RPort>operator_doubleArrow(_createRPort, _function);
    }
    return _xblockexpression;
  }
  
  /**
   * Builds the PPort mirror of a target RPort, the counterpart of the overload above, and also
   * registers server runnables on the mirror component.
   */
  private PPort createMirrorPort(final RPort p, final ComponentType target, final AtomicComponentType atomicComp, final Connector conn) {
    PPort _xblockexpression = null;
    {
      PPort _createPPort = this.arunitFactory.createPPort();
      final Procedures.Procedure1<PPort> _function = (PPort it) -> {
        String _name = p.getName();
        it.setName(_name);
        Interface _requiredInterface = p.getRequiredInterface();
        it.setProvidedInterface(_requiredInterface);
        EList<PPortItem> _items = it.getItems();
        final EList<? extends PortItem> rItems = this.effectiveItems(p, target);
        final Functions.Function1<PortItem, PPortItem> _function_1 = (PortItem it_1) -> {
          return ((PPortItem) this.createMirrorPortItem(it_1));
        };
        final List<PPortItem> mirrorItems = ListExtensions.map(rItems, _function_1);
        final Iterable<PPortItem> mirrorItemsF = IterableExtensions.<PPortItem>filterNull(mirrorItems);
        Iterables.<PPortItem>addAll(_items, mirrorItemsF);
        EList<PPortItem> _items_1 = it.getItems();
        // Each ServerPortItem here comes from mirroring a ClientPortItem and holds exactly the one
        // runnable created there; head takes that runnable and adds it to the mirror component.
        Iterable<ServerPortItem> _filter = Iterables.<ServerPortItem>filter(_items_1, ServerPortItem.class);
        final Consumer<ServerPortItem> _function_2 = (ServerPortItem it_1) -> {
          EList<org.artop.arunit.Runnable> _runnables = atomicComp.getRunnables();
          EList<org.artop.arunit.Runnable> _serverRunnables = it_1.getServerRunnables();
          org.artop.arunit.Runnable _head = IterableExtensions.<org.artop.arunit.Runnable>head(_serverRunnables);
          _runnables.add(_head);
        };
        _filter.forEach(_function_2);
        // Opposite direction to the PPort case: the original target port requires and the mirror
        // provides.
        conn.setRequester(p);
        conn.setProvider(it);
      };
      _xblockexpression = ObjectExtensions.<PPort>operator_doubleArrow(_createPPort, _function);
    }
    return _xblockexpression;
  }
  
  /**
   * For a composition the outer port carries no items of its own. The first delegation whose outer
   * port equals this port leads to the inner port, and that inner port's items are returned. An
   * outer port without a delegation has none.
   */
  protected EList<? extends PortItem> _effectiveItems(final Port port, final CompositionComponentType owner) {
    EList<? extends PortItem> _switchResult = null;
    EList<DelegationConnector> _delegations = owner.getDelegations();
    final Functions.Function1<DelegationConnector, Boolean> _function = (DelegationConnector it) -> {
      Port _outer = it.getOuter();
      return Boolean.valueOf(Objects.equal(_outer, port));
    };
    final DelegationConnector firstDelegation = IterableExtensions.<DelegationConnector>findFirst(_delegations, _function);
    // Returns an empty EList rather than null, so the mapping in the createMirrorPort overloads
    // can still iterate it.
    if (firstDelegation == null) {
      return ECollections.<PortItem>emptyEList();
    }
    final Port p = firstDelegation.getInner();
    boolean _matched = false;
    if (!_matched) {
      if (p instanceof PPort) {
        _matched=true;
        EList<? extends PortItem> _items = ((PPort)p).getItems();
        _switchResult = _items;
      }
    }
    if (!_matched) {
      if (p instanceof RPort) {
        _matched=true;
        EList<? extends PortItem> _items = ((RPort)p).getItems();
        _switchResult = _items;
      }
    }
    // Stays null if the inner port is neither PPort nor RPort.
    return _switchResult;
  }
  
  /**
   * Fallback for non-composition owners: returns the port's own items, or null for a port that is
   * neither PPort nor RPort.
   */
  protected EList<? extends PortItem> _effectiveItems(final Port port, final ComponentType owner) {
    EList<? extends PortItem> _switchResult = null;
    boolean _matched = false;
    if (!_matched) {
      if (port instanceof PPort) {
        _matched=true;
        EList<? extends PortItem> _items = ((PPort)port).getItems();
        _switchResult = _items;
      }
    }
    if (!_matched) {
      if (port instanceof RPort) {
        _matched=true;
        EList<? extends PortItem> _items = ((RPort)port).getItems();
        _switchResult = _items;
      }
    }
    return _switchResult;
  }
  
  /**
   * An explicit sender becomes an explicit receiver for the same data element.
   */
  protected PortItem _createMirrorPortItem(final ExplicitSenderPortItem item) {
    ExplicitReceiverPortItem _createExplicitReceiverPortItem = this.arunitFactory.createExplicitReceiverPortItem();
    final Procedures.Procedure1<ExplicitReceiverPortItem> _function = (ExplicitReceiverPortItem it) -> {
      DataElement _dataElement = item.getDataElement();
      it.setDataElement(_dataElement);
    };
    return ObjectExtensions.<ExplicitReceiverPortItem>operator_doubleArrow(_createExplicitReceiverPortItem, _function);
  }
  
  /**
   * Queued variants also carry over the queue length; for example, a sender with length 5 gives a
   * receiver with length 5.
   */
  protected PortItem _createMirrorPortItem(final ExplicitQueuedSenderPortItem item) {
    ExplicitQueuedReceiverPortItem _createExplicitQueuedReceiverPortItem = this.arunitFactory.createExplicitQueuedReceiverPortItem();
    final Procedures.Procedure1<ExplicitQueuedReceiverPortItem> _function = (ExplicitQueuedReceiverPortItem it) -> {
      DataElement _dataElement = item.getDataElement();
      it.setDataElement(_dataElement);
      int _queueLength = item.getQueueLength();
      it.setQueueLength(_queueLength);
    };
    return ObjectExtensions.<ExplicitQueuedReceiverPortItem>operator_doubleArrow(_createExplicitQueuedReceiverPortItem, _function);
  }
  
  /**
   * An implicit sender becomes an implicit receiver on the same data element.
   */
  protected PortItem _createMirrorPortItem(final ImplicitSenderPortItem item) {
    ImplicitReceiverPortItem _createImplicitReceiverPortItem = this.arunitFactory.createImplicitReceiverPortItem();
    final Procedures.Procedure1<ImplicitReceiverPortItem> _function = (ImplicitReceiverPortItem it) -> {
      DataElement _dataElement = item.getDataElement();
      it.setDataElement(_dataElement);
    };
    return ObjectExtensions.<ImplicitReceiverPortItem>operator_doubleArrow(_createImplicitReceiverPortItem, _function);
  }
  
  /**
   * A server item becomes a synchronous client calling the same operation; no runnable is created
   * on the requiring side.
   */
  protected PortItem _createMirrorPortItem(final ServerPortItem item) {
    SynchronousClientPortItem _createSynchronousClientPortItem = this.arunitFactory.createSynchronousClientPortItem();
    final Procedures.Procedure1<SynchronousClientPortItem> _function = (SynchronousClientPortItem it) -> {
      Operation _operation = item.getOperation();
      it.setOperation(_operation);
    };
    return ObjectExtensions.<SynchronousClientPortItem>operator_doubleArrow(_createSynchronousClientPortItem, _function);
  }
  
  /**
   * The reverse mappings for items of required ports follow: receivers become senders with the
   * same data element, and queued ones keep the queue length.
   */
  protected PortItem _createMirrorPortItem(final ExplicitReceiverPortItem item) {
    ExplicitSenderPortItem _createExplicitSenderPortItem = this.arunitFactory.createExplicitSenderPortItem();
    final Procedures.Procedure1<ExplicitSenderPortItem> _function = (ExplicitSenderPortItem it) -> {
      DataElement _dataElement = item.getDataElement();
      it.setDataElement(_dataElement);
    };
    return ObjectExtensions.<ExplicitSenderPortItem>operator_doubleArrow(_createExplicitSenderPortItem, _function);
  }
  
  protected PortItem _createMirrorPortItem(final ExplicitQueuedReceiverPortItem item) {
    ExplicitQueuedSenderPortItem _createExplicitQueuedSenderPortItem = this.arunitFactory.createExplicitQueuedSenderPortItem();
    final Procedures.Procedure1<ExplicitQueuedSenderPortItem> _function = (ExplicitQueuedSenderPortItem it) -> {
      DataElement _dataElement = item.getDataElement();
      it.setDataElement(_dataElement);
      int _queueLength = item.getQueueLength();
      it.setQueueLength(_queueLength);
    };
    return ObjectExtensions.<ExplicitQueuedSenderPortItem>operator_doubleArrow(_createExplicitQueuedSenderPortItem, _function);
  }
  
  protected PortItem _createMirrorPortItem(final ImplicitReceiverPortItem item) {
    ImplicitSenderPortItem _createImplicitSenderPortItem = this.arunitFactory.createImplicitSenderPortItem();
    final Procedures.Procedure1<ImplicitSenderPortItem> _function = (ImplicitSenderPortItem it) -> {
      DataElement _dataElement = item.getDataElement();
      it.setDataElement(_dataElement);
    };
    return ObjectExtensions.<ImplicitSenderPortItem>operator_doubleArrow(_createImplicitSenderPortItem, _function);
  }
  
  /**
   * A client item becomes a server item for the same operation, with one new runnable to serve it.
   */
  protected PortItem _createMirrorPortItem(final ClientPortItem item) {
    ServerPortItem _createServerPortItem = this.arunitFactory.createServerPortItem();
    final Procedures.Procedure1<ServerPortItem> _function = (ServerPortItem it) -> {
      Operation _operation = item.getOperation();
      it.setOperation(_operation);
      EList<org.artop.arunit.Runnable> _serverRunnables = it.getServerRunnables();
      org.artop.arunit.Runnable _createRunnable = this.arunitFactory.createRunnable();
      final Procedures.Procedure1<org.artop.arunit.Runnable> _function_1 = (org.artop.arunit.Runnable it_1) -> {
        RPort _rPort = item.getRPort();
        String _name = _rPort.getName();
        // The runnable name is the client's RPort name, an underscore and the operation name; for
        // example, port "Diag" and operation "Read" give "Diag_Read", and the symbol equals the
        // name.
        String _plus = (_name + "_");
        Operation _operation_1 = item.getOperation();
        String _name_1 = _operation_1.getName();
        final String mirrorRunnableName = (_plus + _name_1);
        it_1.setName(mirrorRunnableName);
        String _name_2 = it_1.getName();
        it_1.setSymbol(_name_2);
      };
      org.artop.arunit.Runnable _doubleArrow = ObjectExtensions.<org.artop.arunit.Runnable>operator_doubleArrow(_createRunnable, _function_1);
      _serverRunnables.add(_doubleArrow);
    };
    return ObjectExtensions.<ServerPortItem>operator_doubleArrow(_createServerPortItem, _function);
  }
  
  /**
   * Any other item kind has no mirror; callers filter out the null result.
   */
  protected PortItem _createMirrorPortItem(final PortItem item) {
    return null;
  }
  
  /**
   * Dispatches by owner type: compositions resolve through delegations, any other non-null owner
   * uses the port's own items, and a null owner throws IllegalArgumentException.
   */
  public EList<? extends PortItem> effectiveItems(final Port port, final ComponentType owner) {
    if (owner instanceof CompositionComponentType) {
      return _effectiveItems(port, (CompositionComponentType)owner);
    } else if (owner != null) {
      return _effectiveItems(port, owner);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(port, owner).toString());
    }
  }
  
  /**
   * Dispatches by item type: checks run top to bottom and the first matching instanceof wins.
   * Items matching none of the listed kinds go to the fallback that returns null, and a null item
   * throws IllegalArgumentException.
   */
  public PortItem createMirrorPortItem(final PortItem item) {
    if (item instanceof ExplicitQueuedReceiverPortItem) {
      return _createMirrorPortItem((ExplicitQueuedReceiverPortItem)item);
    } else if (item instanceof ExplicitQueuedSenderPortItem) {
      return _createMirrorPortItem((ExplicitQueuedSenderPortItem)item);
    } else if (item instanceof ExplicitReceiverPortItem) {
      return _createMirrorPortItem((ExplicitReceiverPortItem)item);
    } else if (item instanceof ExplicitSenderPortItem) {
      return _createMirrorPortItem((ExplicitSenderPortItem)item);
    } else if (item instanceof ImplicitReceiverPortItem) {
      return _createMirrorPortItem((ImplicitReceiverPortItem)item);
    } else if (item instanceof ImplicitSenderPortItem) {
      return _createMirrorPortItem((ImplicitSenderPortItem)item);
    } else if (item instanceof ClientPortItem) {
      return _createMirrorPortItem((ClientPortItem)item);
    } else if (item instanceof ServerPortItem) {
      return _createMirrorPortItem((ServerPortItem)item);
    } else if (item != null) {
      return _createMirrorPortItem(item);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(item).toString());
    }
  }
}
