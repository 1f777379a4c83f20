package org.artop.arunit.impl;

import org.artop.arunit.ExplicitQueuedReceiverPortItem;

/* Stand-in for the outside ARUnit framework's model: the implementation of ExplicitQueuedReceiverPortItem. */
public class ExplicitQueuedReceiverPortItemImpl extends ReceiverPortItemImpl implements ExplicitQueuedReceiverPortItem {
	private int queueLength;

	public int getQueueLength() {
		return queueLength;
	}

	public void setQueueLength(int value) {
		queueLength = value;
	}
}
