/*
 * Keeps a text field in the five-character HH:mm shape by rewriting each change before it is
 * applied: hours sit at positions 0 to 2, the colon at 2 and minutes at 3 to 5. Caret moves select
 * a whole field, typed digits replace the selected field, and other inserts, deletions and
 * non-digits are undone. Two pieces of per-instance state, the edit mode and the first digit of a
 * two-digit entry, carry over between calls, so what a keystroke does depends on the ones before
 * it.
 */
package uk.co.valrodor.muse.manager.control;

import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.control.TextFormatter;
import javafx.scene.control.TextFormatter.Change;

public class TimeTextFormatterFilter implements UnaryOperator<TextFormatter.Change> {
    
    private static final String COLON = ":";
    private static final String ZERO = "0";
    private static final int HOUR_POS = 0;
    private static final int COLON_POS = 2;
    private static final int MINUTE_POS = 3;
    private static final int END_POS = 5;
    private static final int HOUR_MAX = 23;
    private static final int MINUTE_SINGLE_DIGIT_MAX = 5;
    
    private static final Pattern NON_NUMERICAL_PATTERN = Pattern.compile("[^0-9]");
    
    enum EditMode {HOUR, MINUTE};
    
    private EditMode mMode = EditMode.HOUR;
    /**
     * First digit typed into the current field, waiting for its second; null when the next digit
     * starts a new entry.
     */
    private Integer mPartialValue;
    
    
    @Override
    public TextFormatter.Change apply(Change change) {
        // Caret or selection moves only: snap the selection to the whole field under the caret and
        // forget any half-typed entry.
        if(!change.isContentChange()) {
            noChangehandler(change);
            
            return change;
        }
                
        // A replacement is typing or pasting over a selection, which is how digits get in, since
        // every path below leaves a field selected.
        if(change.isReplaced()) {
            Matcher matcher = NON_NUMERICAL_PATTERN.matcher(change.getText());
            
            if(matcher.find()) {
                nonNumericalHandler(change);
                
                return change;
            }
            
            switch(getMode()) {
                case HOUR:
                    replaceHourHandler(change);
                break;
                
                case MINUTE:
                    replaceMinuteHandler(change);
                break;
                
                default:
                    throw new AssertionError(getMode().name());
            }
        } else if(change.isAdded()) {
            additionHandler(change);
        } else if(change.isDeleted()) {
            deletionHandler(change);
        }
        
        return change;
    }
    
    private void noChangehandler(Change change) {
        if(change.getCaretPosition() <= COLON_POS) {
            change.setAnchor(HOUR_POS);
            change.setCaretPosition(COLON_POS);
        } else if(change.getCaretPosition() > COLON_POS) {
            change.setAnchor(MINUTE_POS);
            change.setCaretPosition(END_POS);
        }
        setMode(change);
        setPartialValue(null);
    }
    
    /**
     * Inserts with nothing selected are dropped by emptying their text, then the hours are
     * selected and the state reset to the start of an hour entry.
     */
    private void additionHandler(Change change) {
        change.setText("");
        change.setAnchor(HOUR_POS);
        change.setCaretPosition(COLON_POS);
        setPartialValue(null);
        setMode(EditMode.HOUR);
    }
    
    private void deletionHandler(Change change) {
        // Putting the removed characters back as the change's text makes the deletion a no-op, so
        // the five-character shape survives backspace and delete.
        change.setText(change.getControlText().substring(change.getRangeStart(), change.getRangeEnd()));
        change.setAnchor(HOUR_POS);
        change.setCaretPosition(COLON_POS);
        setPartialValue(null);
        setMode(EditMode.HOUR);
    }
    
    private void nonNumericalHandler(Change change) {
        switch(getMode()) {
            case HOUR:
                // Writes back the field's current text from the control, so a non-digit leaves it
                // unchanged; e.g. control text 14:05 in HOUR mode writes back 14.
                change.setText(change.getControlText().split(COLON)[0]);
                change.setAnchor(HOUR_POS);
                change.setCaretPosition(COLON_POS);
            break;
            
            case MINUTE:
                change.setText(change.getControlText().split(COLON)[1]);
                change.setAnchor(MINUTE_POS);
                change.setCaretPosition(END_POS);
            break;
            
            default:
                throw new AssertionError(getMode().name());
        }
    }
    
    private void replaceHourHandler(Change change) {
        if(getPartialValue() == null) {
            // 23/10 is 2 in integer division, so a first digit 3 to 9 cannot start a two-digit
            // hour: 7 becomes 07 and the minutes are selected, while 0 to 2 is kept as a partial,
            // e.g. 1 shows 01 with the hours still selected.
            if(Integer.parseInt(change.getText()) > (HOUR_MAX/10)) {
                change.setText(ZERO + change.getText());
                change.setAnchor(MINUTE_POS);
                change.setCaretPosition(END_POS);
                setMode(EditMode.MINUTE);
                setPartialValue(null);
            } else {
                setPartialValue(Integer.parseInt(change.getText()));
                change.setText(ZERO + change.getText());
                change.setAnchor(HOUR_POS);
                change.setCaretPosition(COLON_POS);
            }
        } else {
            // Second hour digit: partial 1 plus 5 gives 15, accepted, and the minutes are
            // selected; partial 2 plus 7 gives 27, above 23, so the field is put back to its
            // current text 02 and the partial 2 stays, waiting for a valid digit.
            if(Integer.parseInt((Integer.toString(getPartialValue()) + change.getText())) > HOUR_MAX) {
                change.setText(change.getControlText().split(COLON)[0]);
                change.setAnchor(HOUR_POS);
                change.setCaretPosition(COLON_POS);
            } else {
                change.setText(Integer.toString(getPartialValue()) + change.getText());
                change.setAnchor(MINUTE_POS);
                change.setCaretPosition(END_POS);
                setMode(EditMode.MINUTE);
                setPartialValue(null);
            }
        }
    }
    
    private void replaceMinuteHandler(Change change) {
        if(getPartialValue() == null) {
            // A first minute digit of 6 to 9 cannot start a minute, so 8 becomes 08 at once; 0 to
            // 5 becomes e.g. 03 and waits, and a following 7 makes 37. The minutes stay selected
            // either way.
            if(Integer.parseInt(change.getText()) > MINUTE_SINGLE_DIGIT_MAX) {
                change.setText(ZERO + change.getText());
                setPartialValue(null);
            } else {
                setPartialValue(Integer.parseInt(change.getText()));
                change.setText(ZERO + change.getText());            
            }
        } else {
            change.setText(Integer.toString(getPartialValue()) + change.getText());
            setPartialValue(null);
        }
        change.setAnchor(MINUTE_POS);
        change.setCaretPosition(END_POS);
    }
    
    private void setMode(Change change) {
        // Caret 0 to 2 means hours, 3 to 5 minutes; called after the caret has been snapped to a
        // field end.
        if(change.getCaretPosition() > COLON_POS) {
            mMode = EditMode.MINUTE;
        } else {
            mMode = EditMode.HOUR;
        }
    }
    
    private void setMode(EditMode mode) {
        mMode = mode;
    }
    
    private void setPartialValue(Integer value) {
        mPartialValue = value;
    }
    
    public Integer getPartialValue() {
        return mPartialValue;
    }

    public EditMode getMode() {
        return mMode;
    }    
}
