// Stand-in for CC: Tweaked's mod initialiser: runs queued main-thread calls at the end of each server tick.
package dan200.computercraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

public final class ComputerCraft {
    static final List<Runnable> MAIN_THREAD_TASKS = new ArrayList<>();

    private ComputerCraft() {
    }

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            MAIN_THREAD_TASKS.forEach(Runnable::run);
            MAIN_THREAD_TASKS.clear();
        });
    }
}
