// Stand-in for Forge's FMLCommonSetupEvent (codmod stubs): queued work runs on the host's main thread after the event.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    /**
     * Returns nothing, unlike Forge's, which gives a CompletableFuture that completes once the
     * work has run.
     */
    public void enqueueWork(Runnable runnable) {
        work.add(runnable);
    }

    /** Host: runs the queued work, in order. */
    public void runQueuedWork() {
        for (Runnable r : work) {
            r.run();
        }
        work.clear();
    }
}
