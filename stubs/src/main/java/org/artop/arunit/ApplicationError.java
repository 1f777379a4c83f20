package org.artop.arunit;

/* Stand-in for the outside ARUnit framework's model: the ApplicationError element. */
public interface ApplicationError extends ARUnitObject {
}
