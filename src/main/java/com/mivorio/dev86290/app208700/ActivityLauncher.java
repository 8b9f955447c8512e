/*
 * Starts another screen of the app, either from a ready Intent or from a class name resolved at
 * run time; both launch paths pass a StartActivityRunnable to LifecycleHelper.run right after
 * LifecycleHelper.prepare.
 */
package com.mivorio.dev86290.app208700;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ActivityLauncher {
	public static void startActivityWithIntent(Activity activity, Intent intent) {
		LifecycleHelper.prepare();
		LifecycleHelper.run(activity, new StartActivityRunnable(activity, intent));
	}

	public static void launchActivityByName(Activity activity, String className, String activityId) {
		// The name is joined to the package name with a dot, so className "Main" in package
		// "com.example" resolves to "com.example.Main".
		final String fullClassName = activity.getPackageName() + "." + className;
		// A class that cannot be found, instantiated or accessed ends the call quietly with
		// nothing launched.
		try {
			final Class<?> cls = Class.forName(fullClassName);

			if (Activity.class.isAssignableFrom(cls)) {
				final Intent intent = new Intent(activity, cls);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				LifecycleHelper.prepare();
				LifecycleHelper.run(activity, new StartActivityRunnable(activity, intent));
			} else {
				// Non-activity classes are started through their runIntent method
				final Object instance = cls.newInstance();

				// Every declared method named runIntent is invoked with the activity, and
				// activityId is tracked after each one that returns normally; one that throws
				// skips tracking.
				for (Method m : cls.getDeclaredMethods()) {
					if (m.getName().equals("runIntent")) {

						try {
							m.invoke(instance, activity);
							AnalyticsUtil.trackActivity(activityId);
						} catch (final InvocationTargetException ex) {
						}
					}
				}
			}
		} catch (final ClassNotFoundException e) {
		} catch (final InstantiationException e) {
		} catch (final IllegalAccessException e) {
		}
	}
}
