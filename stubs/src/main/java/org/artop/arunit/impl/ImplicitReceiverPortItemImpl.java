package org.artop.arunit.impl;

import org.artop.arunit.ImplicitReceiverPortItem;

/* Stand-in for the outside ARUnit framework's model: the implementation of ImplicitReceiverPortItem. */
public class ImplicitReceiverPortItemImpl extends ReceiverPortItemImpl implements ImplicitReceiverPortItem {
}
