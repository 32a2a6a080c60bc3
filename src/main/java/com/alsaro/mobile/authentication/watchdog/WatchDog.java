/*
 * A countdown that runs only while awake. wakeWatchDog sets the awake flag, stores the asleep
 * listener and calls feedWatchDog, which restarts a CountDownTimer from the given milliseconds. On
 * each one-second tick the timer stores the remaining time and passes it to the leash listener, if
 * one is set. When the timer finishes, the dog goes back to sleep and the asleep listener is told.
 */
package com.alsaro.mobile.authentication.watchdog;

import android.os.CountDownTimer;

public class WatchDog {
    private WatchDogAsleep _asleepDelegate;
    private boolean _isAwake = false;
    private WatchDogLeash _leashDelegate;
    private long _remainingTime;
    private CountDownTimer _timer;

    public WatchDog() {
    }

    public void feedWatchDog(final long n) {
        // Feeding while asleep does nothing, so wakeWatchDog sets the flag before it calls here.
        if (!this._isAwake) {
            return;
        }
        // The old timer is cancelled first so only one countdown runs and an earlier timer cannot
        // fire onFinish after a feed.
        final CountDownTimer timer = this._timer;
        if (timer != null) {
            timer.cancel();
            this._timer = null;
        }
        // Seeding the value lets getRemainingTime report the full duration before the first tick
        // arrives.
        this._remainingTime = n;
        this._timer = new CountDownTimer(n, 1000L) {

            public void onFinish() {
                WatchDog.this._isAwake = false;
                if (WatchDog.this._asleepDelegate != null) {
                    WatchDog.this._asleepDelegate.fellAsleep();
                }
            }

            public void onTick(final long remainingTime) {
                WatchDog.this._remainingTime = remainingTime;
                if (WatchDog.this._leashDelegate != null) {
                    WatchDog.this._leashDelegate.bark(remainingTime);
                }
            }
        }.start();
    }

    /**
     * Returns -1 while asleep, so callers can tell a sleeping dog from one that is still counting
     * down.
     */
    public long getRemainingTime() {
        long remainingTime;
        if (this._isAwake) {
            remainingTime = this._remainingTime;
        } else {
            remainingTime = -1L;
        }
        return remainingTime;
    }

    public void leashWatchDog(final WatchDogLeash leashDelegate) {
        this._leashDelegate = leashDelegate;
    }

    public void putToSleep() {
        this._isAwake = false;
        final CountDownTimer timer = this._timer;
        if (timer != null) {
            timer.cancel();
        }
    }

    public void unleashWatchDog() {
        this._leashDelegate = null;
    }

    public void wakeWatchDog(final long n, final WatchDogAsleep asleepDelegate) {
        this._isAwake = true;
        this._asleepDelegate = asleepDelegate;
        this.feedWatchDog(n);
    }
}
