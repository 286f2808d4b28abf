package com.fenlaro.aa12stepguide;

import android.os.Bundle;

/**
 * An event on EventBus between MainActivity and its fragments: the message names the subject
 * (BOTTOM_NAV_HIDE, BOTTOM_NAV_SHOW, ADMOB, BILLING), the action what happened to it.
 */
public class MessageEvent {
    public final String message;
    public final String action;
    public final Bundle bundle;

    public MessageEvent(String message, String action, Bundle bundle) {
        this.message = message;
        this.action = action;
        this.bundle = bundle;
    }
}
