/*
 * DeleteTask calls this on the main thread with the result of File.delete.
 */
package com.mivorio.dev86290.app208700;

/**
 * Told whether a file could be deleted.
 */
interface DeleteCallback {
	void onDeleteResult(boolean deleted);
}
