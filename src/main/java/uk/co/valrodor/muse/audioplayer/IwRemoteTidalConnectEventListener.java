/*
 * Remote callback contract a player uses to push track metadata, album art URLs, log text and
 * playback start/stop events back to a listener; every call may throw RemoteException.
 */
package uk.co.valrodor.muse.audioplayer;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IwRemoteTidalConnectEventListener extends Remote {

    void onMetadata(String title, String album, String artist, String trackId, int bitDepth, int sampleRate,  int channels, boolean endStream) throws RemoteException;

    void onAlbumArt(String url) throws RemoteException;

    void log(String msg) throws RemoteException;

    void onPlaybackStarted() throws RemoteException;

    void onPlaybackStopped() throws RemoteException;
}
