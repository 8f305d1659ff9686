/*
 * Failure callback: SendThread and PingThread report send failures, ReceiveThread reports receive
 * failures.
 */
package uk.co.valrodor.muse.io.interfaces;

public interface SocketExceptionCallback {

	void socketExceptionOccuredSend();

	void socketExceptionOccuredReceive();

}
