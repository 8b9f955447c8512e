/*
 * Maps enum ordinals to small case numbers for switch statements. Constants not listed stay at 0.
 * A missing constant is caught, so the table still loads.
 */
package com.mivorio.dev86290.app208700;

final class CacheStateSwitchMap {
    static final int[] cacheState = new int[CacheState.values().length];
    static final int[] repeatMode;

    static {
        try {
            cacheState[CacheState.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cacheState[CacheState.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cacheState[CacheState.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        repeatMode = new int[RepeatMode.values().length];
        try {
            repeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            repeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            repeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
