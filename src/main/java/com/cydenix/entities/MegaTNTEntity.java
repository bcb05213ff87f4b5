/*
 * Primed TNT variant that starts with a small random sideways kick and an 80-tick fuse, and then
 * detonates as a single power-20 explosion at its own position, naming itself as the source.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

public class MegaTNTEntity extends PrimedTnt {
    private LivingEntity owner;

    public MegaTNTEntity(EntityType<? extends MegaTNTEntity> type, Level world) {
        super(type, world);
    }

    public MegaTNTEntity(Level world, double x, double y, double z, LivingEntity owner) {
        this(ModEntities.MEGA_TNT.get(), world);
        this.setPos(x, y, z);

        // Random horizontal direction at speed 0.02, upward speed 0.2.
        double angle = world.random.nextDouble() * Math.PI * 2.0D;
        this.setDeltaMovement(
                -Math.sin(angle) * 0.02D,
                0.20D,
                -Math.cos(angle) * 0.02D
        );

        this.setFuse(80);
        // The previous-tick position matches the spawn point, so the first frame does not
        // interpolate from elsewhere.
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.owner = owner;
    }

    protected void explode() {
        // Passing this entity as the source credits the blast to it; the Y sits 1/16 of the entity
        // height above its base.
        this.level().explode(
                this,
                this.getX(),
                this.getY(0.0625D),
                this.getZ(),
                20.0f,
                Level.ExplosionInteraction.TNT
        );
    }

    @Override
    public LivingEntity getOwner() {
        return this.owner;
    }
}
