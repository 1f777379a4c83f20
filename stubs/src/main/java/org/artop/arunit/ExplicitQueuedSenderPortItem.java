package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the ExplicitQueuedSenderPortItem element. */
public interface ExplicitQueuedSenderPortItem extends SenderPortItem {
	int getQueueLength();
	void setQueueLength(int value);
}
