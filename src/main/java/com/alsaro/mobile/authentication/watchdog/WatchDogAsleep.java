/*
 * Callback that a WatchDog fires when its countdown runs out.
 */
package com.alsaro.mobile.authentication.watchdog;

public interface WatchDogAsleep
{
    void fellAsleep();
}
