/*
 * Stand-in for Kit of the Fabric SDK (io.fabric.sdk.android:fabric), which no Maven registry
 * serves. The base type of what Fabric.with is given; it does nothing itself.
 */
package io.fabric.sdk.android;

/**
 * This stub has none of the SDK's abstract methods, such as getIdentifier and getVersion.
 */
public abstract class Kit {
}
