// Stand-in for Minecraft's MapColor (class_3620).
package net.minecraft;

public class class_3620 {
    /**
     * These carry no colour or id, unlike Minecraft's map colours.
     */
    public static final class_3620 field_15997 = new class_3620();
    public static final class_3620 field_16005 = new class_3620();
    public static final class_3620 field_16023 = new class_3620();
    public static final class_3620 field_33532 = new class_3620();

    private class_3620() {
    }
}
