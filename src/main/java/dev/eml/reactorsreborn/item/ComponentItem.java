/*
 * Reactor component item bound to one ReactorComponent for its whole life. Bar visibility, width
 * and colour and the tooltip are each handed to ReactorTooltip along with the stack and that
 * component, so per-stack wear decides what is shown.
 */
package dev.eml.reactorsreborn.item;

import dev.eml.reactorsreborn.reactor.component.ReactorComponent;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/** A reactor component item; its durability bar and tooltip come from {@link ReactorTooltip}. */
public class ComponentItem extends class_1792 {

    /**
     * Set once in the constructor and shared by every stack of this item.
     */
    private final ReactorComponent component;

    public ComponentItem(class_1792.class_1793 props, ReactorComponent component) {
        super(props);
        this.component = component;
    }

    public ReactorComponent component() {
        return component;
    }

    @Override
    public boolean method_31567(class_1799 stack) {
        return ReactorTooltip.barVisible(stack, component);
    }

    @Override
    public int method_31569(class_1799 stack) {
        return ReactorTooltip.barWidth(stack, component);
    }

    @Override
    public int method_31571(class_1799 stack) {
        return ReactorTooltip.barColor(stack, component);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltip, class_1836 flag) {
        // ctx and flag are not used; lines are only appended to the given tooltip list.
        ReactorTooltip.append(stack, component, tooltip);
    }
}
