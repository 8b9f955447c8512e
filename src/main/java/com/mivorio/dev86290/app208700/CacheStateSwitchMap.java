package com.mivorio.dev86290.app208700;

final class CacheStateSwitchMap {
    /**
     * Index is a CacheState ordinal; the value is a case number 1–3. Any other constant maps to 0.
     */
    static final int[] $SwitchMap$com$mivorio$dev86290$app208700$CacheState = new int[CacheState.values().length];
    static final int[] $SwitchMap$com$mivorio$dev86290$app208700$RepeatMode;

    static {
        // Each NoSuchFieldError catch skips a constant absent at run time, so class initialisation
        // still succeeds.
        try {
            $SwitchMap$com$mivorio$dev86290$app208700$CacheState[CacheState.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev86290$app208700$CacheState[CacheState.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev86290$app208700$CacheState[CacheState.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mivorio$dev86290$app208700$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$mivorio$dev86290$app208700$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev86290$app208700$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev86290$app208700$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
