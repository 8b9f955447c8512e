/*
 * Holds a shared EmptyConfig, created when this class is first initialized.
 */
package com.mivorio.dev86290.app208700;

final class EmptyConfigHolder {
	public static final EmptyConfig instance = new EmptyConfig();
}
