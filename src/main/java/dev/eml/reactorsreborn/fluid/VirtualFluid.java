/*
 * Defines a fluid type whose every hook returns a fixed value, and none of the overrides reads its
 * arguments, so each state and position gets the same answer. The item is field_8162, method_15777
 * and method_15793 return true, and method_15782 gives the zero vector field_1353. method_15789,
 * method_15788, method_20784 and method_15779 return zero and method_15784 returns 100.0F. The
 * block state is the default of field_10124, and the shape comes from method_1073.
 */
package dev.eml.reactorsreborn.fluid;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3610;
import net.minecraft.class_3611;
import net.minecraft.class_4538;

/**
 * A source fluid with no world behaviour: no bucket, no flow, no shape, and its block form is air.
 */
public class VirtualFluid extends class_3611 {

    public class_1792 method_15774() {
        return class_1802.field_8162;
    } // no bucket

    protected boolean method_15777(class_3610 state, class_1922 level, class_2338 pos, class_3611 fluid, class_2350 direction) {
        return true;
    }

    protected class_243 method_15782(class_1922 level, class_2338 pos, class_3610 state) {
        return class_243.field_1353;
    }

    public int method_15789(class_4538 level) {
        return 0;
    }

    protected float method_15784() {
        return 100.0F;
    }

    public float method_15788(class_3610 state, class_1922 level, class_2338 pos) {
        return 0.0F;
    }

    public float method_20784(class_3610 state) {
        return 0.0F;
    }

    protected class_2680 method_15790(class_3610 state) {
        return class_2246.field_10124.method_9564();
    } // air

    public boolean method_15793(class_3610 state) {
        return true;
    }

    public int method_15779(class_3610 state) {
        return 0;
    }

    public class_265 method_17775(class_3610 state, class_1922 level, class_2338 pos) {
        return class_259.method_1073();
    }
}
