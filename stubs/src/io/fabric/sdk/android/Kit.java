// Stand-in for Fabric's io.fabric.sdk.android.Kit (Fabric SDK, not served by Maven Central):
// a component that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
