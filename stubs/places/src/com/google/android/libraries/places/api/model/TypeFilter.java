// Stand-in for the Places SDK's TypeFilter (ignored by the stand-in AutocompleteActivity).
package com.google.android.libraries.places.api.model;

public enum TypeFilter { CITIES }
