/*
 * Empty event with no data, posted by ChangePasswordSuccessActivity on the default EventBus;
 * subscribers react to its type alone.
 */
package com.solsato.wealthmanagement.event;

public class PasswordChangedEvent {
    public PasswordChangedEvent() {
    }
}
