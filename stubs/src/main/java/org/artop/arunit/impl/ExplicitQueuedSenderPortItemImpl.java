package org.artop.arunit.impl;

import org.artop.arunit.ExplicitQueuedSenderPortItem;

/* Stand-in for the outside ARUnit framework's model: the implementation of ExplicitQueuedSenderPortItem. */
public class ExplicitQueuedSenderPortItemImpl extends SenderPortItemImpl implements ExplicitQueuedSenderPortItem {
	private int queueLength;

	public int getQueueLength() {
		return queueLength;
	}

	public void setQueueLength(int value) {
		queueLength = value;
	}
}
