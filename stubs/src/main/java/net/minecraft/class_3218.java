// Stand-in for Minecraft's ServerWorld (class_3218).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(server, key);
    }

    public class_1297 method_14190(UUID uuid) {
        for (class_1297 e : entities) if (!e.isRemoved() && e.method_5667().equals(uuid)) return e;
        return null;
    }

    public int method_14199(class_2394 particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
        // Only records the particle once per count and gives back count, while Minecraft sends
        // particle packets to nearby players and gives how many players it sent them to.
        for (int i = 0; i < count; i++) particles.add(particle);
        return count;
    }

    @SuppressWarnings("unchecked")
    public void tickWorld() {
        time++;
        List<ScheduledTick> due = new ArrayList<>();
        scheduledTicks.removeIf(t -> t.due() <= time && due.add(t));
        for (ScheduledTick t : due) {
            class_2680 state = method_8320(t.pos());
            if (state.method_27852(t.block())) state.method_26204().method_9588(state, this, t.pos(), field_9229);
        }
        for (class_2586 be : new ArrayList<>(blockEntities.values())) {
            class_2680 state = be.method_11010();
            if (be.method_11015() || !(state.method_26204() instanceof class_2343 provider)) continue;
            class_5558<class_2586> ticker = provider.method_31645(this, state, (class_2591<class_2586>) be.method_11017());
            if (ticker != null) ticker.tick(this, be.method_11016(), state, be);
        }
        for (class_1297 e : new ArrayList<>(entities)) if (!e.isRemoved()) e.tick();
        entities.removeIf(class_1297::isRemoved);
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }
}
