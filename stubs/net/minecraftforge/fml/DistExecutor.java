// Stand-in for Forge's DistExecutor (codmod stubs): runs code only on the host's dist (the launcher is a CLIENT).
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    /** The dist the host runs as; the launcher is a client with an integrated server. */
    public static Dist dist = Dist.CLIENT;

    public static void unsafeRunWhenOn(Dist side, Supplier<Runnable> toRun) {
        if (side == dist) {
            toRun.get().run();
        }
    }
}
