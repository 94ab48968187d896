/*
 * Sizes and writes variable-length longs with seven data bits per byte, low group first, and the
 * high bit set on every byte but the last.
 */
package one.pkg.kreno_fpatcher.util;

import io.netty.buffer.ByteBuf;

public class VarLongUtil {

    public static int getVarLongLength(long data) {
        // E.g. 300 has top bit 8, so 8/7+1 = 2; zero gives -1/7+1 = 1; negatives give 10.
        return (63 - Long.numberOfLeadingZeros(data)) / 7 + 1;
    }

    public static void writeVarLongFull(ByteBuf buffer, long value) {
        while ((value & 0xFFFFFFFFFFFFFF80L) != 0L) {
            buffer.writeByte((int)(value & 0x7FL | 0x80L));
            value >>>= 7;
        }
        buffer.writeByte((int)value);
    }

}
