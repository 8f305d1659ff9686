/*
 * Value object built once from five arguments; each getter returns the matching constructor
 * argument unchanged, and none is checked for null.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

public class SettingsButtonEventImpl implements SettingsButtonEvent {

    private final EventHandler<ActionEvent> mAction;
    private final boolean mVisible;
    private final boolean mEnabled;
    private final String mCustomName;
    private final SettingsButton mButton;

    /**
     * The arguments come in the order button, visible, enabled, customName, action, which differs
     * from the field order; swapping the two booleans still compiles, so callers must keep this
     * order.
     */
    public SettingsButtonEventImpl(SettingsButton button, boolean visible, boolean enabled,
                                   String customName, EventHandler<ActionEvent> action) {

        mAction = action;
        mVisible = visible;
        mEnabled = enabled;
        mCustomName = customName;
        mButton = button;
    }

    @Override
    public EventHandler<ActionEvent> getAction() {
        return mAction;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Returns the value stored from customName, so the getter and field names differ.
     */
    @Override
    public String getCustomLabel() {
        return mCustomName;
    }

    @Override
    public SettingsButton getButton() {
        return mButton;
    }
}
