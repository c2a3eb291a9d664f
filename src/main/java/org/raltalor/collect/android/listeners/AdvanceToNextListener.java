/*
 * Single callback asking the form to move on to its next screen.
 */
package org.raltalor.collect.android.listeners;

/**
 * Told to move the form on to the next screen.
 */
public interface AdvanceToNextListener {
    void advance();
}
