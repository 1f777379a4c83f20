package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the ExplicitQueuedReceiverPortItem element. */
public interface ExplicitQueuedReceiverPortItem extends ReceiverPortItem {
	int getQueueLength();
	void setQueueLength(int value);
}
