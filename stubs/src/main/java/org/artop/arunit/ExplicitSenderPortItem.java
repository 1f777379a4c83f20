package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the ExplicitSenderPortItem element. */
public interface ExplicitSenderPortItem extends SenderPortItem {
}
