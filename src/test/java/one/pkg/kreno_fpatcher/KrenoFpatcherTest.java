/*
 * Checks the mixin's varlong encoding and sizing, and that the frame decoder's monitor receives
 * the byte count with the sync property set to true and to false. The decode helper sets the
 * property, injects the monitor reflectively, then calls kreno_fpatcher$decode with null arguments
 * and length 300.
 */
package one.pkg.kreno_fpatcher;

import static org.junit.Assert.assertEquals;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.network.BandwidthDebugMonitor;

import one.pkg.kreno_fpatcher.mixin.network.experimental.VarLongMixin;
import one.pkg.kreno_fpatcher.mixin.network.fix.Varint21FrameDecoderMixin;

import org.junit.Test;

public class KrenoFpatcherTest {

    @Test
    public void writesVarLongs() {
        ByteBuf buffer = Unpooled.buffer();
        for (long value : new long[] {5, 300, 16384, -1}) VarLongMixin.write(buffer, value);
        // 5 is 05, 300 is ac02, 16384 is 808001, and -1 takes nine ff bytes then 01.
        assertEquals("05ac02808001ffffffffffffffffff01", ByteBufUtil.hexDump(buffer));
    }

    @Test
    public void sizesVarLongs() {
        assertEquals(1, VarLongMixin.getByteSize(127));
        // 16384 is 2^14, so 14/7+1 = 3 bytes.
        assertEquals(3, VarLongMixin.getByteSize(16384));
        assertEquals(10, VarLongMixin.getByteSize(-1));
    }

    private static void decode(String sync, BandwidthDebugMonitor monitor) throws Exception {
        // The property stays set for later tests in the same JVM, so each call sets it again.
        System.setProperty("kreno_fpatcher.fix.issues128.sync", sync);
        Varint21FrameDecoderMixin decoder = new Varint21FrameDecoderMixin();
        Field field = Varint21FrameDecoderMixin.class.getDeclaredField("monitor");
        field.setAccessible(true);
        field.set(decoder, monitor);
        for (Method method : Varint21FrameDecoderMixin.class.getDeclaredMethods()) {
            if (method.getName().equals("kreno_fpatcher$decode")) {
                method.setAccessible(true);
                // The expected 302 is 300 plus the 2 bytes a varint of 300 takes.
                method.invoke(decoder, null, null, null, null, 300);
            }
        }
    }

    @Test
    public void feedsMonitorOnDecodingThread() throws Exception {
        BandwidthDebugMonitor monitor = new BandwidthDebugMonitor();
        decode("true", monitor);
        assertEquals(302, monitor.total);
        // A null monitor must not make decoding throw.
        decode("true", null);
    }

    @Test
    public void feedsMonitorOnWorker() throws Exception {
        BandwidthDebugMonitor monitor = new BandwidthDebugMonitor();
        decode("false", monitor);
        // Polls up to 250 times at 20 ms, about 5 seconds, because with sync false the total may
        // be updated after decode returns.
        for (int i = 0; i < 250 && monitor.total == 0; i++) Thread.sleep(20);
        assertEquals(302, monitor.total);
    }

}
