package com.soldedex.spdblcashier_v2.Thread;

/**
 * Runs the work and then tells the notifier, both on the thread that runs this.
 */
public class NotifierRunnable implements Runnable {
    private final Runnable work;
    private final INotifierRunnable notifier;

    public NotifierRunnable(Runnable _work, INotifierRunnable _notifier)
    {
        work = _work;
        notifier = _notifier;
    }

    @Override
    public void run()
    {
        work.run();
        notifier.taskCompleted();
    }
}
