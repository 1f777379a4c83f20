package org.artop.arunit.impl;

import org.artop.arunit.ExplicitReceiverPortItem;

/* Stand-in for the outside ARUnit framework's model: the implementation of ExplicitReceiverPortItem. */
public class ExplicitReceiverPortItemImpl extends ReceiverPortItemImpl implements ExplicitReceiverPortItem {
}
