/*
 * Primed TNT with an 80-tick fuse that, on the server, detonates 100 power-80 explosions in three
 * nested levels. explode picks two group centres 100 blocks west and east. explodeX1000 turns each
 * into five cluster centres 50 blocks apart, and explodeX200 expands every cluster centre into ten
 * blasts, each fired by explodeAt with this entity as source.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

public class Mega8TNTEntity extends PrimedTnt {
    /**
     * Null for instances from the registry constructor.
     */
    private LivingEntity owner;

    private static final float EXPLOSION_POWER = 80.0F;
    private static final double X200_SPREAD = 14.0;   // first-level spread
    private static final double X1000_SPREAD = 50.0;  // second-level spread
    /**
     * Group offset from the entity; with X1000_SPREAD the cluster centres fall at x offsets −150,
     * −100, −50, 50, 100 and 150, so no blast lands within 36 blocks horizontally of the entity.
     */
    private static final double X2000_SPREAD = 100.0; // third-level spread

    public Mega8TNTEntity(EntityType<? extends Mega8TNTEntity> type, Level world) {
        super(type, world);
    }

    public Mega8TNTEntity(Level world, double x, double y, double z, @Nullable LivingEntity owner) {
        this(ModEntities.MEGA8_TNT.get(), world);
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
        // Returning on the client keeps all 100 blasts on the server side.
        if (this.level().isClientSide) return;

        double cx = this.getX();
        double cy = this.getY(0.0625D);
        double cz = this.getZ();

        // 2 extreme spread points: West and East
        explodeX1000(cx - X2000_SPREAD, cy, cz);
        explodeX1000(cx + X2000_SPREAD, cy, cz);
    }

    // X1000 spread: 5 points (center + 4 cardinals)
    private void explodeX1000(double cx, double cy, double cz) {
        // Five calls of ten blasts each, so one group accounts for 50 explosions.
        explodeX200(cx, cy, cz);                          // center
        explodeX200(cx + X1000_SPREAD, cy, cz);           // East
        explodeX200(cx - X1000_SPREAD, cy, cz);           // West
        explodeX200(cx, cy, cz - X1000_SPREAD);           // North
        explodeX200(cx, cy, cz + X1000_SPREAD);           // South
    }

    // Explodes at all 10 X200 points
    private void explodeX200(double cx, double cy, double cz) {
        // With cy = 64 a cluster's blasts span y 50 (the echo below) to y 69.
        explodeAt(cx, cy, cz);                           // center

        explodeAt(cx + X200_SPREAD, cy + 2, cz);         // E
        explodeAt(cx - X200_SPREAD, cy - 2, cz);         // W
        explodeAt(cx, cy + 3, cz + X200_SPREAD);         // S
        explodeAt(cx, cy - 3, cz - X200_SPREAD);         // N

        explodeAt(cx + X200_SPREAD, cy + 5, cz - X200_SPREAD); // NE high
        explodeAt(cx - X200_SPREAD, cy - 5, cz + X200_SPREAD); // SW low
        explodeAt(cx - X200_SPREAD, cy + 4, cz - X200_SPREAD); // NW mid-high
        explodeAt(cx + X200_SPREAD, cy - 4, cz + X200_SPREAD); // SE mid-low

        explodeAt(cx, cy - X200_SPREAD, cz);             // echo below
    }

    private void explodeAt(double x, double y, double z) {
        this.level().explode(this, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.TNT);
    }

    @Override
    @Nullable
    public LivingEntity getOwner() {
        return this.owner;
    }
}
