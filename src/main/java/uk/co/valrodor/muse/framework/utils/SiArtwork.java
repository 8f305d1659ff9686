package uk.co.valrodor.muse.framework.utils;

import java.io.IOException;
import java.util.Arrays;

import org.jaudiotagger.tag.images.Artwork;

/**
 * Wrapper class for artwork retained by an audio file
 * 
 */
public class SiArtwork {

	//-----------------------------------------------------------------------------------------------------------------------------------------------
	// Instance Data
	//-----------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * The artwork
	 */
	private Artwork mArtwork;

	//-----------------------------------------------------------------------------------------------------------------------------------------------
	// Constructors and Public Methods
	//-----------------------------------------------------------------------------------------------------------------------------------------------
	SiArtwork() {
	}
	
	/**
	 * The no-arg constructor leaves the artwork null, and the getters then return null. This
	 * constructor rejects null.
	 */
	SiArtwork(Artwork artwork) {
		setCheckArtwork(artwork);
	}
	
	/**
	 * Returns the image as an object.
	 * 
	 * @return image as an object
	 * @throws IOException if there is a problem processing the image
	 */
	public Object getImage() throws IOException {
		return (mArtwork == null) ? null : mArtwork.getImage();
	}
	
	/**
	 * Returns the MIME type of the image.
	 * 
	 * @return MIME type
	 */
	public String getMimeType() {
		return (mArtwork == null) ? null : mArtwork.getMimeType();
	}
	
	/**
	 * Returns a copy of the binary data of the image.
	 * 
	 * @return binary data as a byte array
	 */
	public byte [] getBinaryData() {
		// The array is copied, so writing to the result does not change the array the artwork
		// returned.
		return (mArtwork == null) ? null : Arrays.copyOf(mArtwork.getBinaryData(),mArtwork.getBinaryData().length);
	}

	
	//-----------------------------------------------------------------------------------------------------------------------------------------------
	// Package Private Methods
	//-----------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Sets and checks artwork
	 * 
	 * @param artwork the artwork to wrap
	 */
	void setArtwork(Artwork artwork) {
		// Null is rejected with a NullPointerException, so the wrapped artwork cannot be cleared
		// through this setter.
		setCheckArtwork(artwork);
	}
	
	/**
	 * Returns the wrapped artwork
	 * 
	 * @return artwork
	 */
	Artwork getArtwork() {
		// Returns the wrapped instance itself, not a copy.
		return mArtwork;
	}
	
	//-----------------------------------------------------------------------------------------------------------------------------------------------
	// Private Methods
	//-----------------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Store the specified artwork after null check
	 * 
	 * @param artwork the artwork to wrap
	 */
	private void setCheckArtwork(Artwork artwork) {
		if(artwork == null) {
			throw new NullPointerException("artwork cannot be null!");
		}
		mArtwork = artwork;
	}
}
