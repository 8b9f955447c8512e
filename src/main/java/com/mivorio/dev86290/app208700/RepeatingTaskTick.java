/*
 * Runs the owner's task and then reposts itself after the owner's delay, so each tick schedules
 * the next one; a null task ends the chain.
 */
package com.mivorio.dev86290.app208700;

final class RepeatingTaskTick implements Runnable {
	final RepeatingTask owner;
	
	RepeatingTaskTick(RepeatingTask task) {
		owner = task;
	}

	@Override
	public final void run() {
		if (null != owner.task) {
			owner.task.run();
			owner.handler.postDelayed(owner.tickRunnable, owner.delayMillis);
		}
	}
}
