/*
 * Defines what a unit type provides: a symbol from toString, parsing of text into a unit, and a
 * numeric multiple.
 */
package uk.co.valrodor.muse.framework.utils;

public interface SiStdMeasurementUnit {

	@Override
	String toString();
		
	SiStdMeasurementUnit parse(final String val);
	
	double getMultiple();
	
}
