// Stand-in for Minecraft's ItemUsageContext (class_1838).
package net.minecraft;

public class class_1838 {
    private final class_1937 world;
    private final class_2338 pos;
    protected final class_2350 look;

    public class_1838(class_1937 world, class_2338 pos, class_2350 look) {
        this.world = world;
        this.pos = pos;
        this.look = look;
    }

    public class_1937 method_8045() {
        return world;
    }

    public class_2338 method_8037() {
        return pos;
    }

    /**
     * Vertical looks become north here, while the game returns the player's horizontal facing, or
     * north when there is no player.
     */
    public class_2350 method_8042() {
        return look == class_2350.field_11036 || look == class_2350.field_11033 ? class_2350.field_11043 : look;
    }
}
