package uk.co.valrodor.muse.manager.library.edit;

import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

public final class EditTrackUtils {

	private EditTrackUtils() {
		//hide constructor
	}

	/**
	 * Restricts the field to what the edit dialog accepts as a year: at most four digits, or
	 * nothing. Any change that would leave other text is rejected.
	 */
	public static void editYearTextField(TextField textField) {
		textField.setTextFormatter(new TextFormatter<String>(
				change -> change.getControlNewText().matches("\\d{0,4}") ? change : null));
	}
}
