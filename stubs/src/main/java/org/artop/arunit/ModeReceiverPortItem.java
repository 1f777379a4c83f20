package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the ModeReceiverPortItem element. */
public interface ModeReceiverPortItem extends RPortItem {
}
