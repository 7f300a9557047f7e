// Stand-in for Minecraft's PlayerInventory (class_1661).
package net.minecraft;

public class class_1661 implements class_1263 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> armor = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> offHand = class_2371.method_10213(1, class_1799.field_8037);

    private class_2371<class_1799> listOf(int slot) {
        return slot < 36 ? field_7547 : slot < 40 ? armor : offHand;
    }

    private int indexOf(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    @Override
    public int method_5439() {
        return 41;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return listOf(slot).get(indexOf(slot));
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        listOf(slot).set(indexOf(slot), stack);
    }

    /**
     * Empty here, while Minecraft's inventory raises a change counter.
     */
    @Override
    public void method_5431() {
    }

    @Override
    public void method_5448() {
        for (int slot = 0; slot < 41; slot++) method_5447(slot, class_1799.field_8037);
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return true;
    }
}
