// Stand-in for Minecraft's LivingEntity (class_1309).
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 implements class_9460 {
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private float health = 20;

    public class_1309(class_1937 world) {
        super(world);
        width = 0.6;
        height = 1.8;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        // Capped at 20, not at the max-health attribute as in Minecraft.
        this.health = Math.max(0, Math.min(20, health));
    }

    @Override
    public void tick() {
        for (class_1293 effect : new ArrayList<>(effects.values())) {
            if (!effect.update(this)) effects.remove(effect.getEffectType(), effect);
        }
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (!method_5805() || !ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        setHealth(health - amount);
        // No armour or invulnerability frames; discarded at once rather than dying.
        if (health <= 0) discard();
        return true;
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0;
    }

    public boolean method_6092(class_1293 effect) {
        class_1293 current = effects.get(effect.getEffectType());
        // A weaker but longer effect is dropped; Minecraft keeps it hidden to resume later.
        if (current != null && (current.method_5578() > effect.method_5578()
                || current.method_5578() == effect.method_5578() && current.getDuration() >= effect.getDuration())) {
            return false;
        }
        effects.put(effect.getEffectType(), effect);
        return true;
    }

    public class_1293 method_6112(class_6880<class_1291> type) {
        return effects.get(type);
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void equipStack(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }
}
