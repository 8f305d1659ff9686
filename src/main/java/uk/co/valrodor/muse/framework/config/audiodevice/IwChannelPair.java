/*
 * Contract for a left/right pair of channel numbers that can be set one at a time or together and
 * written as comma-separated text.
 */
package uk.co.valrodor.muse.framework.config.audiodevice;

public interface IwChannelPair {

	public void setLeftChannel(int i);

	public void setRightChannel(int i);

	public int getLeftChannel();

	public int getRightChannel();

	void setChannels(int i, int j);

	String toCSV();
	
}
