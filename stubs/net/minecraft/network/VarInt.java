// Stands in for Minecraft's VarInt.
package net.minecraft.network;

public class VarInt {

    public static int getByteSize(int data) {
        return (31 - Integer.numberOfLeadingZeros(data)) / 7 + 1;
    }

}
