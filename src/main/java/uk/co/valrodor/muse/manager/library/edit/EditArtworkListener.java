/*
 * Callback through which a cover-art editor hands a newly chosen artwork string to its owner.
 */
package uk.co.valrodor.muse.manager.library.edit;

public interface EditArtworkListener {

	void onEditArtwork(String artwork);
	
}
