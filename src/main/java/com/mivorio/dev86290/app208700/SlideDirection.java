/*
 * A plain enum; Youtube30378 passes NONE to LifecycleHelper.setupLayout.
 */
package com.mivorio.dev86290.app208700;

/**
 * Direction in which a banner slides out of view; NONE keeps it in place.
 */
enum SlideDirection {
	UP,
	DOWN,
	NONE
}
