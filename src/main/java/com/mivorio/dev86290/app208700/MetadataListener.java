package com.mivorio.dev86290.app208700;

/**
 * A track-info task that reads a track's metadata.
 */
interface MetadataListener extends TrackInfoTask {
}
