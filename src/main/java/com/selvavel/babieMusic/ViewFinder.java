/*
 * A static wrapper over findViewById; a null parent throws.
 */
package com.selvavel.babieMusic;

import android.view.View;

final class ViewFinder {

    /**
     * Finds the view under parent whose id is the given one, or null when there is none.
     */
    static View findView(View parent, int id) {
        return parent.findViewById(id);
    }
}
