/*
 * Holds a task, a Handler bound to the looper of the thread that builds it, and a delay, 500 ms by
 * default, that RepeatingTaskTick uses to rerun the task.
 */
package com.mivorio.dev86290.app208700;

import android.os.Handler;

public final class RepeatingTask {
	Handler handler;
	int delayMillis = 500;
	boolean running;
	Runnable task;
	Runnable tickRunnable;

	public RepeatingTask(Runnable r) {
		if (null != r) {
			task = r;
			tickRunnable = new RepeatingTaskTick(this);
		}
		handler = new Handler();
	}
}
