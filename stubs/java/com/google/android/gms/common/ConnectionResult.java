// Stand-in for Play services' ConnectionResult (Play services do not run here): the success code.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
