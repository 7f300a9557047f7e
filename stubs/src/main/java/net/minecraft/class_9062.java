// Stand-in for Minecraft's ItemActionResult (class_9062).
package net.minecraft;

public enum class_9062 {
    SUCCESS,
    CONSUME,
    field_47731;

    public static class_9062 method_55644(boolean swingHand) {
        return swingHand ? SUCCESS : CONSUME;
    }

    public class_1269 toActionResult() {
        return switch (this) {
            case SUCCESS -> class_1269.field_5812;
            case CONSUME -> class_1269.field_21466;
            case field_47731 -> class_1269.field_5811;
        };
    }
}
