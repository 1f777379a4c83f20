package org.artop.arunit.impl;

import org.artop.arunit.ModeReceiverPortItem;

/* Stand-in for the outside ARUnit framework's model: the implementation of ModeReceiverPortItem. */
public class ModeReceiverPortItemImpl extends RPortItemImpl implements ModeReceiverPortItem {
}
