package com.cydenix.entities;

import com.cydenix.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

/**
 * ClusterTNT — esplosione iniziale intensa + 5 sub-TNT lanciate verso l'alto e
 * distribuite a raggiera. Le sub-TNT (vanilla) ricadono a terra prima di esplodere.
 */
public class ClusterTNTEntity extends PrimedTnt {

    @Nullable
    private LivingEntity owner;

    private static final float INITIAL_EXPLOSION_POWER = 3.0f;
    /**
     * Child fuse of 40 ticks, against 80 for the parent.
     */
    private static final int CHILD_FUSE = 40;
    private static final double HORIZONTAL_SPEED = 0.65;
    private static final double UPWARD_SPEED = 0.65;

    public ClusterTNTEntity(EntityType<? extends ClusterTNTEntity> type, Level level) {
        super(type, level);
    }

    public ClusterTNTEntity(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
        this(ModEntities.CLUSTER_TNT.get(), level);
        this.setPos(x, y, z);
        double angle = level.random.nextDouble() * Math.PI * 2;
        this.setDeltaMovement(-Math.sin(angle) * 0.02, 0.2, -Math.cos(angle) * 0.02);
        this.setFuse(80);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.owner = owner;
    }

    /**
     * PrimedTnt's tick calls this when the fuse runs out. This method replaces the vanilla blast,
     * and only the server acts.
     */
    protected void explode() {
        if (this.level().isClientSide) return;

        double x = this.getX();
        // The blast centre is 1/16 of the bounding box height above the entity's feet.
        double y = this.getY(0.0625);
        double z = this.getZ();

        // Esplosione iniziale forte
        this.level().explode(this, x, y, z, INITIAL_EXPLOSION_POWER, Level.ExplosionInteraction.TNT);

        // 5 sub-TNT verso l'alto, ricadono a terra per colpire il suolo
        spawnChildTNT(x, y + 0.5, z, 0.0, HORIZONTAL_SPEED, -HORIZONTAL_SPEED);
        spawnChildTNT(x, y + 0.5, z, 0.0, HORIZONTAL_SPEED,  HORIZONTAL_SPEED);
        spawnChildTNT(x, y + 0.5, z, HORIZONTAL_SPEED,  HORIZONTAL_SPEED, 0.0);
        spawnChildTNT(x, y + 0.5, z, -HORIZONTAL_SPEED, HORIZONTAL_SPEED, 0.0);
        spawnChildTNT(x, y + 0.5, z, randomOffset(0.12), 0.95, randomOffset(0.12));
    }

    /**
     * Sub-TNT con fuse corta (40 tick) e velocità impartita: ricadono a terra
     * e colpiscono il suolo prima di esplodere.
     */
    private void spawnChildTNT(double x, double y, double z, double vx, double vy, double vz) {
        PrimedTnt child = new PrimedTnt(this.level(), x, y, z, this.getOwner());
        child.setFuse(CHILD_FUSE);
        child.setDeltaMovement(vx, vy, vz);
        this.level().addFreshEntity(child);
    }

    private double randomOffset(double range) {
        // The result is uniform in [-range, range).
        return (this.level().random.nextDouble() * range * 2) - range;
    }

    @Override
    @Nullable
    public LivingEntity getOwner() {
        return this.owner;
    }
}
