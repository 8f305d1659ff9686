/*
 * Orders radio stations case-insensitively by name, or by genre name with ties broken by name
 * ascending. Direction is a mutable flag: reversed flips it on this same object and returns it
 * instead of a new comparator, so each call changes the order for every holder of this instance.
 */
package uk.co.valrodor.muse.manager.radio;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Locale;

import uk.co.valrodor.muse.framework.media.SiRadioStation;

public class RadioStationsSortOrderComparator implements Comparator<SiRadioStation>, Serializable {
	private static final long serialVersionUID = 1L;

	public enum SortType {
		NAME, GENRE;
	}

	/**
	 * A fixed locale keeps lowercasing independent of the default locale, e.g. for the Turkish
	 * dotted and dotless i.
	 */
	private static final Locale LOCALE = Locale.ENGLISH;

	private final SortType mSortType;
	/**
	 * Starts false, meaning ascending.
	 */
	private boolean mReversed;

	public RadioStationsSortOrderComparator(SortType sortType) {
		if (sortType == null) {
			throw new IllegalArgumentException("sort type cannot be null");
		}

		mSortType = sortType;
	}

	@Override
	public int compare(SiRadioStation t1, SiRadioStation t2) {
		switch (mSortType) {
		case NAME:
			return nameSort(t1, t2, mReversed);
		case GENRE:
			return genreSort(t1, t2, mReversed);
		default:
			// Unreachable for NAME and GENRE; it fails loudly if another SortType constant is
			// added without a case here.
			throw new AssertionError(mSortType.name());
		}
	}

	/**
	 * "bbc" versus "Absolute" compares "bbc" with "absolute", placing Absolute first ascending;
	 * reversed swaps the operands.
	 */
	private int nameSort(SiRadioStation t1, SiRadioStation t2, boolean reversed) {
		if (reversed) {
			return t2.getName().toLowerCase(LOCALE).compareTo(t1.getName().toLowerCase(LOCALE));
		} else {
			return t1.getName().toLowerCase(LOCALE).compareTo(t2.getName().toLowerCase(LOCALE));
		}
	}

	private int genreSort(SiRadioStation t1, SiRadioStation t2, boolean reversed) {
		int result = 0;

		if (reversed) {
			result = t2.getGenre().getName().toLowerCase(LOCALE).compareTo(t1.getGenre().getName().toLowerCase(LOCALE));
		} else {
			result = t1.getGenre().getName().toLowerCase(LOCALE).compareTo(t2.getGenre().getName().toLowerCase(LOCALE));
		}

		// Stations within the same genre are always ordered by name ascending.
		if (result == 0) {
			result = nameSort(t1, t2, false);
		}
		return result;
	}

	@Override
	public Comparator<SiRadioStation> reversed() {
		// Each call toggles the flag, so two calls restore ascending order.
		mReversed = !mReversed;
		return this;
	}

	public boolean isReversed() {
		return mReversed;
	}

	public SortType getSortType() {
		return mSortType;
	}
}
