/*
 * Orders server versions field by field: major, minor, increment, build, then change count, each
 * compared as an integer.
 */
package uk.co.valrodor.muse.manager.server;

import java.io.Serializable;
import java.util.Comparator;

import uk.co.valrodor.muse.framework.protocol.SiServerVersion;

public class SiServerVersionComparator implements Comparator<SiServerVersion>, Serializable
{
	
	private static final long serialVersionUID = 1L;

	@Override
	public int compare(SiServerVersion o1, SiServerVersion o2) {
		// Each later field is read only on a tie. So 5.2.0 with build 1 sorts before 5.2.0 with
		// build 3, while 5.3 sorts after 5.2 whatever their builds.
		int compareTo = Integer.compare(o1.getMajor(), o2.getMajor());
		if (compareTo == 0) {
			compareTo = Integer.compare(o1.getMinor(), o2.getMinor());
		}
		if (compareTo == 0) {
			compareTo = Integer.compare(o1.getIncrement(), o2.getIncrement());
		}
		if (compareTo == 0) {
			compareTo = Integer.compare(o1.getBuild(), o2.getBuild());
		}
		if (compareTo == 0) {
			compareTo = Integer.compare(o1.getChangeCount(), o2.getChangeCount());
		}
		return compareTo;
	}

}
