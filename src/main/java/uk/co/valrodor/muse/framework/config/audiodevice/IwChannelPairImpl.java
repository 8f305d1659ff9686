/*
 * A mutable left/right channel pair in which every constructor and setter goes through
 * setCheckLeftChannel or setCheckRightChannel, so each stored channel is at least 1. Equality and
 * hashing use both channel numbers, and toCSV writes them as "left,right", for example "3,4".
 */
package uk.co.valrodor.muse.framework.config.audiodevice;

public class IwChannelPairImpl implements IwChannelPair {

	private int mLeftChannel;
	private int mRightChannel;
	
	private static final String ILLEGAL_CHANNEL_ERROR = "channel cannot be less than 1: ";	

	/**
	 * The default pair is channel 1 on the left and channel 2 on the right.
	 */
	public IwChannelPairImpl() {
		this.setCheckChannels( 1, 2 );
	}
	
	public IwChannelPairImpl( int leftChannel, int rightChannel ) {
		this.setCheckChannels( leftChannel, rightChannel );
	}
	
	/**
	 * A null source is rejected with a clear message instead of failing later on the getter call.
	 */
	public IwChannelPairImpl( IwChannelPairImpl obj ) {
		if( obj == null ) {
			throw new IllegalArgumentException("Channel pair cannot be null!");
		} else {
			this.setCheckChannels( obj.getLeftChannel(), obj.getRightChannel() );
		}
	}
	
	@Override
	public void setLeftChannel( int channel ) {
		this.setCheckLeftChannel(channel);
	}
	
	@Override
	public void setRightChannel( int channel ) {
		this.setCheckRightChannel(channel);
	}
	
	@Override
	public void setChannels( int leftChannel, int rightChannel ) {
		this.setCheckChannels(leftChannel, rightChannel);
	}
	
	@Override
	public int getLeftChannel() {
		return mLeftChannel;
	}
	
	@Override
	public int getRightChannel() {
		return mRightChannel;
	}
	
	public String toString() {
		return String.format( "Left: %d, Right: %d", this.getLeftChannel(), this.getRightChannel() );
	}
	
	@Override
	public String toCSV() {
		return String.format( "%d,%d", this.getLeftChannel(), this.getRightChannel() );
	}
	
	/**
	 * Worked example for channels (1,2): 31*17+1 = 528, then 31*528+2 = 16370. Swapping the
	 * channels gives a different hash because the left value is multiplied once more.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 17;
		result = prime * result + mLeftChannel;
		result = prime * result + mRightChannel;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		} else if (getClass() != obj.getClass()) {
			return false;
		}
		IwChannelPairImpl other = (IwChannelPairImpl) obj;
		if( this.mLeftChannel != other.mLeftChannel || this.mRightChannel != other.mRightChannel ) {
			return false;
		}
		return true;
	}
	
	/**
	 * The left channel is checked and stored before the right one. If the right value is rejected,
	 * the left value has already changed.
	 */
	private void setCheckChannels( int left, int right ) {
		this.setCheckLeftChannel(left);
		this.setCheckRightChannel(right);
	}
	
	private void setCheckLeftChannel( int channel ) {
		// Zero and negative channels are rejected, but no upper limit is checked.
		if( channel < 1 ) {
			throw new IllegalArgumentException(ILLEGAL_CHANNEL_ERROR + channel);
		} else {
			mLeftChannel = channel;
		}
	}

	private void setCheckRightChannel( int channel ) {
		if( channel < 1 ) {
			throw new IllegalArgumentException(ILLEGAL_CHANNEL_ERROR + channel);
		} else {
			mRightChannel = channel;
		}
	}	

}
