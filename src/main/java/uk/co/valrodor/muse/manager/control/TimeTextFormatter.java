/*
 * Binds a UK short-style time converter (e.g. "14:05"), the current time as default value, and the
 * digit-by-digit HH:mm filter.
 */
package uk.co.valrodor.muse.manager.control;

import java.time.LocalTime;
import java.time.format.FormatStyle;
import java.util.Locale;

import javafx.scene.control.TextFormatter;
import javafx.util.converter.LocalTimeStringConverter;

public class TimeTextFormatter extends TextFormatter<LocalTime> {
    
    public TimeTextFormatter() {
        super(new LocalTimeStringConverter(FormatStyle.SHORT, Locale.UK), LocalTime.now(), new TimeTextFormatterFilter());
    }
}
