/*
 * Replaces the explosion of a primed TNT with a two-phase event that runs only on the server. For
 * its first 300 ticks the charge stays put, then rises and hovers, while particles, sounds and a
 * lightning storm grow in rate and reach. At tick 300 it turns invisible and clears blocks in
 * rings 16 wide around the fixed target point. It removes at most 25000 non-air blocks per tick
 * and picks up on the next tick from the scan and column fields. Once the ring radius passes 1160
 * it plays a last effect and removes itself.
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
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class WorldBusterTNTEntity extends PrimedTnt {

    /**
     * Set only by the constructor that takes an owner; an entity built by the type-and-level
     * constructor returns null from getOwner.
     */
    private LivingEntity owner;

    /**
     * Tick thresholds for the charge phase: still until 160, rising until 240, hovering until
     * activation at 300.
     */
    private static final int CHARGE_TIME = 300;
    private static final int LAUNCH_START = 160;
    private static final int HOVER_START = 240;

    /**
     * Ring rules: rings grow by 16 up to 1160, so radii 16, 32 and on to 1152 are cleared (72
     * rings), and 1168 ends the run.
     */
    private static final int MAX_RADIUS = 1160;
    private static final int RING_WIDTH = 16;
    private static final int BLOCKS_PER_TICK = 25000;
    private static final double TARGET_ALTITUDE = 80.0;
    private static final double LAUNCH_SPEED = 2.2;

    private int chargeTicks = 0;
    private boolean activated = false;
    private boolean finished = false;

    private double targetX;
    private double targetY;
    private double targetZ;
    private double startY;

    private int currentRadius = RING_WIDTH;
    /**
     * Scan position inside the current ring's bounding square, kept across ticks so a ring can
     * span many ticks.
     */
    private int scanX;
    private int scanZ;
    private boolean ringInitialized = false;
    /**
     * True while a column is being cleared top-down; the three column fields hold its x, z and the
     * next y to test.
     */
    private boolean processingColumn = false;
    private int currentColumnX;
    private int currentColumnY;
    private int currentColumnZ;

    private long destroyedBlocks = 0;

    public WorldBusterTNTEntity(EntityType<? extends WorldBusterTNTEntity> type, Level world) {
        super(type, world);
    }

    /**
     * Records the spawn point as both target and start height and starts the charge at rest with
     * gravity off.
     */
    public WorldBusterTNTEntity(Level world, double x, double y, double z, LivingEntity owner) {
        this(ModEntities.WORLD_BUSTER_TNT.get(), world);
        setPos(x, y, z);
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.startY = y;
        setNoGravity(true);
        setDeltaMovement(0.0, 0.0, 0.0);
        // A 20000-tick fuse keeps the inherited countdown far beyond the 300-tick charge phase.
        setFuse(20000);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.owner = owner;
    }

    @Override
    public void tick() {
        // The inherited tick runs first and applies the motion set on the previous tick;
        // everything below only adjusts that motion or position.
        super.tick();

        if (level().isClientSide) return;
        if (!(level() instanceof ServerLevel)) return;
        // After finishWorldBuster has run, no further ticks do work even if the entity lingers.
        if (finished) return;

        ServerLevel serverWorld = (ServerLevel) level();

        if (!activated) {
            chargeTicks++;
            handleMovement(serverWorld);
            handleCharge(serverWorld);
            return;
        }

        // Motion is zeroed each active tick so the invisible entity stays at its spot while rings
        // are cleared.
        setDeltaMovement(0.0, 0.0, 0.0);
        destroyWorldProgressively(serverWorld);
    }

    private void handleMovement(ServerLevel serverWorld) {
        // Before tick 160 the charge is pinned to its start point every tick.
        if (chargeTicks < LAUNCH_START) {
            setNoGravity(true);
            setDeltaMovement(0.0, 0.0, 0.0);
            setPos(targetX, startY, targetZ);
            return;
        }

        if (chargeTicks < HOVER_START) {
            setNoGravity(true);
            // The hover height is 80 above the start, capped at 245; for a start at 64 this is
            // 144, about 37 ticks of rising at 2.2 per tick.
            double desiredY = Math.min(startY + TARGET_ALTITUDE, 245.0);

            // Once the height is reached or passed, the position is snapped to the hover height so
            // any overshoot is dropped.
            if (getY() < desiredY) {
                setDeltaMovement(0.0, LAUNCH_SPEED, 0.0);
            } else {
                setDeltaMovement(0.0, 0.0, 0.0);
                setPos(targetX, desiredY, targetZ);
            }

            serverWorld.sendParticles(ParticleTypes.FLAME, getX(), getY() - 1.0, getZ(), 18, 0.7, 1.1, 0.7, 0.13);
            serverWorld.sendParticles(ParticleTypes.SMOKE, getX(), getY() - 1.0, getZ(), 25, 1.0, 1.3, 1.0, 0.11);

            if (tickCount % 10 == 0) {
                serverWorld.playSound(null, getX(), getY(), getZ(), SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundSource.BLOCKS, 2.0F, 0.65F);
            }

            return;
        }

        double desiredY = Math.min(startY + TARGET_ALTITUDE, 245.0);
        // Bobs by up to 0.35 blocks; at 0.25 radians per tick one swing takes about 25 ticks.
        double hover = Math.sin(tickCount * 0.25) * 0.35;
        setPos(targetX, desiredY + hover, targetZ);
        setDeltaMovement(0.0, 0.0, 0.0);
    }

    private void handleCharge(ServerLevel serverWorld) {
        spawnChargeParticles(serverWorld);

        // Strikes begin at tick 40, every 20 ticks before 150, then every 10, 5 and finally 2
        // ticks from tick 270.
        if (chargeTicks >= 40) {
            int interval;
            if (chargeTicks < 150) interval = 20;
            else if (chargeTicks < 220) interval = 10;
            else if (chargeTicks < 270) interval = 5;
            else interval = 2;

            if (chargeTicks % interval == 0) {
                spawnLightningStorm(serverWorld);
            }
        }

        if (chargeTicks >= 200) {
            spawnEnergyBeam(serverWorld);
        }

        // Activation happens after this tick's effects, so tick 300 still gets lightning and the
        // beam.
        if (chargeTicks >= CHARGE_TIME) {
            activateWorldBuster(serverWorld);
        }
    }

    private void activateWorldBuster(ServerLevel serverWorld) {
        activated = true;
        setInvisible(true);
        setDeltaMovement(0.0, 0.0, 0.0);

        // Resets the ring state so destruction starts at the innermost disc of radius 16.
        currentRadius = RING_WIDTH;
        ringInitialized = false;
        processingColumn = false;

        serverWorld.sendParticles(ParticleTypes.EXPLOSION, getX(), getY(), getZ(), 100, 10.0, 8.0, 10.0, 0.4);
        serverWorld.sendParticles(ParticleTypes.EXPLOSION, targetX, targetY, targetZ, 80, 8.0, 5.0, 8.0, 0.35);

        serverWorld.playSound(null, targetX, targetY, targetZ, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 4.0F, 0.1F);
    }

    private void destroyWorldProgressively(ServerLevel serverWorld) {
        int changedThisTick = 0;

        // One loop pass finds a column and clears it until the budget runs out; only removed
        // blocks count against the 25000, skipped air does not.
        while (changedThisTick < BLOCKS_PER_TICK && currentRadius <= MAX_RADIUS) {
            if (!ringInitialized) {
                scanX = -currentRadius;
                scanZ = -currentRadius;
                ringInitialized = true;
                processingColumn = false;

                // A cloud ring marks every second ring (radius 32, 64 and so on).
                if (currentRadius % 32 == 0) {
                    spawnDestructionRing(serverWorld, currentRadius);
                }
            }

            if (!processingColumn) {
                boolean found = findNextColumn(serverWorld);
                // No column left in this ring, so the next tick starts the next ring; the break
                // also stops the loop from scanning further rings this tick.
                if (!found) {
                    currentRadius += RING_WIDTH;
                    ringInitialized = false;
                    break;
                }
            }

            while (processingColumn && changedThisTick < BLOCKS_PER_TICK) {
                // Columns stop above y 1, and at the first bedrock found on the way down.
                if (currentColumnY <= 1) {
                    processingColumn = false;
                    break;
                }

                BlockPos pos = BlockPos.containing(currentColumnX, currentColumnY, currentColumnZ);
                BlockState state = serverWorld.getBlockState(pos);

                if (state.getBlock() == Blocks.BEDROCK) {
                    processingColumn = false;
                    break;
                }

                if (state.isAir()) {
                    currentColumnY--;
                    continue;
                }

                // Flag 18 is 2 plus 16: clients learn of the change, but neighbour updates (flag
                // 1) are not sent.
                serverWorld.setBlock(pos, Blocks.AIR.defaultBlockState(), 18);
                changedThisTick++;
                destroyedBlocks++;
                currentColumnY--;
            }

            // Fluids are cleared only once a column is done; a column cut short by the budget
            // keeps processingColumn set and resumes next tick.
            if (!processingColumn) {
                cleanupNearbyFluids(serverWorld, currentColumnX, currentColumnZ);
            }
        }

        if (currentRadius > MAX_RADIUS) {
            finishWorldBuster(serverWorld);
        }
    }

    /**
     * Scans the 3 by 3 columns around a cleared column from their top blocking height downward and
     * turns water and lava blocks into air, stopping at bedrock or above y 1.
     */
    private void cleanupNearbyFluids(ServerLevel serverWorld, int centerX, int centerZ) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                int x = centerX + dx;
                int z = centerZ + dz;
                int topY = serverWorld.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, x, z);

                for (int y = topY; y > 1; y--) {
                    BlockPos pos = BlockPos.containing(x, y, z);
                    BlockState state = serverWorld.getBlockState(pos);

                    if (state.getBlock() == Blocks.BEDROCK) break;
                    if (state.getBlock() == Blocks.WATER) {
                        serverWorld.setBlock(pos, Blocks.AIR.defaultBlockState(), 18);
                    } else if (state.getBlock() == Blocks.LAVA) {
                        serverWorld.setBlock(pos, Blocks.AIR.defaultBlockState(), 18);
                    }
                }
            }
        }
    }

    private boolean findNextColumn(ServerLevel serverWorld) {
        int outer = currentRadius;
        // The first ring (radius 16) has inner 0 and is a full disc with distance squared up to
        // 256; the ring of radius 32 takes cells with 256 < d² <= 1024.
        int inner = Math.max(0, currentRadius - RING_WIDTH);
        int outerSquared = outer * outer;
        int innerSquared = inner * inner;

        // Walks x then z across the square from -outer to outer; scanZ moves on before the test so
        // a later call resumes at the next cell.
        while (scanX <= outer) {
            while (scanZ <= outer) {
                int dx = scanX;
                int dz = scanZ;
                scanZ++;

                int distanceSquared = dx * dx + dz * dz;
                boolean inside = inner == 0 ? distanceSquared <= outerSquared : (distanceSquared <= outerSquared && distanceSquared > innerSquared);

                if (!inside) {
                    continue;
                }

                currentColumnX = (int) Math.floor(targetX) + dx;
                currentColumnZ = (int) Math.floor(targetZ) + dz;

                int chunkX = currentColumnX >> 4;
                int chunkZ = currentColumnZ >> 4;
                // Loads the column's chunk first so the surface height is read from real terrain.
                serverWorld.getChunk(chunkX, chunkZ);

                // WORLD_SURFACE gives the y just above the top non-air block, so the first test
                // usually reads air and steps down.
                currentColumnY = serverWorld.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, currentColumnX, currentColumnZ);
                processingColumn = true;
                return true;
            }

            scanX++;
            scanZ = -outer;
        }

        return false;
    }

    private void spawnLightningStorm(ServerLevel serverWorld) {
        double progress = chargeTicks / (double) CHARGE_TIME;
        // The strike area widens with the square of progress: at tick 150 progress is 0.5 and the
        // radius is 100 + 0.25 × 1060 = 365.
        double radius = 100.0 + progress * progress * 1060.0;

        int strikes;
        if (progress < 0.5) strikes = 1;
        else if (progress < 0.75) strikes = 2;
        else if (progress < 0.9) strikes = 4;
        else strikes = 7;

        for (int i = 0; i < strikes; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            // Taking the square root of the random value spreads strikes evenly over the disc area
            // instead of crowding the centre.
            double distance = Math.sqrt(random.nextDouble()) * radius;
            int x = (int) Math.floor(targetX + Math.cos(angle) * distance);
            int z = (int) Math.floor(targetZ + Math.sin(angle) * distance);

            int chunkX = x >> 4;
            int chunkZ = z >> 4;
            // Strikes that land in chunks not loaded are skipped, so late storms may produce fewer
            // than the chosen count.
            if (!serverWorld.hasChunk(chunkX, chunkZ)) continue;

            int y = serverWorld.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, x, z);
            LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(serverWorld);
            if (lightning != null) {
                lightning.moveTo(x + 0.5, y, z + 0.5);
                serverWorld.addFreshEntity(lightning);
            }
        }
    }

    private void spawnChargeParticles(ServerLevel serverWorld) {
        if (tickCount % 4 != 0) return;

        double progress = chargeTicks / (double) CHARGE_TIME;
        // Runs every fourth tick; the portal count climbs from 8 to 22 and its sideways spread
        // from 2 to 7 as progress nears 1.
        serverWorld.sendParticles(ParticleTypes.PORTAL, getX(), getY() + 0.5, getZ(), 8 + (int) (progress * 14.0), 2.0 + progress * 5.0, 2.0, 2.0 + progress * 5.0, 0.08);
        serverWorld.sendParticles(ParticleTypes.SMOKE, getX(), getY() + 0.5, getZ(), 5, 2.0, 1.5, 2.0, 0.05);
    }

    private void spawnEnergyBeam(ServerLevel serverWorld) {
        if (tickCount % 2 != 0) return;

        // Draws one particle every 7 blocks from the target up to the charge; an 80-block gap
        // gives 12 particles.
        for (double y = targetY; y < getY(); y += 7.0) {
            serverWorld.sendParticles(ParticleTypes.END_ROD, targetX, y, targetZ, 1, 0.1, 0.1, 0.1, 0.01);
        }
    }

    private void spawnDestructionRing(ServerLevel serverWorld, double radius) {
        // At least 20 and at most 100 points: radius 32 gives 20, radius 1152 gives 100.
        int points = Math.min(100, Math.max(20, (int) radius / 10));
        for (int i = 0; i < points; i++) {
            double angle = (Math.PI * 2.0 * i) / points;
            double x = targetX + Math.cos(angle) * radius;
            double z = targetZ + Math.sin(angle) * radius;
            serverWorld.sendParticles(ParticleTypes.CLOUD, x, targetY + 1.0, z, 1, 0.2, 0.15, 0.2, 0.04);
        }
    }

    private void finishWorldBuster(ServerLevel serverWorld) {
        // Guards against running the final effect twice before the entity is gone.
        if (finished) return;
        finished = true;

        serverWorld.sendParticles(ParticleTypes.EXPLOSION, targetX, targetY, targetZ, 80, 12.0, 6.0, 12.0, 0.35);
        serverWorld.sendParticles(ParticleTypes.CLOUD, targetX, targetY, targetZ, 120, 16.0, 8.0, 16.0, 0.35);
        serverWorld.playSound(null, targetX, targetY, targetZ, SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS, 4.0F, 0.1F);

        discard();
    }

    protected void explode() {
        // World Buster owns its own destruction pipeline.
    }

    /**
     * Saves the target, the start height and the progress so a reload resumes where it was. The
     * keys must match readAdditionalSaveData.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag nbt) {
        super.addAdditionalSaveData(nbt);
        nbt.putDouble("TargetX", targetX);
        nbt.putDouble("TargetY", targetY);
        nbt.putDouble("TargetZ", targetZ);
        nbt.putDouble("StartY", startY);
        nbt.putInt("ChargeTicks", chargeTicks);
        nbt.putBoolean("Activated", activated);
        // Scan position and column state are not saved; after loading, ringInitialized is false,
        // so the saved ring is scanned again from its corner.
        nbt.putInt("CurrentRadius", currentRadius);
        nbt.putLong("DestroyedBlocks", destroyedBlocks);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag nbt) {
        super.readAdditionalSaveData(nbt);
        targetX = nbt.getDouble("TargetX");
        targetY = nbt.getDouble("TargetY");
        targetZ = nbt.getDouble("TargetZ");
        startY = nbt.getDouble("StartY");
        chargeTicks = nbt.getInt("ChargeTicks");
        activated = nbt.getBoolean("Activated");
        currentRadius = nbt.getInt("CurrentRadius");
        destroyedBlocks = nbt.getLong("DestroyedBlocks");
        // Restores the hidden look of a charge that was already clearing rings when saved.
        setInvisible(activated);
    }

    public float getChargeProgress() {
        // Clamped so progress never reads above 1 once the count passes 300.
        return Math.min(1.0F, chargeTicks / (float) CHARGE_TIME);
    }

    public boolean isActivated() {
        return activated;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getCurrentRadius() {
        return currentRadius;
    }

    public long getDestroyedBlocks() {
        return destroyedBlocks;
    }

    @Override
    public LivingEntity getOwner() {
        return owner;
    }
}
