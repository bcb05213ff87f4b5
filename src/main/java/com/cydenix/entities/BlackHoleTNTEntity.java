/*
 * Runs a timed black hole that, on the server, pulls nearby creatures, items and projectiles
 * inward each tick and deletes anything inside its event horizon. From the last 120 fuse ticks it
 * also eats terrain outward from where it stands, and on the client it only draws inward-drifting
 * portal particles. Fuse and consumed mass live in synced entity data, and every radius, the
 * render scale and the particle density derive from getGrowthProgress, so both sides grow in step.
 * When the fuse reaches zero, a final implosion flings everything within 140 blocks inward and
 * removes the entity.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class BlackHoleTNTEntity extends Entity {
    /**
     * Ticks left before the final implosion. It is synced so the client's growth and particles
     * follow the server's countdown, and it is saved under the Fuse key.
     */
    private static final EntityDataAccessor<Integer> FUSE =
            SynchedEntityData.defineId(BlackHoleTNTEntity.class, EntityDataSerializers.INT);

    /**
     * Count of blocks eaten, one per block, clamped to 0..MAX_CONSUMED_MASS. It supplies a quarter
     * of the growth progress.
     */
    private static final EntityDataAccessor<Float> MASS =
            SynchedEntityData.defineId(BlackHoleTNTEntity.class, EntityDataSerializers.FLOAT);

    public static final int TOTAL_FUSE = 200;

    private static final double MIN_PULL_RADIUS = 12.0D;
    private static final double MAX_PULL_RADIUS = 140.0D;

    private static final int MIN_CONSUME_RADIUS = 2;
    private static final int MAX_CONSUME_RADIUS = 52;
    private static final int MAX_BLOCKS_PER_TICK = 3500;

    /**
     * Terrain consumption starts once the fuse is at or below this, after 80 of the 200 ticks,
     * when growth is already at least 0.3.
     */
    private static final int TERRAIN_START_FUSE = 120;

    private static final double MIN_EVENT_HORIZON = 1.5D;
    private static final double MAX_EVENT_HORIZON = 5.5D;

    /**
     * 5000 blocks; past this, further blocks still vanish but add no more growth.
     */
    private static final float MAX_CONSUMED_MASS = 5.0F * 1000.0F;

    /**
     * Holds every block position within MAX_CONSUME_RADIUS of the centre, nearest first, and
     * consumptionIndex marks how far it has been eaten. Neither is written by
     * addAdditionalSaveData, so after a reload the next terrain tick rebuilds the queue and starts
     * again from index 0.
     */
    private final List<BlockPos> consumptionQueue = new ArrayList<>();
    private int consumptionIndex = 0;
    private boolean queueGenerated = false;

    public BlackHoleTNTEntity(EntityType<? extends BlackHoleTNTEntity> type, Level level) {
        super(type, level);
        // Without physics, and with velocity cleared every tick in tick, the entity holds the
        // position it was placed at.
        this.noPhysics = true;
    }

    public BlackHoleTNTEntity(Level level, double x, double y, double z, @Nullable LivingEntity igniter) {
        this(ModEntities.BLACK_HOLE_TNT.get(), level);
        this.setPos(x, y, z);
        this.setFuse(TOTAL_FUSE);
        this.setConsumedMass(0.0F);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(FUSE, TOTAL_FUSE);
        builder.define(MASS, 0.0F);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag nbt) {
        // Each key is checked so a tag without it keeps the default (full fuse, zero mass); the
        // setters still clamp loaded values.
        if (nbt.contains("Fuse")) {
            this.setFuse(nbt.getInt("Fuse"));
        }
        if (nbt.contains("ConsumedMass")) {
            this.setConsumedMass(nbt.getFloat("ConsumedMass"));
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag nbt) {
        nbt.putInt("Fuse", this.getFuse());
        nbt.putFloat("ConsumedMass", this.getConsumedMass());
    }

    @Override
    public void tick() {
        super.tick();
        // Velocity is zeroed after the base tick each time, so pushes never build up into
        // movement.
        this.setDeltaMovement(Vec3.ZERO);

        // The client only renders. All pulling, block removal and the countdown happen on the
        // server and reach the client through synced data.
        if (this.level().isClientSide) {
            this.spawnClientParticles();
            return;
        }

        this.pullEntities();

        // From fuse 120 down, the queue is built once on first use, then each tick eats as much of
        // it as the current consume radius allows.
        if (this.getFuse() <= TERRAIN_START_FUSE) {
            if (!this.queueGenerated) {
                this.generateConsumptionQueue();
            }
            this.consumeTerrain();
        }

        // The decrement comes after the work, so the tick that reaches zero still pulls and eats
        // before the implosion; setFuse clamps at zero.
        int newFuse = this.getFuse() - 1;
        this.setFuse(newFuse);

        if (newFuse <= 0) {
            this.finalImplosion();
            this.discard();
        }
    }

    public int getFuse() {
        return this.entityData.get(FUSE);
    }

    public void setFuse(int fuse) {
        this.entityData.set(FUSE, Math.max(0, fuse));
    }

    public int getTotalFuse() {
        return TOTAL_FUSE;
    }

    public float getConsumedMass() {
        return this.entityData.get(MASS);
    }

    public void setConsumedMass(float mass) {
        this.entityData.set(MASS, Math.max(0.0F, Math.min(MAX_CONSUMED_MASS, mass)));
    }

    private void addConsumedMass(float amount) {
        this.setConsumedMass(this.getConsumedMass() + amount);
    }

    public float getGrowthProgress() {
        // Blends time (75%) with eaten mass (25%). Example: at fuse 120 with no mass, 1 - 120/200
        // = 0.4, times 0.75 gives 0.3. At fuse 0 with 5000 mass the result reaches 1.0.
        float fuseProgress = this.clamp01(1.0F - (this.getFuse() / (float) TOTAL_FUSE));
        float massProgress = this.clamp01(this.getConsumedMass() / MAX_CONSUMED_MASS);

        return this.clamp01(fuseProgress * 0.75F + massProgress * 0.25F);
    }

    public float getRenderScale() {
        float progress = this.getGrowthProgress();
        // Smoothstep eases the progress so scale changes slowly near both ends, spanning 0.65 to
        // 9.0. Progress 0.5 gives smooth 0.5 and scale 0.65 + 4.175 = 4.825.
        float smooth = progress * progress * (3.0F - 2.0F * progress);

        return 0.65F + smooth * 8.35F;
    }

    public double getPullRadius() {
        // Linear in growth: progress 0.5 gives 12 + 128 * 0.5 = 76 blocks. getConsumeRadius and
        // getEventHorizon use the same mapping, giving 27 and 3.5 blocks at that progress.
        return MIN_PULL_RADIUS + (MAX_PULL_RADIUS - MIN_PULL_RADIUS) * this.getGrowthProgress();
    }

    public int getConsumeRadius() {
        return (int) (MIN_CONSUME_RADIUS + (MAX_CONSUME_RADIUS - MIN_CONSUME_RADIUS) * this.getGrowthProgress());
    }

    public double getEventHorizon() {
        return MIN_EVENT_HORIZON + (MAX_EVENT_HORIZON - MIN_EVENT_HORIZON) * this.getGrowthProgress();
    }

    private float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    private void pullEntities() {
        double radius = this.getPullRadius();
        AABB area = this.getBoundingBox().inflate(radius);

        // The filter drops dead entities and immune players and keeps only players, living
        // entities, items and projectiles. The box is square, so the distance test below trims it
        // to a sphere.
        List<Entity> entities = this.level().getEntities(this, area, this::canAffectEntity);
        Vec3 centre = this.position().add(0.0D, 0.5D, 0.0D);
        double eventHorizon = this.getEventHorizon();

        for (Entity target : entities) {
            if (this.isImmunePlayer(target)) {
                continue;
            }

            // Distance is measured from the target's mid-height to half a block above this entity.
            Vec3 targetCentre = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D);
            Vec3 difference = centre.subtract(targetCentre);
            double distance = difference.length();

            // A target essentially at the centre is skipped because its direction cannot be
            // normalized.
            if (distance <= 0.01D || distance > radius) {
                continue;
            }

            if (distance <= eventHorizon) {
                this.consumeEntity(target);
                continue;
            }

            Vec3 direction = difference.normalize();
            double normalizedDistance = Math.min(1.0D, distance / radius);
            double proximity = 1.0D - normalizedDistance;
            double growth = this.getGrowthProgress();
            // Strength falls off steeply with distance and scales with growth. Example: halfway
            // out at growth 0.3, 0.5^2.4 is about 0.19; times 0.35 + 0.435 = 0.785, plus 0.02,
            // that gives about 0.17 per tick.
            double strength = 0.02D + Math.pow(proximity, 2.4D) * (0.35D + growth * 1.45D);

            Vec3 pull = direction.scale(strength);
            Vec3 current = target.getDeltaMovement();
            // Existing velocity decays to 82% each tick, so sideways motion fades and targets are
            // drawn in rather than circling.
            Vec3 newMotion = current.scale(0.82D).add(pull);

            target.setDeltaMovement(newMotion);
            // Flags the changed velocity so it is sent to the client, which matters for players,
            // whose movement is client-driven.
            target.hurtMarked = true;
        }
    }

    /**
     * Creative and spectator players are never pulled, consumed or flung by the implosion.
     */
    private boolean isImmunePlayer(Entity entity) {
        if (entity instanceof Player player) {
            return player.isCreative() || player.isSpectator();
        }

        return false;
    }

    private boolean canAffectEntity(Entity entity) {
        if (!entity.isAlive() || this.isImmunePlayer(entity)) {
            return false;
        }

        return entity instanceof Player
                || entity instanceof LivingEntity
                || entity instanceof ItemEntity
                || entity instanceof Projectile;
    }

    private void consumeEntity(Entity target) {
        if (this.isImmunePlayer(target)) {
            return;
        }

        // Players are killed through out-of-world damage of 1000, so they go through the normal
        // death path; every other entity is removed outright.
        if (target instanceof Player) {
            target.hurt(this.damageSources().fellOutOfWorld(), 1000.0F);
        } else {
            target.discard();
        }
    }

    /**
     * The queue is built once at the maximum radius, so later ticks only advance an index; a
     * sphere of radius 52 holds roughly 589,000 positions. Sorting by squared distance lets
     * consumeTerrain stop at the first position outside the current radius.
     */
    private void generateConsumptionQueue() {
        this.queueGenerated = true;
        this.consumptionQueue.clear();
        this.consumptionIndex = 0;

        // The centre is fixed when the queue is built, while consumeTerrain measures against the
        // current position.
        BlockPos centre = BlockPos.containing(this.getX(), this.getY(), this.getZ());
        int radius = MAX_CONSUME_RADIUS;
        int radiusSquared = radius * radius;

        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    int distanceSquared = x * x + y * y + z * z;

                    if (distanceSquared <= radiusSquared) {
                        this.consumptionQueue.add(centre.offset(x, y, z));
                    }
                }
            }
        }

        this.consumptionQueue.sort(Comparator.comparingDouble(pos -> pos.distSqr(centre)));
    }

    /**
     * Eats at most 3500 positions per tick and stops early at the first one beyond the current
     * consume radius. Because the queue is nearest-first, every later position is at least as far,
     * so those wait until growth widens the radius.
     */
    private void consumeTerrain() {
        if (this.consumptionIndex >= this.consumptionQueue.size()) {
            return;
        }

        BlockPos centre = BlockPos.containing(this.getX(), this.getY(), this.getZ());
        int radius = this.getConsumeRadius();
        double radiusSquared = radius * radius;
        int processed = 0;

        while (this.consumptionIndex < this.consumptionQueue.size() && processed < MAX_BLOCKS_PER_TICK) {
            BlockPos pos = this.consumptionQueue.get(this.consumptionIndex);

            if (pos.distSqr(centre) > radiusSquared) {
                break;
            }

            // The index advances before the block is checked, so air and bedrock positions also
            // count toward the per-tick limit and are never revisited.
            this.consumptionIndex++;
            processed++;
            this.consumeBlock(pos);
        }
    }

    private void consumeBlock(BlockPos pos) {
        BlockState state = this.level().getBlockState(pos);

        if (state.isAir()) {
            return;
        }

        if (state.is(Blocks.BEDROCK)) {
            return;
        }

        // The flag sends the change to clients without neighbour updates, and each removed block
        // adds one unit of mass.
        this.level().setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        this.addConsumedMass(1.0F);
    }

    private void finalImplosion() {
        // Uses the maximum pull radius regardless of growth. Strength is 0.5 plus up to 4 more
        // toward the centre: at 70 blocks, 0.5 + 0.5 * 4 = 2.5. The new velocity replaces current
        // motion instead of adding to it.
        double radius = MAX_PULL_RADIUS;
        AABB area = this.getBoundingBox().inflate(radius);

        List<Entity> entities = this.level().getEntities(this, area, this::canAffectEntity);
        Vec3 centre = this.position().add(0.0D, 0.5D, 0.0D);

        for (Entity target : entities) {
            if (this.isImmunePlayer(target)) {
                continue;
            }

            // Unlike pullEntities, this measures to the target's feet.
            Vec3 difference = centre.subtract(target.position());
            double distance = difference.length();

            if (distance <= 0.01D) {
                this.consumeEntity(target);
                continue;
            }

            double normalizedDistance = Math.min(1.0D, distance / radius);
            double strength = 0.5D + (1.0D - normalizedDistance) * 4.0D;

            target.setDeltaMovement(difference.normalize().scale(strength));
            target.hurtMarked = true;

            // Anything within 12 blocks is destroyed right after being flung.
            if (distance <= 12.0D) {
                this.consumeEntity(target);
            }
        }

        // sendParticles exists only on ServerLevel; tick has already returned on the client, so
        // this check only narrows the type.
        if (this.level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.PORTAL, this.getX(), this.getY() + 0.5D, this.getZ(), 500, 5.0D, 5.0D, 5.0D, 1.5D);
            server.sendParticles(ParticleTypes.SMOKE, this.getX(), this.getY() + 0.5D, this.getZ(), 300, 4.0D, 4.0D, 4.0D, 0.4D);
        }
    }

    private void spawnClientParticles() {
        float growth = this.getGrowthProgress();
        // Density and spread grow with progress, from 2 particles in a 2-block ring at the start
        // up to 16 in a 12-block ring at full growth.
        int amount = 2 + (int) (growth * 14.0F);
        double particleRadius = 2.0D + growth * 10.0D;

        for (int i = 0; i < amount; i++) {
            double angle = this.random.nextDouble() * Math.PI * 2.0D;
            // Particles start between 45% and 100% of the ring radius, in a vertical band around
            // half a block up whose height is 40% of the radius.
            double distance = particleRadius * (0.45D + this.random.nextDouble() * 0.55D);
            double x = this.getX() + Math.cos(angle) * distance;
            double z = this.getZ() + Math.sin(angle) * distance;
            double y = this.getY() + 0.5D + (this.random.nextDouble() - 0.5D) * particleRadius * 0.4D;

            Vec3 inward = new Vec3(
                    this.getX() - x,
                    (this.getY() + 0.5D) - y,
                    this.getZ() - z
            );

            // A near-zero offset is not normalized, so that particle keeps its tiny raw offset as
            // velocity. Otherwise the inward speed runs from 0.04 to 0.22 as growth rises.
            if (inward.lengthSqr() > 0.0001D) {
                inward = inward.normalize().scale(0.04D + growth * 0.18D);
            }

            this.level().addParticle(
                    ParticleTypes.PORTAL,
                    x,
                    y,
                    z,
                    inward.x,
                    inward.y,
                    inward.z
            );
        }
    }
}
