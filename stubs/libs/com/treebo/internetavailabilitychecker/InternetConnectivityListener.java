/*
 * Stand-in for the InternetAvailabilityChecker library, which no registry here serves: the
 * listener its checker calls.
 */
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
