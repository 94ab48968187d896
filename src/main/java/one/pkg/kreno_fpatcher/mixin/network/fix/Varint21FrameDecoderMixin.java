/*
 * Feeds each decoded frame's size to the bandwidth monitor, when one is set, as the frame body
 * plus its VarInt length prefix. A ModConfig switch chooses between reporting on the decoding
 * thread and handing the report to this decoder's single virtual-thread executor, which is shut
 * down when the handler is removed.
 */
package one.pkg.kreno_fpatcher.mixin.network.fix;

import com.llamalad7.mixinextras.sugar.Local;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.network.BandwidthDebugMonitor;
import net.minecraft.network.VarInt;
import net.minecraft.network.Varint21FrameDecoder;

import one.pkg.kreno_fpatcher.ModConfig;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Varint21FrameDecoder.class, priority = 1500)
public class Varint21FrameDecoderMixin {

    @Unique
    private final ExecutorService kreno_fpatcher$executor = Executors.newSingleThreadExecutor(
        Thread.ofVirtual().factory()
    );

    @Shadow
    @Final
    private BandwidthDebugMonitor monitor;

    /**
     * Runs just before the decoded frame is added to out, capturing the local frame length.
     */
    @Inject(
        method = "decode",
        at = @At(value = "INVOKE", target = "Ljava/util/List;add(Ljava/lang/Object;)Z")
    )
    private void kreno_fpatcher$decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out, CallbackInfo ci, @Local(name = "length") int length) {
        if (monitor != null) kreno_fpatcher$execute(length);
    }

    @Unique
    private void kreno_fpatcher$execute(int length) {
        if (ModConfig.Fix.Issues128.isSync()) {
            // Adds the prefix size to the body length: a 300-byte frame has a two-byte VarInt
            // prefix, so 302 is reported.
            monitor.onReceive(length + VarInt.getByteSize(length));
        } else {
            kreno_fpatcher$executor.execute(() -> monitor.onReceive(length + VarInt.getByteSize(length)));
        }
    }

    @Inject(method = "handlerRemoved0", at = @At("HEAD"))
    private void kreno_fpatcher$handlerRemoved0(ChannelHandlerContext ctx, CallbackInfo ci) {
        // Reports already queued still run, but the executor accepts no new ones.
        kreno_fpatcher$executor.shutdown();
    }

}
