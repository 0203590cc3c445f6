/*
 * Screen state that adds a raw-typed counts map, a Pair selection and a processing flag.
 */
package ui;

import java.util.Map;

import kotlin.Pair;

import app.contacts.ui.ScreenState;

public interface ContactCleanupState extends ScreenState {
    Map getCounts();

    Pair getSelection();

    boolean isProcessing();
}
