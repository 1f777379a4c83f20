package org.artop.aal.common.metamodel;

/* Stand-in for the outside AUTOSAR tooling: the AUTOSAR release of a model, e.g. "4.2.2". */
public class AutosarReleaseDescriptor {
	private final AutosarMetaModelVersionData versionData;

	public AutosarReleaseDescriptor(String release) {
		versionData = new AutosarMetaModelVersionData(Integer.parseInt(release.split("\\.")[0]));
	}

	public AutosarMetaModelVersionData getAutosarVersionData() {
		return versionData;
	}
}
