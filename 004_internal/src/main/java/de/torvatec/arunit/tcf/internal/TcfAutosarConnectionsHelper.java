/*
 * Turns a set of connectors into a map of matched port items. For each connector, every sender or
 * server item on the provider port, feedback items excluded, is checked against every receiver or
 * client item on the requester port. A pair matches when both carry the same data element name or
 * the same operation name. Each match is added to a HashMap of sets. If the connector has an inner
 * delegation, that delegation is also appended to both items' delegation lists, so the model
 * itself is changed. The instanceof dispatchers pick the underscore variant that fits the runtime
 * types.
 */
package de.torvatec.arunit.tcf.internal;

import com.google.common.base.Objects;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.artop.arunit.ClientPortItem;
import org.artop.arunit.Connector;
import org.artop.arunit.DataElement;
import org.artop.arunit.DelegationConnector;
import org.artop.arunit.FeedBackPortItem;
import org.artop.arunit.Operation;
import org.artop.arunit.PPort;
import org.artop.arunit.PPortItem;
import org.artop.arunit.PortItem;
import org.artop.arunit.RPort;
import org.artop.arunit.RPortItem;
import org.artop.arunit.ReceiverPortItem;
import org.artop.arunit.SenderPortItem;
import org.artop.arunit.ServerPortItem;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;

@SuppressWarnings("all")
public class TcfAutosarConnectionsHelper {
  /**
   * Example: provider items S1 (data "speed") and SV (operation "get"), requester items R1
   * ("speed"), C1 ("get") and R2 ("temp"). The result is S1→{R1} and C1→{SV}. R2 has no partner,
   * and the cross pairs S1/C1 and SV/R1 fail the check.
   */
  public static HashMap<PortItem,Set<PortItem>> getCompatiblePI(final Iterable<Connector> connectors) {
    HashMap<PortItem,Set<PortItem>> _xblockexpression = null;
    {
      // One map is shared by all connectors, so a key reached through several connectors gathers
      // the partners from all of them.
      HashMap<PortItem,Set<PortItem>> _hashMap = new HashMap<PortItem,Set<PortItem>>();
      final HashMap<PortItem,Set<PortItem>> result = _hashMap;
      final Consumer<Connector> _function = new Consumer<Connector>() {
        public void accept(final Connector c) {
          PPort _provider = c.getProvider();
          final EList<PPortItem> providerPortItems = _provider.getItems();
          final Functions.Function1<PPortItem,Boolean> _function = new Functions.Function1<PPortItem,Boolean>() {
            public Boolean apply(final PPortItem it) {
              return TcfAutosarConnectionsHelper.filterProvider(it);
            }
          };
          Iterable<PPortItem> _filter = IterableExtensions.<PPortItem>filter(providerPortItems, _function);
          final Consumer<PPortItem> _function_1 = new Consumer<PPortItem>() {
            public void accept(final PPortItem it) {
              RPort _requester = c.getRequester();
              EList<RPortItem> _items = _requester.getItems();
              TcfAutosarConnectionsHelper.bindWritePI2ReadPIs(it, _items, result, c);
            }
          };
          _filter.forEach(_function_1);
        }
      };
      connectors.forEach(_function);
      _xblockexpression = (result);
    }
    return _xblockexpression;
  }
  
  /**
   * Each requester item must first pass filterRequester and then compatibilityCheck against ppi
   * before it is bound.
   */
  public static void bindWritePI2ReadPIs(final PPortItem ppi, final List<RPortItem> rItems, final HashMap<PortItem,Set<PortItem>> result, final Connector c) {
    final Functions.Function1<RPortItem,Boolean> _function = new Functions.Function1<RPortItem,Boolean>() {
      public Boolean apply(final RPortItem it) {
        boolean _filterRequester = TcfAutosarConnectionsHelper.filterRequester(it);
        if (_filterRequester) {
          return Boolean.valueOf(TcfAutosarConnectionsHelper.compatibilityCheck(ppi, it));
        }
        return false;
      }
    };
    Iterable<RPortItem> _filter = IterableExtensions.<RPortItem>filter(rItems, _function);
    final Consumer<RPortItem> _function_1 = new Consumer<RPortItem>() {
      public void accept(final RPortItem it) {
        TcfAutosarConnectionsHelper.bindPIs(it, ppi, result, c);
      }
    };
    _filter.forEach(_function_1);
  }
  
  /**
   * Keys the map by the sender and adds the receiver to its set.
   */
  protected static void _bindPIs(final ReceiverPortItem rItem, final SenderPortItem spi, final HashMap<PortItem,Set<PortItem>> result, final Connector c) {
    DelegationConnector _innerDelegation = c.getInnerDelegation();
    boolean _notEquals = (!Objects.equal(_innerDelegation, null));
    if (_notEquals) {
      EList<DelegationConnector> _delegation = spi.getDelegation();
      DelegationConnector _innerDelegation_1 = c.getInnerDelegation();
      _delegation.add(_innerDelegation_1);
      EList<DelegationConnector> _delegation_1 = rItem.getDelegation();
      DelegationConnector _innerDelegation_2 = c.getInnerDelegation();
      _delegation_1.add(_innerDelegation_2);
    }
    // Gets or creates the set. Because it is a HashSet, binding the same pair again adds no
    // duplicate.
    Set<PortItem> _get = result.get(spi);
    boolean _equal = Objects.equal(_get, null);
    if (_equal) {
      HashSet<PortItem> _hashSet = new HashSet<PortItem>();
      HashSet<PortItem> tempList = _hashSet;
      tempList.add(rItem);
      result.put(spi, tempList);
    } else {
      Set<PortItem> _get_1 = result.get(spi);
      _get_1.add(rItem);
    }
  }
  
  /**
   * Here the key is the client, the requester side, and the server is the value, which is the
   * reverse of the sender/receiver case.
   */
  protected static void _bindPIs(final ClientPortItem rItem, final ServerPortItem spi, final HashMap<PortItem,Set<PortItem>> result, final Connector c) {
    DelegationConnector _innerDelegation = c.getInnerDelegation();
    boolean _notEquals = (!Objects.equal(_innerDelegation, null));
    if (_notEquals) {
      EList<DelegationConnector> _delegation = rItem.getDelegation();
      DelegationConnector _innerDelegation_1 = c.getInnerDelegation();
      _delegation.add(_innerDelegation_1);
      EList<DelegationConnector> _delegation_1 = spi.getDelegation();
      DelegationConnector _innerDelegation_2 = c.getInnerDelegation();
      _delegation_1.add(_innerDelegation_2);
    }
    Set<PortItem> _get = result.get(rItem);
    boolean _equal = Objects.equal(_get, null);
    if (_equal) {
      HashSet<PortItem> _hashSet = new HashSet<PortItem>();
      HashSet<PortItem> tempList = _hashSet;
      tempList.add(spi);
      result.put(rItem, tempList);
    } else {
      Set<PortItem> _get_1 = result.get(rItem);
      _get_1.add(spi);
    }
  }
  
  /**
   * Fallback for any other non-null pairing, such as sender with client or server with receiver,
   * which never match.
   */
  protected static boolean _compatibilityCheck(final EObject pi, final EObject pi2) {
    return false;
  }
  
  /**
   * Matches by the data element names only; two null names count as equal under Objects.equal.
   */
  protected static boolean _compatibilityCheck(final SenderPortItem pi, final ReceiverPortItem pi2) {
    DataElement _dataElement = pi.getDataElement();
    String _name = _dataElement.getName();
    DataElement _dataElement_1 = pi2.getDataElement();
    String _name_1 = _dataElement_1.getName();
    return Objects.equal(_name, _name_1);
  }
  
  protected static boolean _compatibilityCheck(final ServerPortItem pi, final ClientPortItem pi2) {
    Operation _operation = pi.getOperation();
    String _name = _operation.getName();
    Operation _operation_1 = pi2.getOperation();
    String _name_1 = _operation_1.getName();
    return Objects.equal(_name, _name_1);
  }
  
  /**
   * A FeedBackPortItem is rejected first, whatever else it is; otherwise only sender or server
   * items pass.
   */
  public static boolean filterProvider(final PPortItem pi) {
    if ((!(pi instanceof FeedBackPortItem)) && ((pi instanceof SenderPortItem) || (pi instanceof ServerPortItem))) {
      return true;
    } else {
      return false;
    }
  }
  
  public static boolean filterRequester(final RPortItem pi) {
    if (((pi instanceof ReceiverPortItem) || (pi instanceof ClientPortItem))) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Callers reach this only after compatibilityCheck returned true, which happens only for
   * client/server or receiver/sender pairs, so one of the two branches applies. Any other
   * combination throws.
   */
  public static void bindPIs(final RPortItem rItem, final PPortItem spi, final HashMap<PortItem,Set<PortItem>> result, final Connector c) {
    if (rItem instanceof ClientPortItem
         && spi instanceof ServerPortItem) {
      _bindPIs((ClientPortItem)rItem, (ServerPortItem)spi, result, c);
      return;
    } else if (rItem instanceof ReceiverPortItem
         && spi instanceof SenderPortItem) {
      _bindPIs((ReceiverPortItem)rItem, (SenderPortItem)spi, result, c);
      return;
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(rItem, spi, result, c).toString());
    }
  }
  
  /**
   * The two specific pairings are tested first. Any other pair of non-null objects returns false,
   * and a null argument throws.
   */
  public static boolean compatibilityCheck(final EObject pi, final EObject pi2) {
    if (pi instanceof SenderPortItem
         && pi2 instanceof ReceiverPortItem) {
      return _compatibilityCheck((SenderPortItem)pi, (ReceiverPortItem)pi2);
    } else if (pi instanceof ServerPortItem
         && pi2 instanceof ClientPortItem) {
      return _compatibilityCheck((ServerPortItem)pi, (ClientPortItem)pi2);
    } else if (pi != null
         && pi2 != null) {
      return _compatibilityCheck(pi, pi2);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(pi, pi2).toString());
    }
  }
}
