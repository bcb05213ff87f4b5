/*
 * Primed TNT with an 80-tick fuse that, on the server, detonates 25 power-80 explosions. Two
 * ten-blast clusters sit 18 blocks west and east of the entity, with single blasts at the centre,
 * north, south, above and below. explodeX200 builds each cluster, and explodeAt fires each blast
 * with this entity as source.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

public class Mega7TNTEntity extends PrimedTnt {
    private LivingEntity owner;

    private static final float EXPLOSION_POWER = 80.0F;
    private static final double X200_SPREAD = 14.0;
    /**
     * Cluster centres sit 18 blocks out, less than twice the 14-block cluster reach. The west
     * cluster's east point (x − 4) and the east cluster's west point (x + 4) land just 8 blocks
     * apart around the centre.
     */
    private static final double X500_SPREAD = 18.0;

    public Mega7TNTEntity(EntityType<? extends Mega7TNTEntity> type, Level world) {
        super(type, world);
    }

    public Mega7TNTEntity(Level world, double x, double y, double z, @Nullable LivingEntity owner) {
        this(ModEntities.MEGA7_TNT.get(), world);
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
        // Client instances return at once, so all 25 blasts come from the server.
        if (this.level().isClientSide) return;

        double cx = this.getX();
        double cy = this.getY(0.0625D);
        double cz = this.getZ();

        // X200 patterns to the west and east
        explodeX200(cx - X500_SPREAD, cy, cz);  // W
        explodeX200(cx + X500_SPREAD, cy, cz);  // E

        // center blast
        explodeAt(cx, cy, cz);

        // 2 extra single blasts
        explodeAt(cx, cy + 3, cz - X500_SPREAD);   // north
        explodeAt(cx, cy - 3, cz + X500_SPREAD);   // south

        // vertical anomalies
        explodeAt(cx, cy + 8, cz);
        // With cy = 64 this lower blast lands at y 52, deeper than the upper one at y 72.
        explodeAt(cx, cy - 12, cz);
    }

    // Explodes at all 10 X200 points for a given spread center
    private void explodeX200(double cx, double cy, double cz) {
        // center
        explodeAt(cx, cy, cz);

        // 8 points with vertical variety
        explodeAt(cx + X200_SPREAD, cy + 2, cz);          // E
        explodeAt(cx - X200_SPREAD, cy - 2, cz);          // W
        explodeAt(cx, cy + 3, cz + X200_SPREAD);          // S
        explodeAt(cx, cy - 3, cz - X200_SPREAD);          // N
        explodeAt(cx + X200_SPREAD, cy + 5, cz - X200_SPREAD);  // NE high
        explodeAt(cx - X200_SPREAD, cy - 5, cz + X200_SPREAD);  // SW low
        explodeAt(cx - X200_SPREAD, cy + 4, cz - X200_SPREAD);  // NW mid-high
        explodeAt(cx + X200_SPREAD, cy - 4, cz + X200_SPREAD);  // SE mid-low

        // echo below center
        explodeAt(cx, cy - X200_SPREAD, cz);
    }

    private void explodeAt(double x, double y, double z) {
        this.level().explode(this, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.TNT);
    }

    @Override
    @Nullable
    public LivingEntity getOwner() { return this.owner; }
}
