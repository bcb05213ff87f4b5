// Stand-in for the game's primed TNT: falls, counts its fuse down each tick and at zero is removed and explodes.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private static final EntityDataAccessor<Integer> DATA_FUSE_ID = SynchedEntityData.defineId(PrimedTnt.class, EntityDataSerializers.INT);
    private LivingEntity owner;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        this(EntityType.TNT, level);
        setPos(x, y, z);
        double angle = level.random.nextDouble() * Math.PI * 2;
        setDeltaMovement(-Math.sin(angle) * 0.02, 0.2, -Math.cos(angle) * 0.02);
        setFuse(80);
        xo = x; yo = y; zo = z;
        this.owner = owner;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(DATA_FUSE_ID, 80); }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putInt("fuse", getFuse()); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { setFuse(tag.getInt("fuse")); }

    /**
     * Falling, the ground bounce and the fuse follow the game, but this skips the game's smoke
     * particles and its push by flowing water.
     */
    @Override
    public void tick() {
        if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0, -0.04, 0));
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.98));
        if (onGround()) setDeltaMovement(getDeltaMovement().multiply(0.7, -0.5, 0.7));
        int fuse = getFuse() - 1;
        setFuse(fuse);
        if (fuse <= 0) {
            discard();
            if (!level().isClientSide) explode();
        }
    }

    protected void explode() {
        level().explode(this, getX(), getY(0.0625), getZ(), 4.0f, Level.ExplosionInteraction.TNT);
    }

    public LivingEntity getOwner() { return owner; }
    public void setFuse(int fuse) { entityData.set(DATA_FUSE_ID, fuse); }
    public void m_32085_(int fuse) { setFuse(fuse); }
    public int getFuse() { return entityData.get(DATA_FUSE_ID); }
    public int m_32100_() { return getFuse(); }
}
