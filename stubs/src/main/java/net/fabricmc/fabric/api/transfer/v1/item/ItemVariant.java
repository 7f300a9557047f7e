// Stand-in for Fabric Transfer API's ItemVariant.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.fabricmc.fabric.api.transfer.v1.storage.TransferVariant;
import net.minecraft.class_1799;
import net.minecraft.class_1935;

public final class ItemVariant implements TransferVariant {
    private final class_1799 stack;

    private ItemVariant(class_1799 stack) {
        this.stack = stack;
    }

    public static ItemVariant of(class_1799 stack) {
        return new ItemVariant(stack.method_46651(1));
    }

    public static ItemVariant of(class_1935 item) {
        return of(new class_1799(item));
    }

    @Override
    public boolean isBlank() {
        return stack.method_7960();
    }

    public boolean matches(class_1799 other) {
        return class_1799.method_31577(stack, other);
    }

    public class_1799 toStack() {
        return toStack(1);
    }

    public class_1799 toStack(int count) {
        return stack.method_46651(count);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemVariant v && matches(v.stack);
    }

    @Override
    public int hashCode() {
        return stack.method_7909().hashCode();
    }
}
