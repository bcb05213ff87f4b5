// Stand-in for the game's entity: position, velocity, box, gravity-free movement with block collision,
// fire, removal, synced data and persistent data; readable and mapping names on one state.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private int id;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    public double xo, yo, zo;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private boolean onGround, removed, noGravity, invisible;
    public boolean noPhysics, hasImpulse, hurtMarked;
    public int tickCount;
    private int remainingFireTicks;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private final CompoundTag persistentData = new CompoundTag();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public CompoundTag getPersistentData() { return persistentData; }
    public DamageSources damageSources() { return new DamageSources(); }
    /** Saving and loading as on a world's unload and reload: the entity's own data (its place is set anew). */
    public CompoundTag saveWithoutId(CompoundTag tag) { addAdditionalSaveData(tag); return tag; }
    public void load(CompoundTag tag) { readAdditionalSaveData(tag); }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double m_20185_() { return getX(); }
    public double m_20186_() { return getY(); }
    public double m_20189_() { return getZ(); }
    public double getY(double scale) { return y + getBbHeight() * scale; }
    /**
     * Every type's eye sits at 0.85 of its height, the game's default; the game's player overrides
     * it to 1.62 when standing.
     */
    public double getEyeY() { return y + getBbHeight() * 0.85; }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    /**
     * Ignores partialTicks and gives the current eye position, unlike the game, which interpolates
     * between the previous and current position.
     */
    public Vec3 getEyePosition(float partialTicks) { return getEyePosition(); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(Vec3 v) { setPos(v.x, v.y, v.z); }
    public void moveTo(double x, double y, double z) { setPos(x, y, z); xo = x; yo = y; zo = z; }
    public void moveTo(Vec3 v) { moveTo(v.x, v.y, v.z); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { moveTo(x, y, z); setYRot(yRot); setXRot(xRot); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }
    public void push(double dx, double dy, double dz) { setDeltaMovement(deltaMovement.add(dx, dy, dz)); hasImpulse = true; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float v) { yRot = v; }
    public void setXRot(float v) { xRot = v; }
    /** The unit vector the entity looks along, from its yaw and pitch in degrees. */
    public Vec3 getLookAngle() {
        double p = Math.toRadians(xRot), yw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yw) * Math.cos(p), -Math.sin(p), Math.cos(yw) * Math.cos(p));
    }
    public boolean onGround() { return onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean v) { noGravity = v; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean v) { invisible = v; }
    public boolean isSpectator() { return false; }
    public double distanceToSqr(Entity e) { return position().distanceToSqr(e.position()); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    public boolean isOnFire() { return remainingFireTicks > 0; }
    public boolean m_6060_() { return isOnFire(); }
    public void setSecondsOnFire(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }

    public boolean hurt(DamageSource source, float amount) { return false; }

    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() {
        if (removed) return;
        removed = true;
        level.onEntityRemoved(this);
    }

    public void tick() { baseTick(); }
    public void baseTick() {
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (y < level.getMinBuildHeight() - 64) discard();
    }

    /** Moves by the vector, stopping each axis at the first block with a collision shape. */
    public void move(MoverType type, Vec3 by) {
        if (noPhysics) { setPos(x + by.x, y + by.y, z + by.z); return; }
        // Always resolves Y, then X, then Z, with no step-up and no fall damage; the game resolves
        // Y first and then the larger horizontal axis first.
        double dy = clampAxis(0, 1, 0, by.y);
        setPos(x, y + dy, z);
        double dx = clampAxis(1, 0, 0, by.x);
        setPos(x + dx, y, z);
        double dz = clampAxis(0, 0, 1, by.z);
        setPos(x, y, z + dz);
        onGround = by.y < 0 && dy != by.y;
        if (dy != by.y) deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
        if (dx != by.x) deltaMovement = new Vec3(0, deltaMovement.y, deltaMovement.z);
        if (dz != by.z) deltaMovement = new Vec3(deltaMovement.x, deltaMovement.y, 0);
    }

    private double clampAxis(int ax, int ay, int az, double d) {
        int steps = (int) Math.ceil(Math.abs(d) / 0.05);
        double done = 0;
        for (int i = 1; i <= steps; i++) {
            double t = d * i / steps;
            if (collides(getBoundingBox().move(ax * t, ay * t, az * t))) {
                // Landing snaps to the next whole block height, unlike the game, which stops at
                // the shape's real top, such as 0.5 on a bottom slab.
                if (ay == 1 && d < 0) return Math.floor(y + t) + 1 - y;
                return done;
            }
            done = t;
        }
        return d;
    }

    private boolean collides(AABB box) {
        for (int bx = (int) Math.floor(box.minX); bx < box.maxX; bx++)
            for (int by = (int) Math.floor(box.minY); by < box.maxY; by++)
                for (int bz = (int) Math.floor(box.minZ); bz < box.maxZ; bz++) {
                    BlockPos p = new BlockPos(bx, by, bz);
                    // Any non-empty shape counts as filling its whole block cell, where the game
                    // tests the box against the shape itself.
                    if (!level.getBlockState(p).getCollisionShape(level, p).isEmpty()) return true;
                }
        return false;
    }

    @Override public String toString() {
        return String.format("%s#%d at (%.1f, %.1f, %.1f)", type, id, x, y, z);
    }
}
