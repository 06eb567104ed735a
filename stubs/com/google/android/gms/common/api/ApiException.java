/*
 * Stand-in for Google Play services' location API, which only talks to the Play services app of a
 * phone. It does the work on the platform's own LocationManager instead. Only the members that the
 * app calls are here.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    protected final Status status;

    public ApiException(Status status) {
        super(String.valueOf(status.getStatusCode()));
        this.status = status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
