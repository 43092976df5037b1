/*
 * Implements the MainActivity callback interface without overriding any of its methods.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.ui.MainActivity;

class EmptyMainActivityListener implements MainActivity.MainActivityCallback {
    EmptyMainActivityListener() {
    }
}
