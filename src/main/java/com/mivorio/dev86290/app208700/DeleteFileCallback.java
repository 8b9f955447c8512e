/*
 * Finishes a file delete for one cache key: on success it stores false and READY for the key and
 * broadcasts the deletion, and on failure it broadcasts an error naming the file.
 */
package com.mivorio.dev86290.app208700;

final class DeleteFileCallback implements DeleteCallback {
	final String cacheKey;
	final String fileName;
	final AudioCacheService cacheService;

	DeleteFileCallback(AudioCacheService service, String key, String name) {
		cacheService = service;
		cacheKey = key;
		fileName = name;
	}

	@Override
	public final void onDeleteResult(boolean result) {
		if (result) {
			// Update the cache status information
			cacheService.cache.putBoolean(cacheKey, false);
			cacheService.cache.put(cacheKey, CacheValue.READY);

			// Report the delete result
			cacheService.broadcastDeleted(cacheKey, fileName);
		} else {
			// Report an error message
			String errorMsg = cacheService.getString(R.string.unable_to_delete_file, fileName);
			cacheService.broadcastErrorMessage(cacheKey, errorMsg);
		}
	}
}
