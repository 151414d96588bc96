/*
 * Host activity callback telling whether the last grid load produced no items.
 */
package org.dalrevan.leafpic.fragments;

public interface NothingToShowListener {
    void onNothingToShowChanged(boolean empty);
}
