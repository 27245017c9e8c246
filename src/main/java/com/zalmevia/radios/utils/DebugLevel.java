/*
 * Ordered log levels whose ordinals serve as numeric thresholds.
 */
package com.zalmevia.radios.utils;

/**
 * Enum for the various logging levels.
 */
public enum DebugLevel {
	ASSERT,
	ERROR,
	WARNING,
	INFO,
	DEBUG,
	VERBOSE,
	ABSOLUTE;

	/**
	 * index is an ordinal, from 0 for ASSERT to 6 for ABSOLUTE; any other value throws.
	 */
	public static DebugLevel fromLevel(int index) {
		return DebugLevel.values()[index];
	}

	public int toInteger() {
		return ordinal();
	}

	public String toChar() {
		return this == ABSOLUTE ? "X" : ("" + toString().charAt(0)).toUpperCase();
	}
}
