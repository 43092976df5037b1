/*
 * An empty class that declares no members of its own.
 */
package com.ixtania.myplay.activity.ui.fragments;

class EmptyHolder {
}
