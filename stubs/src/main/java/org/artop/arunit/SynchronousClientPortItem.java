package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the SynchronousClientPortItem element. */
public interface SynchronousClientPortItem extends ClientPortItem {
}
