/*
 * Repeating timer that calls the listener after delay milliseconds and then every period
 * milliseconds, passing a tick count that starts at 1. start restarts from scratch, and stop
 * cancels the timer and resets the count. Callbacks run on the Timer's own background thread, not
 * on the thread that called start.
 */
package com.bradania.library.develop.utils.other;

import java.util.Timer;
import java.util.TimerTask;

public class TimerInstance {
    private ITimerListener iTimerListener;
    private Timer mTimer;
    private long delay;
    private long period;
    private int currentNum;

    public TimerInstance(long delay, long period) {
        this.delay = delay;
        this.period = period;
    }

    /**
     * Calling stop first cancels any earlier timer of this instance. With delay 0 and period 1000,
     * the listener gets 1 at once and 2 one second later.
     */
    public void start() {
        stop();
        mTimer = new Timer();
        currentNum = 0;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The listener is read on each tick, so setting it after start takes effect from
                // the next tick.
                if (iTimerListener != null) {
                    iTimerListener.circleToDo(TimerInstance.this, ++currentNum);
                }
            }
        }, delay, period);
    }

    public void stop() {
        currentNum = 0;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void setiTimerListener(ITimerListener iTimerListener) {
        this.iTimerListener = iTimerListener;
    }

    public interface ITimerListener {
        void circleToDo(TimerInstance instance, int num);
    }
}
