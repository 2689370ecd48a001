// Stand-in for the Places SDK's AutocompleteActivityMode (the stand-in screen has one look).
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN }
