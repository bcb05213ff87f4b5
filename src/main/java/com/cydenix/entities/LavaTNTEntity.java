/*
 * Primed TNT variant that never explodes. After an 80-tick arming phase it becomes an invisible,
 * motionless flood source and fills a connected region with lava over many ticks. tick runs the
 * arming phase until startFlood seeds a breadth-first queue. Each later tick calls processFlood,
 * which places up to 180 lava blocks and enqueues neighbours through tryAddNeighbor. The queue,
 * visited set, height limit and the flooding and finished flags persist across ticks, and
 * finishFlood ends the run and discards the entity.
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

public class LavaTNTEntity extends PrimedTnt {
    private LivingEntity owner;

    /**
     * Arming length; tick starts the flood once age reaches 79.
     */
    private static final int ACTIVATION_TIME = 80;
    /**
     * Budget of lava placements per tick; positions already holding lava are passed through
     * without using it.
     */
    private static final int LAVA_PER_TICK = 180;
    /**
     * Cap on the visited set, which also counts rejected positions.
     */
    private static final int MAX_FLOOD_BLOCKS = 200_000;

    /**
     * Counts arming ticks and stops advancing once flooding begins.
     */
    private int age = 0;
    private boolean flooding = false;
    private boolean finished = false;

    // Literal rule: lava can never rise above the Y where the trigger happened.
    private int maximumFloodY;

    private int lavaPlaced = 0;

    private final Queue<BlockPos> floodQueue = new ArrayDeque<>();
    /**
     * Packed asLong keys of every position ever queued or rejected, so each position is examined
     * once for the whole flood.
     */
    private final Set<Long> visited = new HashSet<>();

    public LavaTNTEntity(EntityType<? extends LavaTNTEntity> type, Level world) {
        super(type, world);
    }

    public LavaTNTEntity(Level world, double x, double y, double z, LivingEntity owner) {
        this(ModEntities.LAVA_TNT.get(), world);

        this.setPos(x, y, z);

        double angle = world.random.nextDouble() * Math.PI * 2.0D;
        this.setDeltaMovement(-Math.sin(angle) * 0.02D, 0.2D, -Math.cos(angle) * 0.02D);

        // Long fuse so the parent countdown cannot finish during arming; tick overwrites it each
        // arming tick.
        this.setFuse(6000);

        this.xo = x;
        this.yo = y;
        this.zo = z;

        this.owner = owner;
    }

    @Override
    public void tick() {
        // The parent tick still decrements the fuse and moves the entity every tick, including
        // during the flood.
        super.tick();

        if (this.level().isClientSide) {
            return;
        }

        if (!(this.level() instanceof ServerLevel)) {
            return;
        }

        if (this.finished) {
            return;
        }

        ServerLevel serverWorld = (ServerLevel) this.level();

        if (!this.flooding) {
            this.age++;

            // Worked: age 1 gives fuse 79 and age 79 gives 1, and startFlood resets it to 6000 in
            // that same tick. Starting any later would let the next parent tick reach zero and
            // remove the entity with no lava placed, since explode here does nothing.
            this.setFuse(Math.max(1, ACTIVATION_TIME - this.age));

            if (this.age % 2 == 0) {
                serverWorld.sendParticles(
                        ParticleTypes.FLAME,
                        this.getX(),
                        this.getY() + 0.5D,
                        this.getZ(),
                        8,
                        0.45D,
                        0.45D,
                        0.45D,
                        0.05D
                );

                serverWorld.sendParticles(
                        ParticleTypes.SMOKE,
                        this.getX(),
                        this.getY() + 0.5D,
                        this.getZ(),
                        5,
                        0.35D,
                        0.35D,
                        0.35D,
                        0.03D
                );
            }

            if (this.age >= ACTIVATION_TIME - 1) {
                startFlood(serverWorld);
            }

            return;
        }

        processFlood(serverWorld);
    }

    private void startFlood(ServerLevel serverWorld) {
        if (this.flooding) {
            return;
        }

        this.flooding = true;

        // The TNT disappears, but this entity remains alive to run the lava flood.
        this.setInvisible(true);
        // With no gravity and zero motion the entity holds still while the parent tick keeps
        // running.
        this.setNoGravity(true);
        this.setDeltaMovement(0.0D, 0.0D, 0.0D);
        // Sets the flood's time budget before the parent countdown ends it.
        this.setFuse(6000);

        BlockPos start = BlockPos.containing(this.getX(), this.getY(), this.getZ());

        // Hard limit: lava may run sideways or down,
        // but it is never allowed to rise above this starting Y.
        this.maximumFloodY = start.getY();

        // Seeds skip the occupancy test here; processFlood applies it when they are polled.
        addFloodNode(start);
        addFloodNode(start.below());

        serverWorld.sendParticles(
                ParticleTypes.FLAME,
                this.getX(),
                this.getY(),
                this.getZ(),
                100,
                3.0D,
                3.0D,
                3.0D,
                0.20D
        );

        serverWorld.sendParticles(
                ParticleTypes.SMOKE,
                this.getX(),
                this.getY(),
                this.getZ(),
                80,
                3.0D,
                3.0D,
                3.0D,
                0.15D
        );

        serverWorld.playSound(
                null,
                this.getX(),
                this.getY(),
                this.getZ(),
                SoundEvents.LAVA_POP,
                SoundSource.BLOCKS,
                4.0F,
                0.55F
        );
    }

    private void processFlood(ServerLevel serverWorld) {
        int changedThisTick = 0;

        // The queue is first-in first-out, so lava spreads breadth-first in steps outward from the
        // seeds.
        while (changedThisTick < LAVA_PER_TICK && !this.floodQueue.isEmpty()) {
            BlockPos current = this.floodQueue.poll();

            // Nothing at or below Y 0 is filled.
            if (current.getY() <= 0) {
                continue;
            }

            // Backstop: never place above the maximum Y.
            if (current.getY() > this.maximumFloodY) {
                continue;
            }

            BlockState currentState = serverWorld.getBlockState(current);

            // Absolute rule: do not fill or overwrite bedrock.
            if (currentState.getBlock() == Blocks.BEDROCK) {
                continue;
            }

            if (!canLavaOccupy(serverWorld, current, currentState)) {
                continue;
            }

            // Existing lava is still expanded from but not counted.
            if (currentState.getBlock() != Blocks.LAVA) {
                // UPDATE_CLIENTS sends the change to clients without the neighbour notifications
                // that UPDATE_ALL adds.
                serverWorld.setBlock(current, Blocks.LAVA.defaultBlockState(), Block.UPDATE_CLIENTS);
                this.lavaPlaced++;
                changedThisTick++;
            }

            // Prioritized outward-down flood.
            tryAddNeighbor(serverWorld, current.below());
            tryAddNeighbor(serverWorld, current.north());
            tryAddNeighbor(serverWorld, current.south());
            tryAddNeighbor(serverWorld, current.east());
            tryAddNeighbor(serverWorld, current.west());

            // Allowed only if it does not rise above the maximum Y.
            BlockPos above = current.above();

            if (above.getY() <= this.maximumFloodY) {
                tryAddNeighbor(serverWorld, above);
            }

            // Checked after each expansion; whatever is still queued is abandoned.
            if (this.visited.size() >= MAX_FLOOD_BLOCKS) {
                finishFlood(serverWorld);
                return;
            }
        }

        // An empty queue means the region is closed off by solid blocks, bedrock, Y 0 or the
        // height limit.
        if (this.floodQueue.isEmpty()) {
            finishFlood(serverWorld);
        }
    }

    /**
     * Every position checked is added to visited whether accepted or not, so a rejected spot is
     * never re-read, even if it later becomes free.
     */
    private void tryAddNeighbor(ServerLevel serverWorld, BlockPos pos) {
        if (pos.getY() <= 0) {
            return;
        }

        if (pos.getY() > this.maximumFloodY) {
            return;
        }

        long key = pos.asLong();

        if (this.visited.contains(key)) {
            return;
        }

        BlockState state = serverWorld.getBlockState(pos);

        if (state.getBlock() == Blocks.BEDROCK) {
            this.visited.add(key);
            return;
        }

        if (!canLavaOccupy(serverWorld, pos, state)) {
            this.visited.add(key);
            return;
        }

        this.visited.add(key);
        this.floodQueue.offer(pos.immutable());
    }

    /**
     * Air, lava or any block without a collision shape can be filled, so only collidable blocks
     * bound the flood.
     */
    private boolean canLavaOccupy(ServerLevel serverWorld, BlockPos pos, BlockState state) {
        if (state.isAir()) {
            return true;
        }

        if (state.getBlock() == Blocks.LAVA) {
            return true;
        }

        if (state.getCollisionShape(serverWorld, pos).isEmpty()) {
            return true;
        }

        return false;
    }

    private void addFloodNode(BlockPos pos) {
        if (pos.getY() <= 0) {
            return;
        }

        long key = pos.asLong();

        // Set.add returns false for a known key, so a seed is queued at most once.
        if (this.visited.add(key)) {
            this.floodQueue.offer(pos.immutable());
        }
    }

    private void finishFlood(ServerLevel serverWorld) {
        if (this.finished) {
            return;
        }

        // Set before discard, so any further tick call returns early.
        this.finished = true;

        serverWorld.sendParticles(
                ParticleTypes.FLAME,
                this.getX(),
                this.getY(),
                this.getZ(),
                80,
                5.0D,
                3.0D,
                5.0D,
                0.20D
        );

        serverWorld.sendParticles(
                ParticleTypes.SMOKE,
                this.getX(),
                this.getY(),
                this.getZ(),
                60,
                5.0D,
                3.0D,
                5.0D,
                0.15D
        );

        serverWorld.playSound(
                null,
                this.getX(),
                this.getY(),
                this.getZ(),
                SoundEvents.LAVA_POP,
                SoundSource.BLOCKS,
                3.0F,
                0.65F
        );

        this.discard();
    }

    protected void explode() {
        // This TNT does not explode; it runs the custom lava flood instead.
    }

    public boolean isFlooding() {
        return this.flooding;
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * Counts only positions converted to lava, not ones that already held it.
     */
    public int getLavaPlaced() {
        return this.lavaPlaced;
    }

    @Override
    public LivingEntity getOwner() {
        return this.owner;
    }
}
