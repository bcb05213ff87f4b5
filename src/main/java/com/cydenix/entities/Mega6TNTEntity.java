/*
 * Primed TNT with an 80-tick fuse that, on the server, fires 50 power-80 explosions as five copies
 * of a ten-blast cluster. explode places cluster centres at its own position and 50 blocks away
 * along each horizontal axis. explodeX200 expands each centre into the ring pattern, and explodeAt
 * issues every blast with this entity as source.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

public class Mega6TNTEntity extends PrimedTnt {
    private LivingEntity owner;

    private static final float EXPLOSION_POWER = 80.0F;
    /**
     * Offset inside one cluster, whose points reach 14 blocks from the cluster centre on each
     * axis.
     */
    private static final double X200_SPREAD = 14.0;   // X200 pattern spread
    /**
     * Distance from the middle cluster to each outer one; since clusters reach 14 blocks out,
     * neighbours leave a 50 − 28 = 22-block gap along the line between them.
     */
    private static final double X1000_SPREAD = 50.0;  // wider spread

    public Mega6TNTEntity(EntityType<? extends Mega6TNTEntity> type, Level world) {
        super(type, world);
    }

    public Mega6TNTEntity(Level world, double x, double y, double z, @Nullable LivingEntity owner) {
        this(ModEntities.MEGA6_TNT.get(), world);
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
        // Returning early on the client keeps all 50 blasts server-side.
        if (this.level().isClientSide) return;

        double cx = this.getX();
        // Every cluster shares this height; only the ring offsets inside explodeX200 vary y.
        double cy = this.getY(0.0625D);
        double cz = this.getZ();

        // 5 spread points: center + 4 cardinals
        explodeX200(cx, cy, cz);
        explodeX200(cx + X1000_SPREAD, cy, cz);
        explodeX200(cx - X1000_SPREAD, cy, cz);
        explodeX200(cx, cy, cz - X1000_SPREAD);
        explodeX200(cx, cy, cz + X1000_SPREAD);
    }

    // Explodes at all 10 X200 points for this spread point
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

        // below center for variety
        explodeAt(cx, cy - X200_SPREAD, cz);
    }

    private void explodeAt(double x, double y, double z) {
        this.level().explode(this, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.TNT);
    }

    @Override
    @Nullable
    public LivingEntity getOwner() { return this.owner; }
}
