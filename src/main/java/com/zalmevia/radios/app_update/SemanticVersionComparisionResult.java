/*
 * Outcome of SemanticVersion.compareTo relative to its argument: GREATER means this version is
 * newer.
 */
package com.zalmevia.radios.app_update;

enum SemanticVersionComparisionResult
{
	LESSER,
	SAME,
	GREATER
}
