/*
 * Holds the parse outcome: a success flag, playlist info and the track list.
 */
package com.mivorio.dev86290.app208700;

import java.util.List;

public final class ParseResult {

    public boolean success;

    public PlaylistInfo info;

    public List<AudioItem> tracks;
}
