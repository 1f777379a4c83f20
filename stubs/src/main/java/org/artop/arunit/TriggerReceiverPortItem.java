package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the TriggerReceiverPortItem element. */
public interface TriggerReceiverPortItem extends RPortItem {
}
