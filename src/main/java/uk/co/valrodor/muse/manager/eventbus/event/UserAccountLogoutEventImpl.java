/*
 * Records the account type given at construction in a final field; getAccountType returns it
 * unchanged, with no null check.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAccountType;

public class UserAccountLogoutEventImpl implements UserAccountLogoutEvent {

    private final IwAccountType mAccountType;

    public UserAccountLogoutEventImpl(IwAccountType type) {
        mAccountType = type;
    }

    @Override
    public IwAccountType getAccountType() {
        return mAccountType;
    }
}
