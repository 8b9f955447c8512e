/*
 * Parses a playlist from bytes, using the given defaults where the data lacks values.
 */
package com.mivorio.dev86290.app208700;

import java.io.ByteArrayInputStream;
import java.util.List;

public interface PlaylistParser {

    ParseResult parse(ByteArrayInputStream stream, String defaultShowName, String defaultShowTitle, String defaultShowArtist, SourceType defaultSourceType, String defaultIconURL);

    List<String> getEntries();

    boolean isComplete();

    void reset();
}
