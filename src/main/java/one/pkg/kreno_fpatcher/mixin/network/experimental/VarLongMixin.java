/*
 * Overwrites VarLong's size and write methods, delegating sizing and large or negative values to
 * VarLongUtil while writing values under 16384 directly in one or two bytes.
 */
package one.pkg.kreno_fpatcher.mixin.network.experimental;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.VarLong;

import one.pkg.kreno_fpatcher.util.VarLongUtil;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(value = VarLong.class, priority = 900)
public class VarLongMixin {

    @Overwrite
    public static int getByteSize(long data) {
        return VarLongUtil.getVarLongLength(data);
    }

    @Overwrite
    public static ByteBuf write(ByteBuf buffer, long value) {
        if ((value & (0xFFFFFFFFFFFFFF80L)) == 0L) {
            buffer.writeByte((int)value);
        } else if ((value & (0xFFFFFFFFFFFFC000L)) == 0L) {
            // writeShort is big-endian, so the low seven bits plus continuation bit go first; 300
            // gives 0xAC then 0x02.
            buffer.writeShort(((int)(value & 0x7FL | 0x80L) << 8) | (int)(value >>> 7));
        } else {
            VarLongUtil.writeVarLongFull(buffer, value);
        }
        return buffer;
    }

}
