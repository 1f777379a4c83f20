package org.artop.arunit.impl;

import org.artop.arunit.ApplicationError;

/* Stand-in for the outside ARUnit framework's model: the implementation of ApplicationError. */
public class ApplicationErrorImpl extends ARUnitObjectImpl implements ApplicationError {
}
