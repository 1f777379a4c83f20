package org.artop.arunit.impl;

import org.artop.arunit.ImplicitReceiverPortItem;
import org.artop.arunit.Runnable;

/* Stand-in for the outside ARUnit framework's model: the implementation of ImplicitReceiverPortItem. */
public class ImplicitReceiverPortItemImpl extends ReceiverPortItemImpl implements ImplicitReceiverPortItem {
	private Runnable runnable;

	public Runnable getRunnable() {
		return runnable;
	}

	public void setRunnable(Runnable value) {
		runnable = value;
	}
}
