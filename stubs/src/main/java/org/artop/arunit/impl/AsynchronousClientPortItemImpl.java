package org.artop.arunit.impl;

/* Stand-in for the outside ARUnit framework's model: a client item that calls its operation asynchronously. */
public class AsynchronousClientPortItemImpl extends ClientPortItemImpl {
}
