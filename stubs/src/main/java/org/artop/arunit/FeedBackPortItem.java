package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the FeedBackPortItem element. */
public interface FeedBackPortItem extends PPortItem {
}
