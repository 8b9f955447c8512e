package com.mivorio.dev86290.app208700;

/**
 * Receives the actions taken on a row of the track list.
 */
interface ListItemListener {
}
