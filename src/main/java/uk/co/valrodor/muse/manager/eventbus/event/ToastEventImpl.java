/*
 * Stores the message and burnt flag passed to the constructor in final fields; getMessage and
 * isBurnt return them unchanged, a null message included.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

public class ToastEventImpl implements ToastEvent {

    private final String message;
    private final boolean burnt;

    public ToastEventImpl(String msg, boolean isBurnt) {
        message = msg;
        burnt = isBurnt;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean isBurnt() {
        return burnt;
    }
}
