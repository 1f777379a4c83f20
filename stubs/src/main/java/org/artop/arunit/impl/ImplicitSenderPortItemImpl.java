package org.artop.arunit.impl;

import org.artop.arunit.ImplicitSenderPortItem;
import org.artop.arunit.Runnable;

/* Stand-in for the outside ARUnit framework's model: the implementation of ImplicitSenderPortItem. */
public class ImplicitSenderPortItemImpl extends SenderPortItemImpl implements ImplicitSenderPortItem {
	private Runnable runnable;

	public Runnable getRunnable() {
		return runnable;
	}

	public void setRunnable(Runnable value) {
		runnable = value;
	}
}
