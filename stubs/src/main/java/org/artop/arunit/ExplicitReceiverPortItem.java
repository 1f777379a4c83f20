package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the ExplicitReceiverPortItem element. */
public interface ExplicitReceiverPortItem extends ReceiverPortItem {
}
