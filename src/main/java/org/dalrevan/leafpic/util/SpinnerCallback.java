/*
 * Receives the picker choices once the user has finished picking.
 */
package org.dalrevan.leafpic.util;

import java.util.ArrayList;

public interface SpinnerCallback {
    void onDone(ArrayList<Spinner> selected);
}
