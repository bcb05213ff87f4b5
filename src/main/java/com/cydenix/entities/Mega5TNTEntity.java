/*
 * Primed TNT with an 80-tick fuse whose server-side detonation is ten power-80 blasts. They are
 * the centre, four points 14 blocks out along the axes, four points 14 blocks out on both axes at
 * once, and one point 14 blocks straight below. Each point goes through explodeAt, which fires a
 * TNT-type explosion with this entity as source.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

public class Mega5TNTEntity extends PrimedTnt {
    private LivingEntity owner;

    private static final float EXPLOSION_POWER = 80.0F;
    /**
     * Diagonal points use it on both axes, so they sit about 19.8 blocks from the centre
     * horizontally, against 14 for the axis points.
     */
    private static final double SPREAD = 14.0; // blocks

    public Mega5TNTEntity(EntityType<? extends Mega5TNTEntity> type, Level world) {
        super(type, world);
    }

    public Mega5TNTEntity(Level world, double x, double y, double z, @Nullable LivingEntity owner) {
        this(ModEntities.MEGA5_TNT.get(), world);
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
        // Runs only on the server; with cy = 64 the eight outer blasts span y 59 to 69, and the
        // final one lands at y 50.
        if (!this.level().isClientSide) {
            double cx = this.getX();
            double cy = this.getY(0.0625D);
            double cz = this.getZ();

            // Center
            explodeAt(cx, cy, cz);

            // 8 spread points (two “layers” to vary height)
            explodeAt(cx + SPREAD, cy + 2, cz);             // east
            explodeAt(cx - SPREAD, cy - 2, cz);             // west
            explodeAt(cx, cy + 3, cz + SPREAD);             // south
            explodeAt(cx, cy - 3, cz - SPREAD);             // north

            explodeAt(cx + SPREAD, cy + 5, cz - SPREAD);    // NE high
            explodeAt(cx - SPREAD, cy - 5, cz + SPREAD);    // SW low
            explodeAt(cx - SPREAD, cy + 4, cz - SPREAD);    // NW mid-high
            explodeAt(cx + SPREAD, cy - 4, cz + SPREAD);    // SE mid-low

            // central “below” echo for variety
            explodeAt(cx, cy - SPREAD, cz);
        }
    }

    private void explodeAt(double x, double y, double z) {
        this.level().explode(this, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.TNT);
    }

    @Override
    @Nullable
    public LivingEntity getOwner() { return this.owner; }
}
