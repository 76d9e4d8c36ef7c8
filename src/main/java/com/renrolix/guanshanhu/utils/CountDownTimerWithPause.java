package com.renrolix.guanshanhu.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

//倒计时 带有 暂停和恢复功能
public abstract class CountDownTimerWithPause {
    /**
     * Total duration of the countdown in millis.
     */
    private final long mMillisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long mCountdownInterval;

    /**
     * End time on the elapsedRealtime clock; resume moves it forward.
     */
    private long mStopTimeInFuture;

    /**
     * Time left at the moment of pause; resume sets the new end time from it.
     */
    private long mPauseTime;

    /**
     * boolean representing if the timer was cancelled
     */
    private boolean mCancelled = false;

    private boolean mPaused = false;
    private boolean mStarted = false;

    /**
     * @param millisInFuture The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     */
    public CountDownTimerWithPause(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        mHandler.removeMessages(MSG);
        mStarted=false;
        mPaused=false;
        mCancelled = true;
    }

    /**
     * Start the countdown.
     */
    public synchronized final CountDownTimerWithPause start() {
        // A zero or negative duration finishes at once without posting a message and leaves the
        // timer not started.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // The first tick is sent at once, not after one interval.
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        mCancelled = false;
        mPaused=false;
        mStarted=true;
        return this;
    }

    public long pause() {
        // Pending messages stay queued; handleMessage drops them while paused. Example: end at
        // 10000 and pause at 7000 gives mPauseTime 3000.
        mPauseTime = mStopTimeInFuture - SystemClock.elapsedRealtime();
        mPaused=true;
        mStarted=false;
        return mPauseTime;
    }

    public boolean isPaused(){
        return mPaused ;
    }

    public boolean isStarted(){
        return mStarted ;
    }

    public long resume() {
        // With mPauseTime 3000, resuming at 20000 moves the end to 23000.
        mStopTimeInFuture = mPauseTime + SystemClock.elapsedRealtime();
        mPaused = false;
        mStarted = true;
        mHandler.removeMessages(MSG);
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return mPauseTime;
    }

    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    private static final int MSG = 1;

    // handles counting down
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            // Shares the lock with start, so a restart cannot interleave with a tick.
            synchronized (CountDownTimerWithPause.this) {
                if (mPaused) {
                    return;
                }
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    // Example: with interval 1000, an onTick taking 2500 gives a delay of -1500,
                    // which is raised to 500 so ticks stay on the interval grid.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += mCountdownInterval;

                    // A cancel made inside onTick stops rescheduling here.
                    if (!mCancelled) {
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }

            }
        }
    };
}
