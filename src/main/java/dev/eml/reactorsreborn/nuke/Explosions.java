package dev.eml.reactorsreborn.nuke;

import dev.eml.reactorsreborn.Config;
import dev.eml.reactorsreborn.ReactorsReborn;
import dev.eml.reactorsreborn.radiation.Radiation;
import dev.eml.reactorsreborn.registry.RRDamage;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1263;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1927;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2530;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side big-boom application. The blocks for the nuke and for meltdowns are removed
 * over many ticks, touching only loaded chunks. Every explosion's detonation effects and
 * entity damage are delivered immediately when it is triggered.
 *
 * Block removal uses the flag-50 write pattern: the new state is set directly, without neighbour
 * updates or drops. Containers are emptied first, and TNT and nukes get the explosion hook
 * so that they chain.
 */
public final class Explosions {

    private static final List<Job> JOBS = new ArrayList<>();
    private static final Map<Integer, int[]> SPHERES = new HashMap<>();
    /**
     * Passed to every block write made by remove.
     */
    static final int SET_FLAGS = 50;

    /** Timing report of the last finished explosion. */
    public volatile static Stats lastStats;

    private Explosions() {}

    public static void init() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (JOBS.isEmpty()) return;
            Iterator<Job> it = JOBS.iterator();
            while (it.hasNext()) {
                Job job = it.next();
                long step = System.nanoTime();
                // A job whose level no longer belongs to this server is dropped.
                boolean done = job.level.method_8503() != server || job.step();
                long took = System.nanoTime() - step;
                job.maxStep = Math.max(job.maxStep, took);
                job.stepTimes.add(took);
                if (Boolean.getBoolean("rr.explosiondebug")) {
                    ReactorsReborn.LOG.info("[explosion] tick {}: {} ms, {} removed so far",
                        job.ticks, took / 1e6, job.changed);
                }
                job.ticks++;
                if (done) {
                    // 95th percentile of the per-tick step times.
                    long[] times = job.stepTimes.toLongArray();
                    Arrays.sort(times);
                    // Index ceil(n * 0.95) - 1. For 20 ticks this is times[18]; for 1 tick it is
                    // times[0].
                    double p95 = times.length == 0 ? 0 : times[Math.min(times.length - 1,
                        (int) Math.ceil(times.length * 0.95) - 1)] / 1e6;

                    lastStats = new Stats(job.changed, job.ticks, job.maxStep / 1e6, p95);
                    ReactorsReborn.LOG.info("{}: {} ticks, 95th percentile {} ms, slowest {} ms",
                        job, job.ticks,
                        String.format("%.1f", lastStats.p95TickMs()), String.format("%.1f", lastStats.maxTickMs()));
                    it.remove();
                }
            }
        });
        // Unfinished jobs are dropped when the server stops.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            for (Job job : JOBS) {
                ReactorsReborn.LOG.warn("Server stopping: {} unfinished, {} of its blocks not removed", job, job.remaining());
            }
            JOBS.clear();
        }
        );
    }

    /** Timing of a finished explosion, see {@link #lastStats}.
     * @param blocks                how many blocks were removed
     * @param ticks                 ticks spent removing them
     * @param maxTickMs             the slowest tick
     * @param p95TickMs             95% of ticks took at most this
     */
    public record Stats(long blocks, int ticks, double maxTickMs, double p95TickMs) {
    }

    public static int activeJobs() {
        return JOBS.size();
    }

    /**
     * Starts a nuke. Sound, smoke and the blast on nearby entities happen at once;
     * the removal of the terrain follows at the configured rate of block removals per tick.
     * @param level the level
     * @param center the detonation point
     * @param radius the blast radius in blocks, clamped to at least 3 and at most nuke.radius_cap
     * @param owner the entity credited with the damage, or null
     */
    public static void nuke(class_3218 level, class_2338 center, int radius, @Nullable class_1309 owner) {
        // Capping comes first, so a cap below 3 still yields radius 3.
        radius = Math.max(3, Math.min(radius, Config.integer(Config.NUKE_RADIUS_CAP)));
        // Blocks are touched only if nuke.entity_only is off and the dimension id is listed.
        boolean blocks = !Config.bool(Config.NUKE_ENTITY_ONLY) && Config.list(Config.NUKE_DIMENSIONS).contains(level.method_27983().method_29177().toString());
        ReactorsReborn.LOG.info("Nuke detonated at {} in {} (radius {}, owner {}, blocks {})",
            center.method_23854(), level.method_27983().method_29177(), radius, owner == null ? "none" :
                owner.method_5477().getString(), blocks);
        effects(level, center, radius);
        NukeJob job = new NukeJob(level, center, radius, owner, blocks);
        job.hitEntities();
        JOBS.add(job);
    }

    private static void effects(class_3218 level,class_2338 c,float size){
        level.method_8396(null, c, class_3417.field_15152.comp_349(),class_3419.field_15245, 16F, 0.5F);
        // Particles number 4 plus the size, at most 40. Each axis is spread within plus or minus
        // 0.3 * size.
        for(int i = 0, n = Math.min(40,4 + (int)size); i < n; i++){
            double r = size * 0.6;
            level.method_14199(class_2398.field_11221,c.method_10263() + (level.field_9229.method_43058() - 0.5) * r,c.method_10264() + (level.field_9229.method_43058() - 0.5) * r,
                c.method_10260() + (level.field_9229.method_43058() - 0.5) * r,1, 0,0, 0,0);
        }
    }

    /** Test hook: the cached sphere offsets for a radius. */
    public static int[]sphereForTest(int r){
        return sphere(r);
    }

    /**
     * Cached per radius and shared by every job of that radius, so callers must not write into the
     * array. Synchronized because SPHERES is a plain HashMap.
     */
    static synchronized int[]sphere(int r){
        return SPHERES.computeIfAbsent(r,Explosions::buildSphere);
    }

    private static int[]buildSphere(int r){
        // Offsets within radius r - 2, counting-sorted by squared distance so that
        // removal works outwards from the center.
        double lim = r - 2;
        int limSq = (int)Math.floor(lim * lim);
        int[] counts = new int[limSq + 1];

        for(int dx = -r; dx <= r; dx++){
            for(int dy = -r; dy <= r; dy++){
                for(int dz = -r; dz <= r; dz++){
                    int d = dx * dx + dy * dy + dz * dz;

                    if(d <= limSq){
                        counts[d]++;
                    }
                }
            }
        }

        // start[d] is the first triple slot for squared distance d, and start[limSq + 1] is the
        // total count. For r = 3, limSq is 1: one offset at d = 0 and six at d = 1, so 7 triples
        // in 21 ints.
        int[] start = new int[limSq + 2];

        for(int i = 0; i <= limSq; i++){
            start[i + 1] = start[i] + counts[i];
        }

        int[] out = new int[start[limSq + 1] * 3];
        // The copy is used as a write cursor per distance, leaving start intact.
        int[] fill = start.clone();

        for(int dx = -r; dx <= r; dx++){
            for(int dy = -r; dy <= r; dy++){
                for(int dz = -r; dz <= r; dz++){
                    int d = dx * dx + dy * dy + dz * dz;

                    if(d <= limSq){
                        int i = fill[d]++ * 3;
                        out[i] = dx;
                        out[i + 1] = dy;
                        out[i + 2] = dz;
                    }
                }
            }
        }

        return out;
    }

    /**
     * Starts a meltdown explosion. Entities are hurt, and irradiated if radiation is enabled,
     * at once. In the configured dimensions, blocks are then removed along rays whose energy
     * is absorbed by the blocks' explosion resistance.
     * @param level the level
     * @param center the detonation point
     * @param power the explosion power
     */
    public static void meltdown(class_3218 level, class_2338 center, float power) {
        // Non-positive power does nothing, not even effects.
        if (power <= 0) return;
        boolean blocks = Config.list(Config.DIMENSIONS).contains(level.method_27983().method_29177().toString());
        ReactorsReborn.LOG.info("Meltdown explosion at {} in {}, power {}",
            center.method_23854(), level.method_27983().method_29177(), power);
        effects(level, center, power);
        MeltdownJob job = new MeltdownJob(level, center, power, blocks);
        job.hitEntities();
        if (Config.bool(Config.RADIATION)) {
            for (class_1309 e : level.method_18467(class_1309.class,
                    new class_238(center).method_1014(power))) {
                Radiation.irradiate(e, Radiation.MATERIAL_AMPLIFIER, 600);
            }
        }
        // Entities are hurt either way; the job is only queued when blocks are to go.
        if (blocks)JOBS.add(job);
    }

    abstract static class Job {
        final class_3218 level;
        final class_2338 center;
        final long started;
        long changed;
        long maxStep;
        int ticks;
        final LongArrayList stepTimes = new LongArrayList();

        Job(class_3218 level, class_2338 center) {
            this.level = level;
            this.center = center;
            started = System.nanoTime();
        }

        /**
         * Runs one tick of work.
         * 
         * @return true if done
         */
        abstract boolean step();

        /**
         * Counts positions not yet visited, not blocks sure to be removed.
         */
        abstract long remaining();

        /**
         * Sets the block to air unless it is outside the world, not loaded, air or unbreakable.
         * Containers are emptied first; with an explosion given, TNT and nukes are set off.
         * @param pos the block position
         * @param explosion the explosion to hand to TNT and nukes, or null
         * 
         * @return whether the block was removed
         */
        boolean remove(class_2338.class_2339 pos, @Nullable class_1927 explosion) {
            // Out of the world or unloaded positions are skipped and do not count as removed.
            if (!level.method_24794(pos) || !level.method_8477(pos)) return false;
            class_2680 state = level.method_8320(pos);

            if (state.method_26215() || state.method_26214(level, pos) < 0 ) return false;

            // The container is emptied while its block entity still exists, before the block is
            // set to air.
            if (state.method_31709() && level.method_8321(pos) instanceof class_1263 c)
                c.method_5448();
            // pos is mutable and reused by the caller, so the hook gets a fixed copy. It runs
            // before the block is replaced with air.
            if (explosion != null && (state.method_26204() instanceof class_2530 || isNuke(state)))
                state.method_26204().method_9586(level, pos.method_10062(), explosion);
            level.method_8652(pos, class_2246.field_10124.method_9564(), SET_FLAGS);
            changed++;

            return true;
        }

        void finish(String what) {
            ReactorsReborn.LOG.info("{} at {} finished: {} blocks removed in {} ms of wall time",
                what, center.method_23854(), changed, (System.nanoTime() - started) / 1000000L);
        }
    }

    private static @Nullable class_2248 nukeBlock;

    static boolean isNuke(class_2680 s) {
        // Looked up lazily; without TechReborn the lookup yields air, which never counts.
        if (nukeBlock == null) {
            nukeBlock = class_7923.field_41175.method_10223(class_2960.method_60655("techreborn", "nuke"));
        }
        return s.method_27852(nukeBlock) && nukeBlock != class_2246.field_10124;
    }

    static final class NukeJob extends Job {
        final int radius;
        final @Nullable class_1309 owner;
        final boolean blocks;
        final int[] offsets;
        int index, steps;
        final List<UUID> core = new ArrayList<>();
        final class_1927 explosion;

        NukeJob(class_3218 level, class_2338 center, int radius, @Nullable class_1309 owner, boolean blocks) {
            super(level, center);
            this.radius = radius;
            this.owner = owner;
            this.blocks = blocks;
            // No sphere is built when blocks are off, so remaining() is 0.
            offsets = blocks ? sphere(radius) : new int[0];
            // Handed to TNT and nukes caught in the blast so that they chain.
            explosion = new class_1927(level,null,center.method_10263() + 0.5,center.method_10264() + 0.5,center.method_10260() + 0.5,radius,false,class_1927.class_4179.field_18687);
        }

        /**
         * Hits entities once. Those within half the radius take core damage, which is repeated
         * over the next ticks; those out to 1.5 times the radius take blast damage and are knocked back.
         */
        void hitEntities() {
            class_243 c = class_243.method_24953(center);
            double coreR = radius / 2.0, outer = radius * 1.5;
            class_1282 blast = owner == null
                ? RRDamage.source(level, RRDamage.NUKE_BLAST)
                : new class_1282(level.method_30349().method_30530(class_7924.field_42534)
                    .method_40290(RRDamage.NUKE_BLAST), owner);

            for (class_1297 e : level.method_8333(null,new class_238(center).method_1014(outer), class_1297::method_5805)) {
                double d = e.method_19538().method_1022(c);
                // The search box is a cube; this trims its corners to a sphere.
                if (d > outer) continue;
                if (d <= coreR) {
                    // Stored by UUID so that later ticks find the entity through the level, or
                    // skip it once it is gone.
                    core.add(e.method_5667());
                    hitCore(e);
                    continue;
                }
                // f runs from 1 at the core edge to 0 at the outer edge. For radius 20, core 10
                // and outer 30: at distance 20, f is 0.5, giving 60 damage and a push of 1.25 plus
                // 0.15 upward.
                float f = (float)((outer - d) / (outer - coreR));
                e.method_5643(blast, 20 + 80 * f);
                class_243 push = e.method_19538().method_1020(c).method_1029().method_1021(2.5 * f);
                e.method_5762(push.field_1352, push.field_1351 + 0.3 * f, push.field_1350);
                e.field_6037 = true;
            }
        }

        private void hitCore(class_1297 e) {
            class_1282 src = owner == null
                ? RRDamage.source(level, RRDamage.NUKE)
                : new class_1282(level.method_30349().method_30530(class_7924.field_42534)
                    .method_40290(RRDamage.NUKE), owner);
            e.method_5643(src, 10_000);
        }

        @Override
        boolean step() {
            steps++;
            // Core entities are hit again on the first two steps, three times in all with
            // hitEntities. The job cannot finish before the third step, even with no blocks or an
            // empty sphere.
            if (steps <= 2) for (UUID id : core) {
                class_1297 e = level.method_14190(id);
                if (e != null && e.method_5805()) {
                    hitCore(e);
                }
            }

            if (!blocks) return steps > 2;

            // A budget of 0 or less still removes one block per tick. A zero ms limit puts the
            // deadline at once.
            int budget = Math.max(1, Config.integer(Config.NUKE_BLOCKS_PER_TICK));
            long deadline = System.nanoTime() + Config.integer(Config.EXPLOSION_TICK_MS) * 1_000_000L;
            int checks = budget * 8, done = 0;
            class_2338.class_2339 p = new class_2338.class_2339();

            // Each tick removes at most budget blocks and looks at no more than 8 times that many
            // positions, since air and unloaded spots cost a check but remove nothing. The clock
            // is read only when checks is a multiple of 32.
            for (int n = offsets.length / 3; index < n && done < budget && checks-- > 0; ) {if ((checks & 31) == 0 && System.nanoTime() > deadline) break;
                int i = index++ * 3;
                p.method_10103(center.method_10263() + offsets[i], center.method_10264() + offsets[i + 1],center.method_10260() + offsets[i + 2]
                );
                if (remove(p, explosion)) done++;
            }
            // index reaches the end only after every offset has been visited, whether or not its
            // block was removed.
            if (index >= offsets.length / 3 && steps > 2) {
                finish("Nuke");
                return true;
            }
            return false;
        }

        @Override
        long remaining() {
            return offsets.length / 3 - index;
        }

        @Override
        public String toString() {
            return "Nuke at " + center.method_23854();
        }
    }

    static final class MeltdownJob extends Job {
        static final double AIR = 0.5;
        final float power;
        final boolean blocks;
        final double maxDistance;
        final int rays;
        int ray;
        double x, y, z, dx, dy, dz, energy = -1;
        final LongOpenHashSet seen = new LongOpenHashSet();
        final LongArrayList queue = new LongArrayList();
        int applied;

        MeltdownJob(class_3218 level, class_2338 center, float power, boolean blocks) {
            super(level, center);
            this.power = power;
            this.blocks = blocks;
            // The ray count grows with the angle one block subtends at maxDistance,
            // kept between 64 and 40000.
            maxDistance = power / 0.4;
            // Example: power 10 gives maxDistance 25. atan(1/25) is about 0.04, so steps is 79 and
            // there are 2 * 79 * 79 = 12482 rays.
            int steps = (int) Math.ceil(Math.PI / Math.atan(1.0 / maxDistance));
            rays = Math.max(64, Math.min(2 * steps * steps, 40_000));
        }

        void hitEntities() {
            class_243 c = class_243.method_24953(center);
            class_1282 src = RRDamage.source(level, RRDamage.MELTDOWN);
            for (class_1297 e : level.method_8333(null,new class_238(center).method_1014(maxDistance), class_1297::method_5805)) {
                double d = e.method_19538().method_1022(c);
                if (d > maxDistance) continue;
                // Damage fades at 0.5 per block, so nothing is dealt beyond 2 * power even though
                // the search reaches 2.5 * power. Power 10 at distance 10 leaves 5, which gives 20
                // damage and a push of 0.4375.
                double left = power - d * 0.5;
                if (left <= 0) continue;

                e.method_5643(src, (float)(4 * left));
                class_243 push = e.method_19538().method_1020(c).method_1029().method_1021(Math.min(3, 0.0875 * left));
                e.method_5762(push.field_1352, push.field_1351, push.field_1350);
                e.field_6037 = true;
            }
        }

        private void startRay() {
            // A point of a sphere on the Fibonacci grid.
            double golden = Math.PI * (3 - Math.sqrt(5));
            // yy runs evenly from just under 1 to just above -1, one band per ray.
            double yy = 1 - (ray + 0.5) * 2 / rays;
            double rr = Math.sqrt(Math.max(0, 1 - yy * yy));
            double th = golden * ray;
            dx = Math.cos(th) * rr;
            dy = yy;
            dz = Math.sin(th) * rr;
            x = center.method_10263() + 0.5;
            y = center.method_10264() + 0.5;
            z = center.method_10260() + 0.5;
            // Each ray starts with 85% to 115% of the power.
            energy = power * (0.85 + 0.30 * level.field_9229.method_43058());
        }

        @Override boolean step() {
            int lookups = 80_000;
            long rayDeadline = System.nanoTime() + Config.integer(Config.EXPLOSION_TICK_MS) * 1_000_000L;
            class_2338.class_2339 p = new class_2338.class_2339();

            // The deadline is only checked between rays, when no ray is in flight and the ray
            // index is a multiple of 64, and not before the tick's first lookup, so each tick
            // traces at least one ray. The 80000 lookups are shared by all rays in a tick, so a
            // ray cut off mid-flight keeps its position and energy and carries on next tick.
            while (ray < rays && lookups > 0 && ((ray & 63) != 0 || energy >= 0 || lookups == 80_000 || System.nanoTime() <= rayDeadline)) {
                // energy -1 means no ray is in flight. The field starts at -1 for that reason.
                if (energy < 0) startRay();
                while (energy > 0 && lookups-- > 0) {
                    p.method_10102(Math.floor(x), Math.floor(y), Math.floor(z));
                    // A ray ends where it leaves the world or the loaded area.
                    if (!level.method_24794(p) || !level.method_8477(p)) {
                        energy = 0;
                        break;
                    }
                    class_2680 state = level.method_8320(p);
                    double absorption = AIR;
                    if (!state.method_26215()) {
                        // Absorption grows with the block's explosion resistance, capped at 3000.
                        float res = state.method_26204().method_9520();
                        if (state.method_26214(level, p) < 0) {
                            energy = 0;
                            break;
                        }
                        // A block with resistance 6 absorbs 0.5 + 10 * 0.3 = 3.5. A block that
                        // absorbs more than the ray has left stops it and is not queued.
                        absorption += (Math.min(res, 3000f) + 4) * 0.3;
                        if (absorption > energy) {
                            energy = 0;
                            break;
                        }
                        long key = p.method_10063();
                        // seen keeps blocks hit by several rays from being queued twice. queue
                        // keeps the order in which blocks were first reached.
                        if (seen.add(key)) queue.add(key);
                    }
                    // The direction is a unit vector, so each step moves one block length along
                    // the ray.
                    energy -= absorption;
                    x += dx;
                    y += dy;
                    z += dz;
                }
                if (energy <= 0) {
                    energy = -1;
                    ray++;
                }
            }

            // Blocks are only removed once every ray has been traced, so rays never see holes made
            // by this job.
            if (ray < rays) return false;

            int budget = Math.max(1, Config.integer(Config.BLOCK_BUDGET));
            long deadline = System.nanoTime() + Config.integer(Config.EXPLOSION_TICK_MS) * 1_000_000L;
            int done = 0;
            // The deadline is checked every 32 queue entries, once a block has gone this tick, so
            // each tick removes at least one.
            while (applied < queue.size() && done < budget && ((applied & 31) != 0 || done == 0 || System.nanoTime() <= deadline)) {
                p.method_10101(class_2338.method_10092(queue.getLong(applied++)));
                if (remove(p, null)) done++;
            }

            if (ray >= rays && applied >= queue.size()) {
                finish("Meltdown");
                return true;
            }
            return false;
        }

        @Override long remaining() {
            return queue.size() - applied;
        }

        @Override public String toString() {
            return "Meltdown at " + center.method_23854();
        }
    }
}
