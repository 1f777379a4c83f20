package org.artop.arunit.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.artop.arunit.ARUnitObject;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/*
 * Stand-in for the outside ARUnit framework's model: the base of every element. It holds the
 * element's name, names its EClass after the model interface, and makes the owning lists that set
 * each added element's container.
 */
public abstract class ARUnitObjectImpl extends MinimalEObjectImpl.Container implements ARUnitObject {
	private static final Map<Class<?>, EClass> ECLASSES = new ConcurrentHashMap<>();

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	@Override
	protected EClass eStaticClass() {
		return ECLASSES.computeIfAbsent(getClass(), c -> {
			while (c.getInterfaces().length == 0) {
				c = c.getSuperclass();
			}
			EClass eClass = EcoreFactory.eINSTANCE.createEClass();
			eClass.setName(c.getInterfaces()[0].getSimpleName());
			return eClass;
		});
	}

	/** A list that owns its elements: each added element gets this object as its container. */
	protected <T> EList<T> contained() {
		return new BasicEList<T>() {
			@Override
			protected boolean canContainNull() {
				return false;
			}

			@Override
			protected void didAdd(int index, T element) {
				((ARUnitObjectImpl) element).eBasicSetContainer(ARUnitObjectImpl.this, -1);
			}

			@Override
			protected void didRemove(int index, T element) {
				((ARUnitObjectImpl) element).eBasicSetContainer(null, -1);
			}
		};
	}

	/** A plain list of references to elements owned elsewhere. */
	protected <T> EList<T> references() {
		return new BasicEList<T>();
	}
}
