// Stand-in for Google Places' Place: a chosen place.
package com.google.android.gms.location.places;

public interface Place {
    CharSequence getAddress();
}
