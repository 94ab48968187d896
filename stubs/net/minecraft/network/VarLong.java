// Stands in for Minecraft's VarLong.
package net.minecraft.network;

public class VarLong {
}
