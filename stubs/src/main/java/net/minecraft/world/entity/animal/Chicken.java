// Stand-in for the game's chicken: a plain living entity.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Chicken extends LivingEntity {
    public Chicken(EntityType<? extends Chicken> type, Level level) { super(type, level); }
    @Override public float getMaxHealth() { return 4f; }
}
