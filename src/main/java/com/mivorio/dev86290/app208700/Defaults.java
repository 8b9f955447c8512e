/*
 * Empty final class with no fields, methods or behaviour.
 */
package com.mivorio.dev86290.app208700;

public final class Defaults {}
