package org.artop.arunit.impl;

import org.artop.arunit.SynchronousClientPortItem;

/* Stand-in for the outside ARUnit framework's model: the implementation of SynchronousClientPortItem. */
public class SynchronousClientPortItemImpl extends ClientPortItemImpl implements SynchronousClientPortItem {
}
