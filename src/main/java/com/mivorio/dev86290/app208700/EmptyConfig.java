/*
 * Stateless class; EmptyConfigHolder keeps an instance created through the package-private
 * constructor.
 */
package com.mivorio.dev86290.app208700;

public final class EmptyConfig {
	EmptyConfig() {
	}
}
