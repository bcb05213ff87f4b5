/*
 * Primed TNT with an 80-tick fuse that, on the server, detonates five power-80 explosions. One is
 * at its position and four are diagonal, offset 10 blocks in x and z with small vertical shifts.
 * explode computes the centre and hands each point to explodeAt.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

public class Mega4TNTEntity extends PrimedTnt {
    private LivingEntity owner;

    private static final float EXPLOSION_POWER = 80.0F;
    /**
     * Applied to both x and z, so each outer blast is about 14.1 blocks from the centre
     * horizontally.
     */
    private static final double SPREAD = 10.0; // blocks

    public Mega4TNTEntity(EntityType<? extends Mega4TNTEntity> type, Level world) {
        super(type, world);
    }

    public Mega4TNTEntity(Level world, double x, double y, double z, @Nullable LivingEntity owner) {
        this(ModEntities.MEGA4_TNT.get(), world);
        this.setPos(x, y, z);
        double angle = world.random.nextDouble() * Math.PI * 2.0D;
        this.setDeltaMovement(-Math.sin(angle) * 0.02D, 0.2D, -Math.cos(angle) * 0.02D);
        this.setFuse(80);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.owner = owner;
    }

    protected void explode() {
        // Client instances skip the whole pattern.
        if (!this.level().isClientSide) {
            double cx = this.getX();
            // cy sits 1/16 of the height above the base; with the centre at (0, 64, 0) the outer
            // points become (10, 67, -10), (-10, 61, 10), (-10, 66, -10) and (10, 62, 10).
            double cy = this.getY(0.0625D);
            double cz = this.getZ();

            // center
            explodeAt(cx, cy, cz);

            // four spread points (+ vertical variety)
            explodeAt(cx + SPREAD, cy + 3, cz - SPREAD);
            explodeAt(cx - SPREAD, cy - 3, cz + SPREAD);
            explodeAt(cx - SPREAD, cy + 2, cz - SPREAD);
            explodeAt(cx + SPREAD, cy - 2, cz + SPREAD);
        }
    }

    private void explodeAt(double x, double y, double z) {
        this.level().explode(this, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.TNT);
    }

    @Override
    @Nullable
    public LivingEntity getOwner() { return this.owner; }
}
