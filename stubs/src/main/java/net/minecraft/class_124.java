// Stand-in for Minecraft's Formatting (class_124).
package net.minecraft;

public enum class_124 {
    field_1063(0x555555),
    field_1065(0xFFAA00),
    field_1080(0xAAAAAA);

    private final Integer colorValue;

    class_124(Integer colorValue) {
        this.colorValue = colorValue;
    }

    public Integer getColorValue() {
        return colorValue;
    }
}
