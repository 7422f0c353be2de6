// Stand-in for Google Play services' Api: the key for an API a GoogleApiClient adds; O is its options type.
package com.google.android.gms.common.api;

public final class Api<O> {
}
