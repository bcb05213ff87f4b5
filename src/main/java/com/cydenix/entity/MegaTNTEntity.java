/*
 * A primed TNT that explodes at power 20 with TNT block interaction when its fuse runs out, and
 * only on the server. The positional constructor sets a random horizontal drift, 0.2 upward speed,
 * an 80-tick fuse and an owner, which getOwner returns.
 */
package com.cydenix.entity;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

public class MegaTNTEntity extends PrimedTnt {

    private static final float EXPLOSION_POWER = 20.0f;
    @Nullable
    private LivingEntity customOwner;

    public MegaTNTEntity(EntityType<? extends MegaTNTEntity> entityType, Level level) {
        super(entityType, level);
    }

    public MegaTNTEntity(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
        this(ModEntities.MEGA_TNT.get(), level);
        this.setPos(x, y, z);

        // The drift angle is uniform over a full turn. At angle 0 the velocity is (0, 0.2, -0.02).
        double angle = this.level().random.nextDouble() * Math.PI * 2.0;
        this.setDeltaMovement(-Math.sin(angle) * 0.02, 0.2, -Math.cos(angle) * 0.02);
        this.setFuse(80);

        this.xo = x;
        this.yo = y;
        this.zo = z;

        this.customOwner = owner;
    }

    @Override
    @Nullable
    public LivingEntity getOwner() {
        return this.customOwner;
    }

    @Override
    protected void explode() {
        // The explosion is created only on the server, so the client skips it.
        if (this.level().isClientSide) {
            return;
        }

        this.level().explode(this, this.getX(), this.getY(0.0625), this.getZ(), EXPLOSION_POWER, Level.ExplosionInteraction.TNT);
    }
}
