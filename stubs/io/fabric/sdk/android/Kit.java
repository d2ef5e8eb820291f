/*
 * Replacement for the kit loader's kit type (not served).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
