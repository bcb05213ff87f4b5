/*
 * Delays a very large blast and spreads it over many server ticks. When the primed entity
 * detonates on the server, it queues a task in a static list, and a Forge server-tick handler
 * advances that task once per tick until it reports completion. Each task first fires 20 clustered
 * blast groups, six ticks apart: the center plus rings of 4, 6 and 9 points. It then drills 9
 * vertical shafts, the center plus a ring of 8, by firing blasts at falling heights down to y = 2.
 * All positions are computed once in the task constructor, and the stage, indexes and countdown
 * timer carry progress from tick to tick.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class Mega9TNTEntity extends PrimedTnt {
    @Nullable
    private LivingEntity owner;

    /**
     * Power of every single blast the task fires through explodeAt.
     */
    private static final float EXPLOSION_POWER = 80.0f;

    /**
     * Horizontal offset of the satellite blasts around each point in explodeX200; it also sets how
     * far below the point the last blast goes.
     */
    private static final double X200_SPREAD = 14.0;
    /**
     * Distance of the four outer clusters from the central cluster in explodeX1000.
     */
    private static final double X1000_SPREAD = 50.0;

    /**
     * Ring radii are measured horizontally from the detonation point, and every ring stays at the
     * detonation height.
     */
    private static final double INNER_RING_RADIUS = 180.0;
    private static final double MIDDLE_RING_RADIUS = 360.0;
    private static final double OUTER_RING_RADIUS = 540.0;

    /**
     * The action tick comes on top of these waiting ticks, so groups fire every 6 ticks.
     */
    private static final int GROUP_DELAY = 5;
    /**
     * With DEPTH_DELAY the shaft blasts come every 3 ticks, each one this many blocks below the
     * last.
     */
    private static final double DEPTH_STEP = 35.0;
    private static final double BEDROCK_TARGET_Y = 2.0;
    private static final double DEPTH_RING_RADIUS = 120.0;
    private static final int DEPTH_DELAY = 2;

    public Mega9TNTEntity(EntityType<? extends Mega9TNTEntity> type, Level world) {
        super(type, world);
    }

    public Mega9TNTEntity(Level world, double x, double y, double z, @Nullable LivingEntity owner) {
        this(ModEntities.MEGA9_TNT.get(), world);
        this.setPos(x, y, z);

        // Picks a random horizontal direction at speed 0.02 with an upward push of 0.2, then sets
        // an 80-tick fuse.
        double angle = world.random.nextDouble() * Math.PI * 2.0D;
        this.setDeltaMovement(-Math.sin(angle) * 0.02D, 0.20D, -Math.cos(angle) * 0.02D);
        this.setFuse(80);

        // Sets the previous-tick position to the spawn point, so the first frame does not
        // interpolate from the entity's default position.
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.owner = owner;
    }

    protected void explode() {
        // Client copies never queue a task, and the pattern match also supplies the ServerLevel
        // the task needs.
        if (this.level().isClientSide) {
            return;
        }

        if (!(this.level() instanceof ServerLevel serverWorld)) {
            return;
        }

        // getY(0.0625) starts the sequence 1/16 of the entity's height above its base.
        Mega9ExplosionManager.startExplosion(
                serverWorld,
                this.getX(),
                this.getY(0.0625D),
                this.getZ()
        );
    }

    @Override
    @Nullable
    public LivingEntity getOwner() {
        return this.owner;
    }

    // Runs queued explosion sequences, spread over server ticks.
    @Mod.EventBusSubscriber(modid = "cydenix", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class Mega9ExplosionManager {
        /**
         * Shared by every level and every detonation, so several sequences can run at once, each
         * advanced once per tick in the order queued.
         */
        private static final List<Mega9ExplosionTask> TASKS = new ArrayList<>();

        public static void startExplosion(ServerLevel world, double x, double y, double z) {
            TASKS.add(new Mega9ExplosionTask(world, x, y, z));
        }

        @SubscribeEvent
        public static void onServerTick(TickEvent.ServerTickEvent event) {
            // Acts only in the END phase, so each task advances once per server tick and not
            // twice.
            if (event.phase != TickEvent.Phase.END) {
                return;
            }

            Iterator<Mega9ExplosionTask> iterator = TASKS.iterator();
            while (iterator.hasNext()) {
                Mega9ExplosionTask task = iterator.next();
                // Removal goes through the iterator so the list can shrink while it is being
                // walked.
                if (task.tick()) {
                    iterator.remove();
                }
            }
        }
    }

    private static class Mega9ExplosionTask {
        private static final int STAGE_MAIN = 0;
        private static final int STAGE_DEPTH = 1;
        private static final int STAGE_FINISHED = 2;

        private final ServerLevel world;
        private final double centerX;
        private final double centerY;
        private final double centerZ;

        /**
         * Holds 20 points in firing order: the center, then the 4, 6 and 9 ring points; shafts
         * holds the center plus 8 ring points.
         */
        private final List<ExplosionPoint> groups = new ArrayList<>();
        private final List<ExplosionPoint> shafts = new ArrayList<>();

        private int stage = STAGE_MAIN;
        private int groupIndex = 0;
        /**
         * Ticks left to wait before the next action; both stages use it.
         */
        private int timer = 0;

        private int shaftIndex = 0;
        /**
         * Height of the next blast in the current shaft; it is reset to centerY for each new
         * shaft.
         */
        private double currentDepthY;

        private Mega9ExplosionTask(ServerLevel world, double centerX, double centerY, double centerZ) {
            this.world = world;
            this.centerX = centerX;
            this.centerY = centerY;
            this.centerZ = centerZ;

            buildGroups();
            buildShafts();

            this.currentDepthY = this.centerY;
        }

        private void buildGroups() {
            groups.add(new ExplosionPoint(centerX, centerY, centerZ));

            // Example for the inner ring: count 4 with offset 0 gives angles 0°, 90°, 180° and
            // 270°, so the points are (cx+180, cz), (cx, cz+180), (cx−180, cz) and (cx, cz−180);
            // the 30° and 20° offsets rotate the other rings.
            addRing(groups, centerX, centerY, centerZ, INNER_RING_RADIUS, 4, 0.0D);
            addRing(groups, centerX, centerY, centerZ, MIDDLE_RING_RADIUS, 6, 30.0D);
            addRing(groups, centerX, centerY, centerZ, OUTER_RING_RADIUS, 9, 20.0D);
        }

        private void buildShafts() {
            shafts.add(new ExplosionPoint(centerX, centerY, centerZ));
            // Eight points, 45° apart from 22.5°, lie 120 blocks out from the center.
            addRing(shafts, centerX, centerY, centerZ, DEPTH_RING_RADIUS, 8, 22.5D);
        }

        // Returns true once the whole sequence has finished.
        private boolean tick() {
            if (stage == STAGE_MAIN) {
                tickMainExplosion();
                return false;
            }

            if (stage == STAGE_DEPTH) {
                tickDepthExplosion();
                return false;
            }

            // tickDepthExplosion sets STAGE_FINISHED and returns false that tick, so the task is
            // removed on the next tick.
            return true;
        }

        private void tickMainExplosion() {
            if (timer > 0) {
                timer--;
                return;
            }

            // After the last group fires, this branch runs once the timer runs out; it only
            // changes stage, and the depth stage waits GROUP_DELAY ticks before its first blast.
            if (groupIndex >= groups.size()) {
                stage = STAGE_DEPTH;
                shaftIndex = 0;
                currentDepthY = centerY;
                timer = GROUP_DELAY;
                return;
            }

            ExplosionPoint point = groups.get(groupIndex);
            explodeX1000(point.x, point.y, point.z);

            groupIndex++;
            timer = GROUP_DELAY;
        }

        // Drills each shaft downwards step by step until the bedrock target height.
        private void tickDepthExplosion() {
            if (timer > 0) {
                timer--;
                return;
            }

            if (shaftIndex >= shafts.size()) {
                stage = STAGE_FINISHED;
                return;
            }

            ExplosionPoint shaft = shafts.get(shaftIndex);

            // Example with centerY 70: blasts fire at 70 and 35, the next step gives 0, which is
            // clamped to 2, and this branch then fires at 2. Every shaft therefore ends with a
            // blast at exactly y = 2, and a start at or below 2 gives a single blast.
            if (currentDepthY <= BEDROCK_TARGET_Y) {
                explodeAt(shaft.x, BEDROCK_TARGET_Y, shaft.z);

                shaftIndex++;
                currentDepthY = centerY;
                timer = DEPTH_DELAY;
                return;
            }

            explodeAt(shaft.x, currentDepthY, shaft.z);

            currentDepthY -= DEPTH_STEP;

            // Clamping makes the next step land exactly on the target, so the branch above runs
            // and the shaft ends.
            if (currentDepthY < BEDROCK_TARGET_Y) {
                currentDepthY = BEDROCK_TARGET_Y;
            }

            timer = DEPTH_DELAY;
        }

        /**
         * Fires five clusters in a plus shape, 50 blasts per group and 1000 for the whole main
         * stage.
         */
        private void explodeX1000(double x, double y, double z) {
            explodeX200(x, y, z);

            explodeX200(x + X1000_SPREAD, y, z);
            explodeX200(x - X1000_SPREAD, y, z);
            explodeX200(x, y, z - X1000_SPREAD);
            explodeX200(x, y, z + X1000_SPREAD);
        }

        /**
         * Fires ten blasts: the center, eight at ±14 on x and z with vertical offsets of −5 to +5,
         * and one 14 blocks straight below.
         */
        private void explodeX200(double x, double y, double z) {
            explodeAt(x, y, z);

            explodeAt(x + X200_SPREAD, y + 2.0D, z);
            explodeAt(x - X200_SPREAD, y - 2.0D, z);
            explodeAt(x, y + 3.0D, z + X200_SPREAD);
            explodeAt(x, y - 3.0D, z - X200_SPREAD);

            explodeAt(x + X200_SPREAD, y + 5.0D, z - X200_SPREAD);
            explodeAt(x - X200_SPREAD, y - 5.0D, z + X200_SPREAD);

            explodeAt(x - X200_SPREAD, y + 4.0D, z - X200_SPREAD);
            explodeAt(x + X200_SPREAD, y - 4.0D, z + X200_SPREAD);

            explodeAt(x, y - X200_SPREAD, z);
        }

        private void explodeAt(double x, double y, double z) {
            // A null source entity means no entity is credited with the blast.
            world.explode(
                    null,
                    x,
                    y,
                    z,
                    EXPLOSION_POWER,
                    Level.ExplosionInteraction.TNT
            );
        }
    }

    /**
     * Appends count points evenly spaced on a circle of the given radius at height y; point i sits
     * at angle 2πi/count plus the offset converted to radians. A count of zero adds nothing.
     */
    private static void addRing(
            List<ExplosionPoint> list,
            double centerX,
            double y,
            double centerZ,
            double radius,
            int count,
            double phaseOffsetDegrees
    ) {
        double phaseOffset = Math.toRadians(phaseOffsetDegrees);

        for (int i = 0; i < count; i++) {
            double angle = Math.PI * 2.0D * i / count + phaseOffset;

            double x = centerX + Math.cos(angle) * radius;
            double z = centerZ + Math.sin(angle) * radius;

            list.add(new ExplosionPoint(x, y, z));
        }
    }

    /**
     * Immutable coordinate triple used for both group and shaft positions.
     */
    private static class ExplosionPoint {
        private final double x;
        private final double y;
        private final double z;

        private ExplosionPoint(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
