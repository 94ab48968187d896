// Stands in for Minecraft's Varint21FrameDecoder.
package net.minecraft.network;

public class Varint21FrameDecoder {
}
