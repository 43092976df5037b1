/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixtania.myplay.activity.util;

class EmptyHolder {
}
