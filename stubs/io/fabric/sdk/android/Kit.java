/*
 * Stand-in for Fabric's kit base class (crash and analytics services, not rebuilt here).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
