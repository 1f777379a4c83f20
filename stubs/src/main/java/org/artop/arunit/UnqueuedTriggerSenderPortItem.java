package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the UnqueuedTriggerSenderPortItem element. */
public interface UnqueuedTriggerSenderPortItem extends PPortItem {
}
