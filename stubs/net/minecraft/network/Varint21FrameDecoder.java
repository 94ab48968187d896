// Stands in for Minecraft's Varint21FrameDecoder, which the mixin only names.
package net.minecraft.network;

public class Varint21FrameDecoder {
}
