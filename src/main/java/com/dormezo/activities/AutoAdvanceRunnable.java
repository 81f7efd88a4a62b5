package com.dormezo.activities;

/**
 * Shows the welcome screen's next background and comes back after 6 s.
 */
class AutoAdvanceRunnable implements Runnable {
    private final WelcomeActivity activity;

    AutoAdvanceRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backgroundAnimator.showNext();
        activity.handler.postDelayed(this, 6000L);
    }
}
