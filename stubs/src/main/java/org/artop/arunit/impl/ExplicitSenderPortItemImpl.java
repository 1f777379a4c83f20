package org.artop.arunit.impl;

import org.artop.arunit.ExplicitSenderPortItem;

/* Stand-in for the outside ARUnit framework's model: the implementation of ExplicitSenderPortItem. */
public class ExplicitSenderPortItemImpl extends SenderPortItemImpl implements ExplicitSenderPortItem {
}
