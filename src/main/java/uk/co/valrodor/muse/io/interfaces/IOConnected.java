/*
 * Single-method callback that receives a boolean connected flag.
 */
package uk.co.valrodor.muse.io.interfaces;

public interface IOConnected {

	void execute(boolean connected);

}
