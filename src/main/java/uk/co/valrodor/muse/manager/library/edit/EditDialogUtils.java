/*
 * Static helpers that summarise a multi-track selection for the edit form. getEditTrackIndices
 * narrows the selected rows to audio files. Each getMultipleTracks method compares one attribute
 * across the given rows and returns the shared value, or the mixed marker as soon as two differ.
 */
package uk.co.valrodor.muse.manager.library.edit;

import java.util.ArrayList;
import java.util.List;

import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiTrackListItem;

public final class EditDialogUtils {
	
	/**
	 * Shown when edited tracks disagree; the controller treats exactly this text as "no change".
	 */
	public static final String MULITPLE_STRING = "Mixed";
	
	private EditDialogUtils() {
		//hide constructor
	}
	
	/**
	 * Keeps the selected rows whose track is an audio file, preserving selection order; with
	 * isListItem each row is unwrapped from SiTrackListItem first.
	 */
	public static List<Integer> getEditTrackIndices(List tracks, List<Integer> selectedIndices, boolean isListItem) {
		
		List<Integer> editIndices = new ArrayList<>(selectedIndices.size());
		for (Integer index : selectedIndices) {
			// handle list item case
			SiTrack track;
			if (isListItem) {
				track = (SiTrack) ((SiTrackListItem) tracks.get(index)).getItem();
			} else {
				track = (SiTrack) tracks.get(index);
			}
			// get item type
			boolean isAudioFile = track.getTrackType() == IwTrackType.AUDIOFILE;
			if (isAudioFile) {
				editIndices.add(index);
			}
		}
		return editIndices;
		
	}
	
	/**
	 * Counts the audio-file rows among editIndices; tracks must already be plain SiTrack values.
	 */
	public static int getEditTrackCount(List<SiTrack> tracks, List<Integer> editIndices) {
		
		int count = 0;
		for (Integer index : editIndices) {
			SiTrack track = tracks.get(index);
			// get item type
			boolean isAudioFile = track.getTrackType() == IwTrackType.AUDIOFILE;
			if (isAudioFile) {
				count++;
			}
		}
		return count;
		
	}
	
	/**
	 * Names A, A, B return the marker at the third row; a single row returns its name, and an
	 * empty index list returns null.
	 */
	public static String getMultipleTracksName(List<SiTrack> tracks, List<Integer> editIndices) {
		
		String prev = null;
		for (Integer index : editIndices) {
			SiTrack track = tracks.get(index);
			if (prev != null && !track.getName().equals(prev)) {
				return MULITPLE_STRING;
			}
			prev = track.getName();
		}
		return prev;
		
	}
	
	/**
	 * Same scan as getMultipleTracksName, applied to the artist name.
	 */
	public static String getMultipleTracksArtist(List<SiTrack> tracks, List<Integer> editIndices) {
		
		String prev = null;
		for (Integer index : editIndices) {
			SiTrack track = tracks.get(index);
			if (prev != null && !track.getArtist().getName().equals(prev)) {
				return MULITPLE_STRING;
			}
			prev = track.getArtist().getName();
		}
		return prev;
		
	}
	
	/**
	 * Same scan, applied to the album name.
	 */
	public static String getMultipleTracksAlbum(List<SiTrack> tracks, List<Integer> editIndices) {
		
		String prev = null;
		for (Integer index : editIndices) {
			SiTrack track = tracks.get(index);
			if (prev != null && !track.getAlbum().getName().equals(prev)) {
				return MULITPLE_STRING;
			}
			prev = track.getAlbum().getName();
		}
		return prev;
		
	}
	
	/**
	 * Same scan, applied to the album artist name.
	 */
	public static String getMultipleTracksAlbumArtist(List<SiTrack> tracks, List<Integer> editIndices) {
		
		String prev = null;
		for (Integer index : editIndices) {
			SiTrack track = tracks.get(index);
			if (prev != null && !track.getAlbumArtist().getName().equals(prev)) {
				return MULITPLE_STRING;
			}
			prev = track.getAlbumArtist().getName();
		}
		return prev;
		
	}
	
	/**
	 * Same scan, applied to the genre name.
	 */
	public static String getMultipleTracksGenre(List<SiTrack> tracks, List<Integer> editIndices) {
		
		String prev = null;
		for (Integer index : editIndices) {
			SiTrack track = tracks.get(index);
			if (prev != null && !track.getGenre().getName().equals(prev)) {
				return MULITPLE_STRING;
			}
			prev = track.getGenre().getName();
		}
		return prev;
		
	}
	
	/**
	 * Rows whose year is -1 are skipped, so 2001, -1, 2001 gives "2001". An empty list or all -1
	 * gives "-1", which the controller's year check rejects.
	 */
	public static String getMultipleTracksYear(List<SiTrack> tracks, List<Integer> editIndices) {
		
		int prev = -1;
		for (Integer index : editIndices) {
			SiTrack track = tracks.get(index);
			if (track.getYear() == -1) {
				continue;
			}
			if (prev != -1 && track.getYear() != prev) {
				return MULITPLE_STRING;
			}
			prev = track.getYear();
		}
		return Integer.toString(prev);
		
	}
	
	/**
	 * Same scan, applied to the composer name.
	 */
	public static String getMultipleTracksComposer(List<SiTrack> tracks, List<Integer> editIndices) {
		
		String prev = null;
		for (Integer index : editIndices) {
			SiTrack track = tracks.get(index);
			if (prev != null && !track.getComposer().getName().equals(prev)) {
				return MULITPLE_STRING;
			}
			prev = track.getComposer().getName();
		}
		return prev;
		
	}
	
}
