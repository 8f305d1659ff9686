/*
 * Event contract naming which account type a logout applies to.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.protocol.streaming.IwAccountType;

public interface UserAccountLogoutEvent {

    IwAccountType getAccountType();
}
