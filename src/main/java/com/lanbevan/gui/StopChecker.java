/*
 * Polled during long scans so a caller can end them early.
 */
package com.lanbevan.gui;

public interface StopChecker {

  boolean shouldStop();
}
