/*
 * Groups rapid clicks into one sequence. Each click adds to a count and restarts a pause timer.
 * When the timer runs out with no further click, the listener receives the count and the count is
 * reset to zero.
 */
package uk.co.valrodor.muse.utils;

import javafx.animation.PauseTransition;
import javafx.event.ActionEvent;
import javafx.util.Duration;

public class ClickCounter {

    private int clickCount;
    private final PauseTransition timer;

    public ClickCounter(long durationMillis, ClickSequenceListener listener) {

        this.timer = new PauseTransition(new Duration(durationMillis));
        this.timer.setOnFinished((ActionEvent  event) -> {
            listener.onSequenceComplete(clickCount);
            ClickCounter.this.reset();
        });
    }

    public void addclick() {
        ++this.clickCount;
        // Restarting the timer extends the window, so a sequence ends only after durationMillis
        // passes with no click.
        this.timer.playFromStart();
    }

    public final void reset() {
        this.clickCount = 0;
    }

    @FunctionalInterface
    public static interface ClickSequenceListener {

        public void onSequenceComplete(int count);

    }

}
