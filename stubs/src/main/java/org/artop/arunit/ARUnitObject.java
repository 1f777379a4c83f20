package org.artop.arunit;

import org.eclipse.emf.ecore.EObject;

/* Stand-in for the outside ARUnit framework's model: the ARUnitObject element. */
public interface ARUnitObject extends EObject {
}
