/*
 * Callback that receives the remaining milliseconds on each WatchDog tick.
 */
package com.alsaro.mobile.authentication.watchdog;

public interface WatchDogLeash
{
    void bark(long p0);
}
