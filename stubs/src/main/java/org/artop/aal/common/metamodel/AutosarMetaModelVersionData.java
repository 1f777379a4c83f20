package org.artop.aal.common.metamodel;

/* Stand-in for the outside AUTOSAR tooling: the version numbers of an AUTOSAR release. */
public class AutosarMetaModelVersionData {
	private final int major;

	public AutosarMetaModelVersionData(int major) {
		this.major = major;
	}

	public int getMajor() {
		return major;
	}
}
