/*
 * Single-method interface whose implementers answer a yes-or-no readiness query.
 */
package com.mivorio.dev86290.app208700;

public interface ReadyCheck
{
  boolean isReady();
}
