package org.artop.arunit.impl;

import org.artop.arunit.ImplicitSenderPortItem;

/* Stand-in for the outside ARUnit framework's model: the implementation of ImplicitSenderPortItem. */
public class ImplicitSenderPortItemImpl extends SenderPortItemImpl implements ImplicitSenderPortItem {
}
