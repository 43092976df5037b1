package com.ixtania.myplay.activity.ui;

/**
 * An empty public class with no fields or methods.
 */
public class PlaceholderUi
{

}
