package org.artop.arunit.generator.rte.app;

/* Stand-in for the outside ARUnit framework: the mapping of the RTE API; the decorators only inject it. */
public class RteApiMapping {
}
