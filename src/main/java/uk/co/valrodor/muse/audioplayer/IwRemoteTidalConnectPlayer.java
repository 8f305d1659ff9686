/*
 * Remote-callable control surface for a player: initialisation, transport commands, server start
 * and stop, configuration setters, a track progress query and registration of the listener that
 * receives event callbacks.
 */
package uk.co.valrodor.muse.audioplayer;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IwRemoteTidalConnectPlayer extends Remote
{
    boolean init() throws RemoteException;

    boolean play() throws RemoteException;

    boolean stop() throws RemoteException;

    boolean next() throws RemoteException;

    boolean previous() throws RemoteException;

    boolean pause() throws RemoteException;

    boolean startServer(long timeoutMillis) throws RemoteException;

    boolean stopServer() throws RemoteException;

    boolean setJackPortPattern(String pattern) throws RemoteException;

    void setNetInfForId(String netInfId) throws RemoteException;

    void setCertPath(String certPath) throws RemoteException;

    boolean setServerName(String name) throws RemoteException;

    int getTrackProgress() throws RemoteException;

    /**
     * The listener type itself extends Remote, so events can be delivered back across the RMI
     * boundary to whoever registered it.
     */
    void setEventListener(IwRemoteTidalConnectEventListener evtLstnr) throws RemoteException;
}
