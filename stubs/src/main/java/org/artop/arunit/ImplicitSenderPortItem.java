package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the ImplicitSenderPortItem element. */
public interface ImplicitSenderPortItem extends SenderPortItem {
}
