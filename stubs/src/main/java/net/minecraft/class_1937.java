// Stand-in for Minecraft's World (class_1937): block states by position, block entities, entities and records.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
    public final class_5819 field_9229 = new class_5819(0L);
    /**
     * Fixed at false here, so code under test always takes the server-side branch; in Minecraft it
     * tells a client world from a server one.
     */
    public final boolean field_9236 = false;
    public final List<class_1927> explosions = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();
    public final List<class_2394> particles = new ArrayList<>();
    private final MinecraftServer server;
    private final class_5321<class_1937> key;
    private final class_5455 registries = new class_5455();
    private final class_8109 damageSources = new class_8109(registries);
    private final Map<Long, class_2680> blocks = new HashMap<>();
    final Map<Long, class_2586> blockEntities = new HashMap<>();
    private final Set<Long> powered = new HashSet<>();
    final List<class_1297> entities = new ArrayList<>();
    final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    long time;

    record ScheduledTick(class_2338 pos, class_2248 block, long due) {
    }

    protected class_1937(MinecraftServer server, class_5321<class_1937> key) {
        this.server = server;
        this.key = key;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    @Override
    public class_5455 method_30349() {
        return registries;
    }

    public class_8109 method_48963() {
        return damageSources;
    }

    public long method_8510() {
        return time;
    }

    public boolean method_24794(class_2338 pos) {
        // The height range is fixed here, while Minecraft reads it from the dimension.
        return pos.method_10264() >= -64 && pos.method_10264() < 320;
    }

    public boolean method_8477(class_2338 pos) {
        return method_24794(pos);
    }

    @Override
    public boolean method_22343(class_2338 min, class_2338 max) {
        // Every region counts as loaded in this stub.
        return true;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos.method_10063(), class_2246.field_10124.method_9564());
    }

    @Override
    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos.method_10063());
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (!method_8477(pos)) return false;
        pos = pos.method_10062();
        long key = pos.method_10063();
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        if (state.method_26215()) blocks.remove(key);
        else blocks.put(key, state);
        old.method_26204().method_9536(old, this, pos, state, false);
        if (old.method_27852(state.method_26204())) {
            class_2586 be = blockEntities.get(key);
            if (be != null) be.setCachedState(state);
        } else {
            class_2586 be = blockEntities.remove(key);
            if (be != null) be.markRemoved();
            if (state.method_26204() instanceof class_2343 provider) {
                class_2586 created = provider.method_10123(pos, state);
                if (created != null) {
                    created.setWorld(this);
                    blockEntities.put(key, created);
                }
            }
        }
        // Only flag bit 1 is read here; Minecraft also acts on the other bits, such as bit 2
        // sending the change to clients.
        if ((flags & 1) != 0) {
            for (class_2350 d : class_2350.values()) {
                class_2338 n = pos.method_10093(d);
                class_2680 ns = method_8320(n);
                ns.method_26204().method_9612(ns, this, n, state.method_26204(), pos, false);
            }
        }
        return true;
    }

    @Override
    public boolean method_8650(class_2338 pos, boolean move) {
        class_3610 fluid = method_8316(pos);
        return method_8652(pos, fluid.getFluid().method_15790(fluid), 3);
    }

    @Override
    public boolean method_22352(class_2338 pos, boolean drop) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        if (drop) {
            class_1264.method_5449(this, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, new class_1799(state.method_26204()));
        }
        return method_8650(pos, false);
    }

    @Override
    public void method_39279(class_2338 pos, class_2248 block, int delay) {
        class_2338 at = pos.method_10062();
        for (ScheduledTick t : scheduledTicks) if (t.pos().equals(at) && t.block() == block) return;
        scheduledTicks.add(new ScheduledTick(at, block, time + delay));
    }

    public void setPowered(class_2338 pos, boolean on) {
        if (on) powered.add(pos.method_10063());
        else powered.remove(pos.method_10063());
    }

    @Override
    public boolean method_49803(class_2338 pos) {
        return powered.contains(pos.method_10063());
    }

    /**
     * Does nothing here; Minecraft notifies listeners of the change.
     */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    @Override
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(sound.id.toString());
    }

    @Override
    public void method_8406(class_2394 particle, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        particles.add(particle);
    }

    /**
     * Only records the blast; no blocks or entities are affected here, unlike Minecraft.
     */
    public class_1927 method_8437(class_1297 entity, double x, double y, double z, float power, class_7867 sourceType) {
        class_1927 explosion = new class_1927(this, entity, x, y, z, power, false, class_1927.class_4179.field_18687);
        explosions.add(explosion);
        return explosion;
    }

    public void spawnEntity(class_1297 entity) {
        entities.add(entity);
    }

    public List<class_1297> getEntities() {
        return entities;
    }

    @Override
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (e.getBoundingBox().intersects(box) && predicate.test(e)) found.add(e);
        }
        return found;
    }

    @Override
    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && !e.method_7325() && e.getBoundingBox().intersects(box)) found.add(type.cast(e));
        }
        return found;
    }

    public enum class_7867 {
        field_40888,
        field_40889
    }
}
