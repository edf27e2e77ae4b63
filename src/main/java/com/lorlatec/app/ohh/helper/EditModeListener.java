package com.lorlatec.app.ohh.helper;

/**
 * Told by the edit screen's adapters when edit mode changes or when the user has reordered
 * scenes or buttons. The screen saves the order when it is left in edit mode.
 */
public interface EditModeListener {

    void setEditMode(Boolean editing);

    /**
     * A drag changed the order. A changed order has to be saved, so by default this puts the
     * screen into edit mode.
     */
    default void onOrderChanged(boolean changed) {
        if (changed) {
            setEditMode(true);
        }
    }
}
