/*
 * A single-method callback, called with no arguments when a refresh is wanted.
 */
package com.mivorio.dev86290.app208700;

/**
 * Asked to refresh a screen's content.
 */
interface RefreshListener {
	void onRefresh();
}
