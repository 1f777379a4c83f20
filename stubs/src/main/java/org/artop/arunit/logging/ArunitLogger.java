package org.artop.arunit.logging;

import org.apache.log4j.Logger;

/* Stand-in for the outside ARUnit framework: its log4j logger. */
public class ArunitLogger {
	public static Logger getInstance() {
		return Logger.getLogger("org.artop.arunit");
	}
}
