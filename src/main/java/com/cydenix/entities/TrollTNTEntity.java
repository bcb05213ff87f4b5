/*
 * Replaces the TNT's detonation with one outcome chosen by a weighted roll out of 100. The
 * outcomes are a random-power blast, a delayed invisible copy, a fleeing or relocated copy, five
 * scattered vanilla TNT, twenty flung chickens, a small blast that hurls nearby entities upward,
 * or an 80-power blast. The fleeing and relocated copies carry trollCount one higher, which
 * shortens their fuse once it reaches MAX_TROLLS. A fake-dud copy skips the normal tick and blows
 * up on its own timer.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class TrollTNTEntity extends PrimedTnt {

    /**
     * Kept here and returned by getOwner; it is passed on to every copy and to the roulette TNT.
     */
    private LivingEntity owner;
    /**
     * Set only on copies made by fakeDud.
     */
    private boolean fakeDudMode = false;
    private int fakeDudTimer = 0;
    /**
     * Depth in a chain of runaway or teleported copies; each copy gets its parent's value plus
     * one.
     */
    private int trollCount = 0;
    private static final int MAX_TROLLS = 3;

    public TrollTNTEntity(EntityType<? extends TrollTNTEntity> type, Level world) {
        super(type, world);
    }

    public TrollTNTEntity(Level world, double x, double y, double z, @Nullable LivingEntity owner) {
        this(ModEntities.TROLL_TNT.get(), world);
        setPos(x, y, z);
        double angle = world.random.nextDouble() * Math.PI * 2.0;
        setDeltaMovement(-Math.sin(angle) * 0.02, 0.2, -Math.cos(angle) * 0.02);
        setFuse(80);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.owner = owner;
    }

    @Override
    public void tick() {
        // Dud mode skips the inherited tick, so the copy stays frozen and its normal fuse never
        // runs; the server counts down the timer and then a fixed 4.0 blast removes it.
        if (fakeDudMode) {
            setDeltaMovement(0, 0, 0);
            if (!level().isClientSide) {
                fakeDudTimer--;
                if (fakeDudTimer <= 0) {
                    level().explode(this, getX(), getY(0.0625), getZ(), 4.0F, Level.ExplosionInteraction.TNT);
                    this.discard();
                }
            }
            return;
        }
        super.tick();
    }

    /**
     * Picks one outcome from nextInt(100); on the client nothing happens.
     */
    protected void explode() {
        if (level().isClientSide) {
            return;
        }

        // The thresholds are cumulative: a roll of 37 fails < 20 and < 35 but passes < 50, giving
        // runAway.
        int roll = level().random.nextInt(100);

        // 20% Random explosion (2.0 – 20.0 power)
        if (roll < 20) {
            randomExplosion();
        }

        // 15% Fake dud
        else if (roll < 35) {
            fakeDud();
        }

        // 15% Run away
        else if (roll < 50) {
            runAway();
        }

        // 15% TNT roulette
        else if (roll < 65) {
            tntRoulette();
        }

        // 10% Chicken party
        else if (roll < 75) {
            chickenParty();
        }

        // 10% Entity launcher
        else if (roll < 85) {
            entityLauncher();
        }

        // 10% Teleport troll
        else if (roll < 95) {
            teleportTroll();
        }

        // 5% Jackpot explosion
        else {
            jackpotExplosion();
        }
    }

    private void randomExplosion() {
        // 2.0 plus up to 18.0 gives power in [2.0, 20.0).
        float power = 2.0F + level().random.nextFloat() * 18.0F;
        level().explode(this, getX(), getY(0.0625), getZ(), power, Level.ExplosionInteraction.TNT);
    }

    /**
     * Spawns an invisible, motionless copy at this position that blows up 60 ticks later from its
     * own tick.
     */
    private void fakeDud() {
        TrollTNTEntity delayed = new TrollTNTEntity(level(), getX(), getY(), getZ(), owner);
        delayed.fakeDudMode = true;
        delayed.fakeDudTimer = 60;
        delayed.setInvisible(true);
        delayed.setDeltaMovement(0, 0, 0);
        level().addFreshEntity(delayed);
    }

    private void runAway() {
        TrollTNTEntity runaway = new TrollTNTEntity(level(), getX(), getY() + 0.5, getZ(), owner);
        // A first runaway has count 1 and fuse 35; the third in a chain reaches 3 and gets 15.
        runaway.trollCount = this.trollCount + 1;

        double angle = level().random.nextDouble() * Math.PI * 2.0;
        // Horizontal speed of 0.9–1.5 in a random direction plus 0.6–1.0 upward throws the copy
        // clear of the spot.
        double speed = 0.9 + level().random.nextDouble() * 0.6;

        runaway.setDeltaMovement(
                Math.cos(angle) * speed,
                0.6 + level().random.nextDouble() * 0.4,
                Math.sin(angle) * speed
        );

        if (runaway.trollCount >= MAX_TROLLS) {
            runaway.setFuse(15);
        } else {
            runaway.setFuse(35);
        }

        level().addFreshEntity(runaway);
    }

    private void tntRoulette() {
        for (int i = 0; i < 5; i++) {
            // Five directions 72° apart, each jittered by up to ±0.275 radians, fan the children
            // out roughly evenly.
            double angle = (Math.PI * 2.0 * i) / 5.0;
            angle += (level().random.nextDouble() - 0.5) * 0.55;

            double speed = 0.45 + level().random.nextDouble() * 0.55;
            PrimedTnt child = new PrimedTnt(level(), getX(), getY() + 0.5, getZ(), owner);
            // Fuses of 15–54 ticks stagger the five blasts.
            child.setFuse(15 + level().random.nextInt(40));

            child.setDeltaMovement(
                    Math.cos(angle) * speed,
                    0.45 + level().random.nextDouble() * 0.75,
                    Math.sin(angle) * speed
            );

            level().addFreshEntity(child);
        }
    }

    private void chickenParty() {
        for (int i = 0; i < 20; i++) {
            // create may return null; that chicken is then skipped.
            Chicken chicken = EntityType.CHICKEN.create(level());
            if (chicken != null) {
                double offsetX = (level().random.nextDouble() - 0.5) * 3.0;
                double offsetZ = (level().random.nextDouble() - 0.5) * 3.0;
                chicken.setPos(getX() + offsetX, getY() + 0.5, getZ() + offsetZ);
                chicken.setDeltaMovement(
                        (level().random.nextDouble() - 0.5) * 1.0,
                        0.4 + level().random.nextDouble() * 0.8,
                        (level().random.nextDouble() - 0.5) * 1.0
                );
                level().addFreshEntity(chicken);
            }
        }
    }

    private void entityLauncher() {
        // The 2.0 blast runs first; the velocities set below replace whatever knockback it gave.
        level().explode(this, getX(), getY(0.0625), getZ(), 2.0F, Level.ExplosionInteraction.TNT);

        double radius = 12.0;
        AABB area = new AABB(
                getX() - radius, getY() - radius, getZ() - radius,
                getX() + radius, getY() + radius, getZ() + radius
        );

        // Cube of half-width 12 around the TNT, excluding this entity; any PrimedTnt, this class's
        // copies included, is left alone.
        List<Entity> entities = level().getEntities(this, area);
        for (Entity target : entities) {
            if (target instanceof PrimedTnt) {
                continue;
            }

            double dx = target.getX() - getX();
            double dz = target.getZ() - getZ();
            double distance = Math.sqrt(dx * dx + dz * dz);

            // An entity almost straight above or below has no usable horizontal direction, so a
            // random unit direction is used instead.
            if (distance < 0.1) {
                double randomAngle = level().random.nextDouble() * Math.PI * 2.0;
                dx = Math.cos(randomAngle);
                dz = Math.sin(randomAngle);
                distance = 1.0;
            }

            double pushX = (dx / distance) * 0.7;
            double pushZ = (dz / distance) * 0.7;

            target.setDeltaMovement(pushX, 2.8, pushZ);
            // Marks the entity so its new velocity is sent to clients, which players need for the
            // launch to take effect.
            target.hurtMarked = true;
        }
    }

    private void teleportTroll() {
        double angle = level().random.nextDouble() * Math.PI * 2.0;
        // The new spot is 8–20 blocks away horizontally and −3 to +3 blocks vertically.
        double distance = 8.0 + level().random.nextDouble() * 12.0;

        double newX = getX() + Math.cos(angle) * distance;
        double newZ = getZ() + Math.sin(angle) * distance;
        double newY = getY() + level().random.nextInt(7) - 3.0;

        // Keeps the new TNT at least 2 above the world's minimum height.
        if (newY < level().getMinBuildHeight() + 2.0) {
            newY = level().getMinBuildHeight() + 2.0;
        }

        TrollTNTEntity teleported = new TrollTNTEntity(level(), newX, newY, newZ, owner);
        teleported.trollCount = this.trollCount + 1;

        // Same chain rule as runAway but shorter: fuse 30, or 10 once the count reaches
        // MAX_TROLLS.
        if (teleported.trollCount >= MAX_TROLLS) {
            teleported.setFuse(10);
        } else {
            teleported.setFuse(30);
        }

        teleported.setDeltaMovement(0, 0.25, 0);
        level().addFreshEntity(teleported);
    }

    private void jackpotExplosion() {
        level().explode(this, getX(), getY(0.0625), getZ(), 80.0F, Level.ExplosionInteraction.TNT);
    }

    @Nullable
    @Override
    public LivingEntity getOwner() {
        return owner;
    }
}
