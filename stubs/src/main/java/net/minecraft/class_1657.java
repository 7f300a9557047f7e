// Stand-in for Minecraft's PlayerEntity (class_1657).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;

public class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    public boolean creative, spectator;
    public class_1703 currentScreenHandler;

    public class_1657(class_1937 world, GameProfile profile) {
        super(world);
        this.profile = profile;
        uuid = profile.getId();
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public boolean method_7337() {
        return creative;
    }

    @Override
    public boolean method_7325() {
        return spectator;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    public class_1799 getStackInHand(class_1268 hand) {
        // The hand is ignored and slot 0 is used; Minecraft uses the selected hotbar slot or the
        // offhand.
        return inventory.method_5438(0);
    }

    public void setStackInHand(class_1268 hand, class_1799 stack) {
        inventory.method_5447(0, stack);
    }

    public OptionalInt method_17355(class_3908 factory) {
        return class_1703.openFor(this, factory);
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return inventory.armor.get(slot.ordinal());
    }

    @Override
    public void equipStack(class_1304 slot, class_1799 stack) {
        inventory.armor.set(slot.ordinal(), stack);
    }
}
