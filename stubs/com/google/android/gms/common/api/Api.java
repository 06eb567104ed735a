/*
 * Stand-in for Google Play services' location API, which only talks to the Play services app of a
 * phone. It does the work on the platform's own LocationManager instead. Only the members that the
 * app calls are here.
 */
package com.google.android.gms.common.api;

/** An API that a GoogleApiClient is built with. */
public final class Api {
}
