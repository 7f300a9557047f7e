// Stand-in for Minecraft's Blocks (class_2246): the vanilla blocks the mod, its tests and the start use.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248(settings(0.0F, 0.0F)));
    public static final class_2248 field_10340 = register("stone", new class_2248(settings(1.5F, 6.0F).method_29292()));
    public static final class_2248 field_10460 = register("clay", new class_2248(settings(0.6F, 0.6F)));
    public static final class_2248 field_10431 = register("oak_log", new class_2248(settings(2.0F, 2.0F)));
    /**
     * Fire is a plain block here, without Minecraft's spreading and burning.
     */
    public static final class_2248 field_10036 = register("fire", new class_2248(settings(0.0F, 0.0F)));
    public static final class_2248 field_10382 = register("water", liquid(class_3612.field_15910));
    public static final class_2248 field_10164 = register("lava", liquid(class_3612.field_15908));

    private static class_4970.class_2251 settings(float hardness, float resistance) {
        return class_4970.class_2251.method_9637().method_9629(hardness, resistance);
    }

    private static class_2248 liquid(class_3611 fluid) {
        // Water and lava are plain blocks here that only report their fluid.
        return new class_2248(settings(100.0F, 100.0F)) {
            @Override
            protected class_3610 getFluidState(class_2680 state) {
                return fluid.getDefaultState();
            }
        };
    }

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", id), block);
    }
}
