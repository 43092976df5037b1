/*
 * Empty package-private class with no fields or methods.
 */
package com.ixtania.myplay.activity.ui.fragments;

class UnusedPlaceholder {
}
