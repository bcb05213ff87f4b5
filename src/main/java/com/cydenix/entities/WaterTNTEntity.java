/*
 * Defines a primed TNT that floods the area around where it lands with water instead of exploding.
 * tick drives it through three stages: an 80-tick arming countdown with splash and bubble
 * particles, then startFlood seeding a breadth-first fill, then processFlood placing up to 300
 * water blocks per tick. floodQueue and visited hold the fill's shared state between ticks. Water
 * never goes above the block the entity occupied when flooding began. finishFlood ends the run and
 * discards the entity, either when the queue empties or when 500,000 positions have been visited.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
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

public class WaterTNTEntity extends PrimedTnt {

    /**
     * Kept only so getOwner can return it.
     */
    private LivingEntity owner;

    private static final int ACTIVATION_TIME = 80;
    private static final int WATER_PER_TICK = 300;
    /**
     * Cap on the size of visited, not on water placed; once reached, the flood stops even with
     * positions still queued.
     */
    private static final int MAX_FLOOD_BLOCKS = 500_000;

    private int age = 0;
    private boolean flooding = false;
    private boolean finished = false;
    /**
     * Height of the starting block, fixed in startFlood; both processFlood and tryAddNeighbor
     * reject anything higher, so the water fills downward and sideways but never rises above its
     * origin.
     */
    private int maximumFloodY;

    private final Queue<BlockPos> floodQueue = new ArrayDeque<>();
    /**
     * Holds BlockPos.asLong keys of every position ever queued or rejected, so no position is
     * examined twice.
     */
    private final Set<Long> visited = new HashSet<>();

    /**
     * Counts only blocks actually turned into water; positions that were already water do not add
     * to it.
     */
    private int waterPlaced = 0;

    public WaterTNTEntity(EntityType<? extends WaterTNTEntity> type, Level world) {
        super(type, world);
    }

    public WaterTNTEntity(Level world, double x, double y, double z, LivingEntity owner) {
        this(ModEntities.WATER_TNT.get(), world);
        this.setPos(x, y, z);

        double angle = world.random.nextDouble() * Math.PI * 2.0;
        this.setDeltaMovement(
                -Math.sin(angle) * 0.02,
                0.2,
                -Math.cos(angle) * 0.02
        );

        // A long fuse so the inherited fuse does not run out before tick takes over the countdown.
        this.setFuse(6000);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.owner = owner;
    }

    @Override
    public void tick() {
        super.tick();

        if (this.level().isClientSide) return;
        if (!(this.level() instanceof ServerLevel)) return;
        // Once finished is set the entity has been discarded, so no further work is done.
        if (this.finished) return;

        ServerLevel serverWorld = (ServerLevel) this.level();

        if (!this.flooding) {
            this.age++;
            // Mirrors the remaining arming time into the fuse and holds it at least 1; for example
            // at age 30 the fuse is set to 50.
            this.setFuse(Math.max(1, ACTIVATION_TIME - this.age));

            if (this.age % 2 == 0) {
                serverWorld.sendParticles(
                        ParticleTypes.SPLASH,
                        this.getX(),
                        this.getY() + 0.5,
                        this.getZ(),
                        8,
                        0.5,
                        0.5,
                        0.5,
                        0.08
                );

                serverWorld.sendParticles(
                        ParticleTypes.BUBBLE,
                        this.getX(),
                        this.getY() + 0.5,
                        this.getZ(),
                        5,
                        0.35,
                        0.35,
                        0.35,
                        0.04
                );
            }

            // Flooding starts at age 79, not 80, so it begins before the mirrored fuse could reach
            // zero.
            if (this.age >= ACTIVATION_TIME - 1) {
                startFlood(serverWorld);
            }

            return;
        }

        processFlood(serverWorld);
    }

    private void startFlood(ServerLevel serverWorld) {
        if (this.flooding) return;

        this.flooding = true;
        this.setInvisible(true);
        this.setNoGravity(true);
        this.setDeltaMovement(0.0, 0.0, 0.0);
        // Resets the fuse so the entity stays alive for however many ticks the fill needs.
        this.setFuse(6000);

        BlockPos start = BlockPos.containing(this.getX(), this.getY(), this.getZ());
        this.maximumFloodY = start.getY();

        addFloodNode(start);
        // The block below is seeded as well, so the fill can start when the entity sits on a
        // non-solid block such as a slab edge or plant.
        addFloodNode(start.below());

        serverWorld.sendParticles(
                ParticleTypes.SPLASH,
                this.getX(),
                this.getY(),
                this.getZ(),
                100,
                4.0,
                3.0,
                4.0,
                0.30
        );

        serverWorld.sendParticles(
                ParticleTypes.BUBBLE,
                this.getX(),
                this.getY(),
                this.getZ(),
                60,
                3.0,
                2.0,
                3.0,
                0.15
        );

        serverWorld.playSound(
                null,
                this.getX(),
                this.getY(),
                this.getZ(),
                SoundEvents.GENERIC_SPLASH,
                SoundSource.BLOCKS,
                4.0F,
                0.6F
        );
    }

    private void processFlood(ServerLevel serverWorld) {
        int changedThisTick = 0;

        // WATER_PER_TICK limits placements, not positions examined, so a tick passing through
        // existing water can poll many more than 300 entries.
        while (changedThisTick < WATER_PER_TICK && !this.floodQueue.isEmpty()) {
            BlockPos current = this.floodQueue.poll();

            if (current.getY() <= 0) continue;
            if (current.getY() > this.maximumFloodY) continue;

            // The state is read again because the world may have changed since the position was
            // queued.
            BlockState currentState = serverWorld.getBlockState(current);

            if (currentState.getBlock() == Blocks.BEDROCK) {
                continue;
            }

            if (!canWaterOccupy(serverWorld, current, currentState)) {
                continue;
            }

            if (currentState.getBlock() != Blocks.WATER) {
                // UPDATE_CLIENTS sends the change to players without notifying neighbouring
                // blocks.
                serverWorld.setBlock(current, Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS);
                this.waterPlaced++;
                changedThisTick++;
            }

            tryAddNeighbor(serverWorld, current.below());
            tryAddNeighbor(serverWorld, current.north());
            tryAddNeighbor(serverWorld, current.south());
            tryAddNeighbor(serverWorld, current.east());
            tryAddNeighbor(serverWorld, current.west());

            BlockPos above = current.above();
            if (above.getY() <= this.maximumFloodY) {
                tryAddNeighbor(serverWorld, above);
            }

            // Checked after each position so the cap ends the flood partway through a tick.
            if (this.visited.size() >= MAX_FLOOD_BLOCKS) {
                finishFlood(serverWorld);
                return;
            }
        }

        // An empty queue means every reachable open space at or below maximumFloodY has been
        // filled.
        if (this.floodQueue.isEmpty()) {
            finishFlood(serverWorld);
        }
    }

    private void tryAddNeighbor(ServerLevel serverWorld, BlockPos pos) {
        if (pos.getY() <= 0) return;
        if (pos.getY() > this.maximumFloodY) return;

        long key = pos.asLong();

        // Rejected positions are also marked visited, so a solid block that is later removed is
        // never reconsidered.
        if (this.visited.contains(key)) return;

        BlockState state = serverWorld.getBlockState(pos);

        if (state.getBlock() == Blocks.BEDROCK) {
            this.visited.add(key);
            return;
        }

        if (!canWaterOccupy(serverWorld, pos, state)) {
            this.visited.add(key);
            return;
        }

        this.visited.add(key);
        // Stored as immutable because the position passed in may be a mutable instance reused by
        // the caller.
        this.floodQueue.offer(pos.immutable());
    }

    private boolean canWaterOccupy(ServerLevel serverWorld, BlockPos pos, BlockState state) {
        if (state.isAir()) return true;
        if (state.getBlock() == Blocks.WATER) return true;
        // Blocks with no collision shape are treated as open and are replaced by water.
        if (state.getCollisionShape(serverWorld, pos).isEmpty()) return true;

        return false;
    }

    /**
     * Used only to seed the fill; unlike tryAddNeighbor it does not check the block state, which
     * processFlood does when polling.
     */
    private void addFloodNode(BlockPos pos) {
        if (pos.getY() <= 0) return;

        long key = pos.asLong();

        if (this.visited.add(key)) {
            this.floodQueue.offer(pos.immutable());
        }
    }

    private void finishFlood(ServerLevel serverWorld) {
        if (this.finished) return;
        // Set before discarding so repeated calls from processFlood do nothing.
        this.finished = true;

        serverWorld.sendParticles(
                ParticleTypes.SPLASH,
                this.getX(),
                this.getY(),
                this.getZ(),
                80,
                5.0,
                3.0,
                5.0,
                0.20
        );

        serverWorld.playSound(
                null,
                this.getX(),
                this.getY(),
                this.getZ(),
                SoundEvents.GENERIC_SPLASH,
                SoundSource.BLOCKS,
                3.0F,
                0.7F
        );

        this.discard();
    }

    @Override
    protected void explode() {
        // Intentionally empty.
        // Water TNT floods instead of exploding.
    }

    public boolean isFlooding() {
        return this.flooding;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public int getWaterPlaced() {
        return this.waterPlaced;
    }

    @Override
    public LivingEntity getOwner() {
        return this.owner;
    }
}
