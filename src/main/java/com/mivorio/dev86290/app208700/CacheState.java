package com.mivorio.dev86290.app208700;

/**
 * Cache states; CANCELLED_* and ERROR_* name the phase (loading, expanding, saving) that stopped.
 */
public enum CacheState {
	LOADING,

	FRESH,

	STALE,

	NOT_FOUND,

	EXPANDING,

	EXPANDED,

	// Saving
	SAVING,

	// Saved
	SAVED,

	// Cancelled while loading
	CANCELLED_LOADING,

	// Cancelled while expanding
	CANCELLED_EXPANDING,

	// Cancelled while saving
	CANCELLED_SAVING,

	// Error while loading
	ERROR_LOADING,

	// Error while expanding
	ERROR_EXPANDING,
	
	// Error while saving
	ERROR_SAVING,
	
	UNKNOWN
};
