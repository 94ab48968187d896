// Stands in for Minecraft's VarLong, which the mixin only names.
package net.minecraft.network;

public class VarLong {
}
