// Stand-in for Minecraft's BlockEntity (class_2586).
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;
    protected class_1937 field_11863;
    protected final class_2338 field_11867;
    private class_2680 cachedState;
    private boolean removed;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos.method_10062();
        this.cachedState = state;
    }

    public class_2591<?> method_11017() {
        return type;
    }

    public class_1937 method_10997() {
        return field_11863;
    }

    public void setWorld(class_1937 world) {
        field_11863 = world;
    }

    public class_2338 method_11016() {
        return field_11867;
    }

    public class_2680 method_11010() {
        return cachedState;
    }

    public void setCachedState(class_2680 state) {
        cachedState = state;
    }

    public boolean method_11015() {
        return removed;
    }

    public void markRemoved() {
        removed = true;
    }

    /**
     * Does nothing here, while Minecraft marks the chunk for saving and updates nearby comparators
     * once a world is set.
     */
    public void method_5431() {
    }

    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
    }

    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
    }

    public class_2487 method_16887(class_7225.class_7874 registries) {
        return new class_2487();
    }

    public class_2596<class_2602> method_38235() {
        return null;
    }

    public class_2487 save(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        method_11007(nbt, registries);
        nbt.method_10582("id", class_7923.field_41181.method_10221(type).toString());
        return nbt;
    }

    public static class_2586 load(class_2338 pos, class_2680 state, class_2487 nbt, class_7225.class_7874 registries) {
        class_2591<?> type = class_7923.field_41181.method_10223(class_2960.parse(nbt.method_10558("id")));
        // Throws on an unknown type id, where Minecraft logs the id and gives null instead.
        if (type == null) throw new IllegalArgumentException("Unknown block entity type " + nbt.method_10558("id"));
        class_2586 be = type.method_11032(pos, state);
        be.method_11014(nbt, registries);
        return be;
    }
}
