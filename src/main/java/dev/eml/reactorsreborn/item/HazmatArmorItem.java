/*
 * Armor item that picks its material from its slot type when it is built and adds type-dependent
 * tooltip lines. Every piece shows the hazmat_set line, field_41934 pieces add the scuba line and
 * field_41937 pieces add the rubber_boots line.
 */
package dev.eml.reactorsreborn.item;

import dev.eml.reactorsreborn.registry.RRArmor;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/** Hazmat armor. The boots use the rubber armor material. */
public class HazmatArmorItem extends class_1738 {
    public HazmatArmorItem(class_1738.class_8051 type, class_1792.class_1793 props) {
        // The material has to be chosen inside the super call: field_41937 gets RRArmor.RUBBER and
        // every other type gets RRArmor.HAZMAT.
        super(type == class_1738.class_8051.field_41937 ? RRArmor.RUBBER : RRArmor.HAZMAT, type, props);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43471("tooltip.reactorsreborn.hazmat_set").method_27692(class_124.field_1080));
        // Both checks compare the type this item was built with, so at most one extra line follows
        // the hazmat_set line.
        if (method_48398() == class_1738.class_8051.field_41934) {
            tooltip.add(class_2561.method_43471("tooltip.reactorsreborn.scuba").method_27692(class_124.field_1063));
        }
        if (method_48398() == class_1738.class_8051.field_41937) {
            tooltip.add(class_2561.method_43471("tooltip.reactorsreborn.rubber_boots").method_27692(class_124.field_1063));
        }
    }
}
