/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package uk.co.valrodor.muse.io.interfaces;

public interface IOError {

	void execute();

}
