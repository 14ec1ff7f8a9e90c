/*
 * Receives the outcome of a debug launch: true only when a virtual machine was attached.
 */
package com.lanbevan.gui;

interface LaunchCallback {
    void onResult(boolean success);
}
