package com.google.android.gms.common;

/**
 * Stand-in for Play services' connection result (Play services are not on these machines).
 */
public class ConnectionResult {
	public static final int SUCCESS = 0;
}
