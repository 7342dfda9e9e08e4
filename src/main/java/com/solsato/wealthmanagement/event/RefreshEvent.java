/*
 * Empty event with no data; its type alone tells a subscriber what happened.
 */
package com.solsato.wealthmanagement.event;

public class RefreshEvent {
    public RefreshEvent() {
    }
}
