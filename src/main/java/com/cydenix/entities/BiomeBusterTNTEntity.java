/*
 * Charges in place for 200 server ticks with growing particles and sounds, then removes terrain in
 * rings that widen around its spawn point, with a capped number of blocks removed per tick. tick
 * pins the entity to its target and runs either the charge phase or destroyTerrainProgressively.
 * That method resumes from cursor fields shared with findNextColumn, so one ring's work can span
 * many ticks. Each column is cleared from the surface down until it reaches bedrock or y 1, or the
 * tick budget runs out. After the last ring, finishBiomeBuster plays closing effects and discards
 * the entity.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class BiomeBusterTNTEntity extends PrimedTnt {
    /**
     * Assigned only by the position constructor.
     */
    private LivingEntity owner;

    private static final int CHARGE_TIME = 200;
    /**
     * The fuse is far longer than the 200-tick charge, so the base fuse does not run out while
     * charging.
     */
    private static final int SAFETY_FUSE = 6000;

    private static final int MAX_RADIUS = 250;
    private static final int RING_WIDTH = 8;

    // performance tuning: how many blocks to change per server tick (lower => lower lag)
    private static final int BLOCKS_PER_TICK = 232;

    /**
     * chargeTicks counts up to CHARGE_TIME while activated is false, and finished, once set, stops
     * all further ticking.
     */
    private int chargeTicks = 0;
    private boolean activated = false;
    private boolean finished = false;

    /**
     * The spawn point; tick moves the entity back to it on every tick.
     */
    private double targetX, targetY, targetZ;

    // ring/column iteration state
    private int currentRadius = 4;
    /**
     * Offsets from the target of the next square-grid cell to test, kept between calls.
     */
    private int scanX, scanZ;
    private boolean processingColumn = false;
    /**
     * Block x and z of the column being cleared and the next y to clear; these are valid only
     * while processingColumn is true.
     */
    private int currentColumnX, currentColumnY, currentColumnZ;
    /**
     * When false, the next loop pass resets the scan to the ring's corner and plays the ring's
     * particles and sound.
     */
    private boolean ringInitialized = false;

    public BiomeBusterTNTEntity(EntityType<? extends BiomeBusterTNTEntity> type, Level world) {
        super(type, world);
    }

    public BiomeBusterTNTEntity(Level world, double x, double y, double z, LivingEntity owner) {
        this(ModEntities.BIOME_BUSTER_TNT.get(), world);
        this.setPos(x, y, z);

        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;

        this.setNoGravity(true);
        this.setDeltaMovement(0, 0, 0);
        this.setFuse(SAFETY_FUSE);

        this.xo = x;
        this.yo = y;
        this.zo = z;

        this.owner = owner;
    }

    @Override
    public void tick() {
        super.tick();

        if (this.level().isClientSide) {
            return;
        }

        if (!(this.level() instanceof ServerLevel)) return;
        if (finished) return;

        ServerLevel serverWorld = (ServerLevel) this.level();

        // Moving back to the target every tick keeps the entity in place whatever pushes it.
        this.setDeltaMovement(0, 0, 0);
        this.setPos(targetX, targetY, targetZ);

        // Charge phase
        if (!activated) {
            chargeTicks++;
            spawnChargeEffects(serverWorld);

            // Sound plays every 20 ticks below tick 120, every 10 up to 169 and every 5 after
            // that. The pitch rises linearly from 0.4 toward 1.5, so tick 100 gives 0.95.
            int soundInterval = chargeTicks < 120 ? 20 :
                    chargeTicks < 170 ? 10 : 5;

            if (chargeTicks % soundInterval == 0) {
                float pitch = 0.4f + (chargeTicks / (float) CHARGE_TIME) * 1.1f;
                serverWorld.playSound(null, targetX, targetY, targetZ,
                        SoundEvents.ENDERMAN_STARE,
                        SoundSource.BLOCKS, 1.6f, pitch);
            }

            if (chargeTicks >= 140) {
                spawnFinalCharge(serverWorld);
            }

            // Contracting ring effect
            if (chargeTicks >= 180 && chargeTicks % 5 == 0) {
                spawnContractingRing(serverWorld);
            }

            // The return that follows means carving starts on the next tick, not on the tick of
            // activation.
            if (chargeTicks >= CHARGE_TIME) {
                activateBiomeBuster(serverWorld);
            }
            return;
        }

        // Streaming destruction loop (per-tick limited workload). The safety fuse is held while
        // it runs, so only finishBiomeBuster ends it, however many ticks the rings take.
        this.setFuse(SAFETY_FUSE);
        destroyTerrainProgressively(serverWorld);
    }

    private void activateBiomeBuster(ServerLevel serverWorld) {
        activated = true;
        this.setInvisible(true);

        // first ring radius and state
        this.currentRadius = 4;
        this.ringInitialized = false;
        this.processingColumn = false;

        // Explosion visuals
        serverWorld.sendParticles(ParticleTypes.EXPLOSION,
                targetX, targetY + 1, targetZ,
                35, 3.0, 2.0, 3.0, 0.2);

        serverWorld.sendParticles(ParticleTypes.CLOUD,
                targetX, targetY + 1, targetZ,
                60, 5.0, 2.5, 5.0, 0.18);

        serverWorld.playSound(null, targetX, targetY, targetZ,
                SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 3.0f, 0.35f);

        // we will start scanning on next ticks
    }

    private void destroyTerrainProgressively(ServerLevel serverWorld) {
        int workLimit = BLOCKS_PER_TICK; // limit blocks changed per tick to avoid spikes
        int workDone = 0;

        // main loop: iterate columns within the ring until workLimit reached
        while (workDone < workLimit && currentRadius <= MAX_RADIUS) {
            if (!ringInitialized) {
                // Start scanning for this ring
                scanX = -currentRadius;
                scanZ = -currentRadius;
                ringInitialized = true;
                processingColumn = false;

                // draw sparse ring particles for visual feedback
                spawnDestructionRing(serverWorld, currentRadius);
                serverWorld.playSound(null, targetX, targetY, targetZ,
                        SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS,
                        1.2f, 0.5f);
            }

            // If not currently processing a column, find the next column in this ring
            if (!processingColumn) {
                boolean foundColumn = findNextColumn(serverWorld);
                // Leaving the loop here means the next ring starts on a fresh tick with a full
                // budget.
                if (!foundColumn) {
                    // no more columns in this ring -> expand to next ring on the next tick
                    currentRadius += RING_WIDTH;
                    ringInitialized = false;
                    break;
                }
                // if a column was found, processingColumn is now true
            }

            // remove blocks down the current column as far as workLimit allows
            while (processingColumn && workDone < workLimit) {
                // stop processing this column near the bottom of the world
                if (currentColumnY <= 1) {
                    processingColumn = false;
                    break;
                }

                BlockPos pos = BlockPos.containing(currentColumnX, currentColumnY, currentColumnZ);
                BlockState state = serverWorld.getBlockState(pos);

                // stop if bedrock is encountered
                if (state.getBlock() == Blocks.BEDROCK) {
                    processingColumn = false;
                    break;
                }

                // Air costs no budget. WORLD_SURFACE returns the y just above the top non-air
                // block, so the first cell of a column is usually air.
                if (state.isAir()) {
                    // skip quickly (not counted towards workDone)
                    currentColumnY--;
                    continue;
                }

                // actually remove the block
                serverWorld.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                workDone++;
                currentColumnY--;
            }
        } // end while

        // check if we've exhausted rings
        if (currentRadius > MAX_RADIUS) {
            finishBiomeBuster(serverWorld);
        }
    }

    // find next column coordinates for scanX/scanZ etc.
    private boolean findNextColumn(ServerLevel serverWorld) {
        int r = currentRadius;
        // The first ring has an inner radius of max(0, -4) = 0 and so covers a full disc.
        int innerRadius = Math.max(0, currentRadius - RING_WIDTH);

        int rSq = r * r;
        int innerR_Sq = innerRadius * innerRadius;

        // iterate deterministically over coordinates
        while (scanX <= r) {
            while (scanZ <= r) {
                int x = scanX;
                int z = scanZ;
                // scanZ advances before the test, so the next call resumes after the cell returned
                // here rather than finding it again.
                scanZ++;

                int distSq = x * x + z * z;
                // The inner bound is excluded and the outer bound included, so neighbouring rings
                // share no column. Example: radius 12 with inner radius 4 takes distSq in (16,
                // 144].
                boolean inRing = (innerRadius == 0)
                        ? (distSq <= rSq)
                        : (distSq <= rSq && distSq > innerR_Sq);

                if (!inRing) continue;

                // found a column - compute absolute coords and surface Y
                currentColumnX = (int) Math.floor(targetX) + x;
                currentColumnZ = (int) Math.floor(targetZ) + z;
                currentColumnY = serverWorld.getHeight(
                        Heightmap.Types.WORLD_SURFACE,
                        currentColumnX,
                        currentColumnZ);
                processingColumn = true;
                return true;
            }
            scanX++;
            // Resetting scanZ starts the next x row at the ring's edge.
            scanZ = -r;
        }

        // no more columns in this ring
        return false;
    }

    private void spawnChargeEffects(ServerLevel serverWorld) {
        // Runs every third tick. Portal particles grow from 5 to 12 and their spread from 1.5 to
        // 4.0 as the charge fills.
        if (tickCount % 3 != 0) return;

        float chargePercent = chargeTicks / (float) CHARGE_TIME;

        serverWorld.sendParticles(ParticleTypes.PORTAL,
                targetX, targetY + 0.5, targetZ,
                5 + (int) (chargePercent * 7),
                1.5 + chargePercent * 2.5,
                1.2,
                1.5 + chargePercent * 2.5,
                0.05);

        serverWorld.sendParticles(ParticleTypes.SMOKE,
                targetX, targetY + 0.5, targetZ,
                2 + (int) (chargePercent * 4),
                1.2, 0.8, 1.2, 0.03);
    }

    private void spawnFinalCharge(ServerLevel serverWorld) {
        if (tickCount % 2 != 0) return;

        serverWorld.sendParticles(ParticleTypes.END_ROD,
                targetX, targetY + 1, targetZ,
                6, 2.0, 2.5, 2.0, 0.08);

        // A vertical line of particles at 0, 6 … 30 blocks above the target, six in all.
        for (double y = targetY; y < targetY + 35; y += 6) {
            serverWorld.sendParticles(ParticleTypes.END_ROD,
                    targetX, y, targetZ,
                    1, 0.08, 0.08, 0.08, 0.01);
        }
    }

    private void spawnContractingRing(ServerLevel serverWorld) {
        int ticksLeft = CHARGE_TIME - chargeTicks;

        double baseRadius = 14.0;
        // Ticks left of 20 or more give no contraction. Ten ticks left gives a radius of 14 - 5.5
        // = 8.5, and zero gives 3. This local currentRadius hides the field, so the carving cursor
        // is untouched.
        double ringProgress = 1.0 - Math.min(ticksLeft / 20.0, 1.0);
        double currentRadius = baseRadius - (ringProgress * 11.0);
        currentRadius = Math.max(2.0, currentRadius);

        int segments = 24;

        for (int i = 0; i < segments; i++) {
            double angle = 2 * Math.PI * i / segments;
            double x = targetX + Math.cos(angle) * currentRadius;
            double z = targetZ + Math.sin(angle) * currentRadius;

            serverWorld.sendParticles(ParticleTypes.END_ROD,
                    x, targetY + 0.5, z,
                    1, 0, 0, 0, 0);
        }
    }

    private void spawnDestructionRing(ServerLevel serverWorld, double radius) {
        // One segment per three blocks of radius, with at least 12; radius 100 gives 33.
        int segments = Math.max(12, (int) radius / 3);

        for (int i = 0; i < segments; i++) {
            double angle = 2 * Math.PI * i / segments;
            double x = targetX + Math.cos(angle) * radius;
            double z = targetZ + Math.sin(angle) * radius;

            serverWorld.sendParticles(ParticleTypes.CLOUD,
                    x, targetY + 1, z,
                    1, 0.15, 0.1, 0.15, 0.03);
        }
    }

    private void finishBiomeBuster(ServerLevel serverWorld) {
        // The guard makes the closing effects and the discard happen only once.
        if (finished) return;
        finished = true;

        serverWorld.sendParticles(ParticleTypes.EXPLOSION,
                targetX, targetY, targetZ,
                25, 5, 3, 5, 0.2);

        serverWorld.sendParticles(ParticleTypes.CLOUD,
                targetX, targetY, targetZ,
                50, 8, 4, 8, 0.2);

        serverWorld.playSound(null, targetX, targetY, targetZ,
                SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 3.0f, 0.3f);

        this.discard();
    }

    protected void explode() {
        // Does no blast at all: it only ends the charge phase early and hides the entity, so
        // carving begins on the next tick from the cursor as it stands.
        if (finished) return;

        if (!activated) {
            activated = true;
            this.setInvisible(true);
        }
    }

    /**
     * Saves the target and the progress so a reload resumes where it was. The keys must match
     * readAdditionalSaveData.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag nbt) {
        super.addAdditionalSaveData(nbt);
        nbt.putDouble("TargetX", targetX);
        nbt.putDouble("TargetY", targetY);
        nbt.putDouble("TargetZ", targetZ);
        nbt.putInt("ChargeTicks", chargeTicks);
        nbt.putBoolean("Activated", activated);
        nbt.putInt("CurrentRadius", currentRadius);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag nbt) {
        super.readAdditionalSaveData(nbt);
        targetX = nbt.getDouble("TargetX");
        targetY = nbt.getDouble("TargetY");
        targetZ = nbt.getDouble("TargetZ");
        chargeTicks = nbt.getInt("ChargeTicks");
        activated = nbt.getBoolean("Activated");
        // currentRadius is the only part of the cursor that is restored. Since ringInitialized
        // starts false, that ring is rescanned from its corner, and columns already cleared are
        // air, which costs no budget.
        currentRadius = nbt.getInt("CurrentRadius");
        // Hides a reloaded entity again if it had already activated.
        this.setInvisible(activated);
    }

    public float getChargeProgress() {
        // Clamped to 1; 100 charge ticks give 0.5.
        return Math.min(1.0f, chargeTicks / (float) CHARGE_TIME);
    }

    public boolean isActivated() {
        return activated;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getChargeTicks() {
        return chargeTicks;
    }

    @Override
    public LivingEntity getOwner() {
        return owner;
    }
}
