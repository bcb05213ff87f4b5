/*
 * Primed TNT on an 80-tick fuse that detonates once with power 80 at its own position, breaking
 * blocks under TNT rules; getOwner reports the entity passed to the position constructor.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

public class Mega3TNTEntity extends PrimedTnt {
    /**
     * Stays null for instances made by the registry constructor.
     */
    private LivingEntity owner;

    public Mega3TNTEntity(EntityType<? extends Mega3TNTEntity> type, Level world) {
        super(type, world);
    }

    public Mega3TNTEntity(Level world, double x, double y, double z, LivingEntity owner) {
        this(ModEntities.MEGA3_TNT.get(), world);
        this.setPos(x, y, z);
        double angle = world.random.nextDouble() * Math.PI * 2.0D;
        this.setDeltaMovement(-Math.sin(angle) * 0.02D, 0.2D, -Math.cos(angle) * 0.02D);
        this.setFuse(80);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.owner = owner;
    }

    /**
     * Power 80 is twice Mega2's 40; the blast sits 1/16 of the height above the base.
     */
    protected void explode() {
        // Explosion power 80, breaks blocks like TNT
        this.level().explode(this, this.getX(), this.getY(0.0625D), this.getZ(), 80.0F, Level.ExplosionInteraction.TNT);
    }

    @Override
    public LivingEntity getOwner() {
        return this.owner;
    }
}
