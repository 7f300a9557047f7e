// Stand-in for Minecraft's AbstractBlock (class_4970) with its Settings and AbstractBlockState.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.Map;

public abstract class class_4970 {
    final float hardness;
    final float resistance;

    protected class_4970(class_2251 settings) {
        hardness = settings.hardness;
        resistance = settings.resistance;
    }

    protected MapCodec<? extends class_2248> method_53969() {
        throw new UnsupportedOperationException("No codec for " + this);
    }

    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
    }

    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        return true;
    }

    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }

    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
    }

    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_9062.field_47731;
    }

    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    protected class_3610 getFluidState(class_2680 state) {
        return class_3612.field_15906.getDefaultState();
    }

    public static class class_2251 {
        float hardness;
        float resistance;

        private class_2251() {
        }

        public static class_2251 method_9637() {
            return new class_2251();
        }

        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = resistance;
            return this;
        }

        /**
         * Records nothing, unlike Minecraft's settings, which mark the block as needing the right
         * tool.
         */
        public class_2251 method_29292() {
            return this;
        }

        /**
         * The sound group is ignored here; Minecraft's settings store it.
         */
        public class_2251 method_9626(class_2498 soundGroup) {
            return this;
        }

        /**
         * The map colour is ignored here; Minecraft's settings store it.
         */
        public class_2251 method_31710(class_3620 mapColor) {
            return this;
        }
    }

    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
            super(block, values);
        }

        public class_2248 method_26204() {
            return owner;
        }

        public boolean method_27852(class_2248 block) {
            return owner == block;
        }

        public boolean method_26164(class_6862<class_2248> tag) {
            return tag.contains(owner);
        }

        /**
         * Only the plain air block counts here, whereas in Minecraft every block whose settings
         * mark it as air, such as cave air, counts.
         */
        public boolean method_26215() {
            return owner == class_2246.field_10124;
        }

        public float method_26214(class_1922 world, class_2338 pos) {
            return owner.hardness;
        }

        public class_3610 method_26227() {
            return owner.getFluidState((class_2680) this);
        }

        public boolean method_31709() {
            return owner instanceof class_2343;
        }

        public boolean canPlaceAt(class_4538 world, class_2338 pos) {
            return owner.method_9558((class_2680) this, world, pos);
        }

        public class_9062 onUseWithItem(class_1799 stack, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
            return owner.method_55765(stack, (class_2680) this, world, pos, player, hand, hit);
        }

        public class_1269 onUse(class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
            return owner.method_55766((class_2680) this, world, pos, player, hit);
        }
    }
}
