// Stands in for Minecraft's BandwidthDebugMonitor.
package net.minecraft.network;

public class BandwidthDebugMonitor {

    public volatile long total;

    public void onReceive(int amount) {
        total += amount;
    }

}
