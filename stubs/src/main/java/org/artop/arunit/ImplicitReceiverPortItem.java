package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the ImplicitReceiverPortItem element. */
public interface ImplicitReceiverPortItem extends ReceiverPortItem {
}
