/*
 * Drives a TNT that does not explode but rises on a rocket trail, hovers, and then rains 50 waves
 * of falling stars around the point where it left the ground. tick dispatches on the launching and
 * starfallStarted flags. The entity burns a normal fuse until it reaches LAUNCH_FUSE, climbs under
 * power for LAUNCH_DURATION ticks, then waits and spawns waves at a shrinking interval. After the
 * last wave it adds one finale star and discards itself. eventX/Y/Z anchor every star's target,
 * and all phase counters go into saved data so a reload resumes mid-sequence.
 */
package com.cydenix.entities;

import com.cydenix.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;

public class StarfallTNTEntity extends PrimedTnt {

    /**
     * Phase flags: both false means the fuse is burning, launching alone means climbing, and
     * starfallStarted means waves; tick tests them in that order.
     */
    private boolean launching = false;
    private boolean starfallStarted = false;

    private int launchTicks = 0;
    private int starfallTimer = 0;
    private int currentWave = 0;
    private int preStarfallTimer = 0;

    /**
     * With getWaveDelay, the 50 waves take 10×10 + 10×8 + 10×7 + 10×6 + 10×5 = 360 ticks after the
     * pre-starfall delay.
     */
    private static final int TOTAL_WAVES = 50;
    /**
     * The launch starts at this fuse value; from the constructor's fuse of 80 that is after 35
     * ticks of normal burning.
     */
    private static final int LAUNCH_FUSE = 45;
    private static final int LAUNCH_DURATION = 35;
    private static final int PRE_STARFALL_DELAY = 30;

    /**
     * Starfall ground point: first the spawn position, then overwritten by beginLaunch with the
     * position at lift-off, so stars target where the TNT actually rose from.
     */
    private double eventX;
    private double eventY;
    private double eventZ;

    public StarfallTNTEntity(EntityType<? extends StarfallTNTEntity> type, Level world) {
        super(type, world);
    }

    public StarfallTNTEntity(Level world, double x, double y, double z, @Nullable LivingEntity owner) {
        this(ModEntities.STARFALL_TNT.get(), world);
        setPos(x, y, z);

        // Small random horizontal drift plus 0.20 upward gives the usual primed-TNT pop before the
        // 80-tick fuse.
        double angle = world.random.nextDouble() * Math.PI * 2.0;
        setDeltaMovement(-Math.sin(angle) * 0.02, 0.20, -Math.cos(angle) * 0.02);

        setFuse(80);

        this.eventX = x;
        this.eventY = y;
        this.eventZ = z;
    }

    @Override
    public void tick() {
        // The inherited tick is never called, so the base fuse never detonates this entity; the
        // class runs its own physics and phase changes instead.
        if (!launching && !starfallStarted) {
            normalTNTTick();
            return;
        }

        if (launching && !starfallStarted) {
            launchTick();
            return;
        }

        starfallTick();
    }

    private void normalTNTTick() {
        // Reproduces falling-TNT physics by hand: gravity 0.04, drag 0.98, and on ground a bounce
        // that keeps 70% of horizontal motion and reverses half the vertical.
        if (!isNoGravity()) {
            setDeltaMovement(getDeltaMovement().add(0.0, -0.04, 0.0));
        }

        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.98));

        if (this.onGround()) {
            setDeltaMovement(getDeltaMovement().multiply(0.7, -0.5, 0.7));
        }

        // The fuse is decremented here rather than by the base class; starting at 80, it reaches
        // 45 on the 35th call, which starts the launch.
        int fuse = getFuse() - 1;
        setFuse(fuse);

        if (level().isClientSide) {
            level().addParticle(ParticleTypes.SMOKE, getX(), getY() + 0.5, getZ(), 0.0, 0.0, 0.0);
        }

        if (fuse <= LAUNCH_FUSE) {
            beginLaunch();
        }
    }

    /**
     * Runs on the tick the fuse drops to LAUNCH_FUSE; setting launching sends later ticks to
     * launchTick. Gravity is switched off so that only launchTick's speed drives the climb.
     */
    private void beginLaunch() {
        launching = true;
        launchTicks = 0;

        eventX = getX();
        eventY = getY();
        eventZ = getZ();

        setNoGravity(true);
        setDeltaMovement(0.0, 0.65, 0.0);

        // Played on the server with a null player, so every nearby client hears it.
        if (!level().isClientSide) {
            level().playSound(
                    null,
                    blockPosition(),
                    SoundEvents.FIREWORK_ROCKET_LAUNCH,
                    SoundSource.BLOCKS,
                    3.0F,
                    0.65F
            );
        }
    }

    private void launchTick() {
        launchTicks++;

        // Speed grows by 0.018 per tick: tick 1 moves 0.668 blocks and tick 35 moves 1.28, about
        // 22.75 + 11.34 ≈ 34.1 blocks in total if nothing blocks the path.
        double speed = 0.65 + launchTicks * 0.018;
        setDeltaMovement(0.0, speed, 0.0);
        move(MoverType.SELF, getDeltaMovement());

        if (level().isClientSide) {
            for (int i = 0; i < 12; i++) {
                double spread = 0.35;
                // Offsets of up to ±0.175 blocks widen the trail, and the downward particle
                // velocities make it stream behind the rising TNT.
                double ox = (random.nextDouble() - 0.5) * spread;
                double oz = (random.nextDouble() - 0.5) * spread;

                level().addParticle(ParticleTypes.END_ROD,
                        getX() + ox, getY(), getZ() + oz,
                        0.0, -0.08, 0.0);

                level().addParticle(ParticleTypes.FLAME,
                        getX() + ox, getY(), getZ() + oz,
                        0.0, -0.15, 0.0);

                level().addParticle(ParticleTypes.CLOUD,
                        getX() + ox, getY() - 0.5, getZ() + oz,
                        0.0, -0.1, 0.0);
            }

            if (launchTicks % 3 == 0) {
                level().addParticle(ParticleTypes.FLASH, getX(), getY(), getZ(), 0.0, 0.0, 0.0);
            }
        }

        // After 35 climb ticks the entity moves to the starfall phase instead of being removed.
        if (launchTicks >= LAUNCH_DURATION) {
            disappearIntoSky();
        }
    }

    /**
     * Resets the counters so the pre-delay and wave count start from zero, and stops motion; the
     * entity stays in the world, hovering at the top of its climb.
     */
    private void disappearIntoSky() {
        launching = false;
        starfallStarted = true;
        preStarfallTimer = 0;
        starfallTimer = 0;
        currentWave = 0;

        setDeltaMovement(0.0, 0.0, 0.0);

        if (!level().isClientSide) {
            level().playSound(
                    null,
                    blockPosition(),
                    SoundEvents.LIGHTNING_BOLT_THUNDER,
                    SoundSource.WEATHER,
                    5.0F,
                    1.4F
            );

            level().playSound(
                    null,
                    blockPosition(),
                    SoundEvents.FIREWORK_ROCKET_LARGE_BLAST,
                    SoundSource.BLOCKS,
                    4.0F,
                    0.7F
            );
        }

        if (level().isClientSide) {
            // Forty END_ROD particles, each velocity component within ±0.75, make a burst at the
            // peak.
            for (int i = 0; i < 40; i++) {
                double vx = (random.nextDouble() - 0.5) * 1.5;
                double vy = (random.nextDouble() - 0.5) * 1.5;
                double vz = (random.nextDouble() - 0.5) * 1.5;

                level().addParticle(ParticleTypes.END_ROD, getX(), getY(), getZ(), vx, vy, vz);
            }

            level().addParticle(ParticleTypes.FLASH, getX(), getY(), getZ(), 0.0, 0.0, 0.0);
        }
    }

    private void starfallTick() {
        // Motion is zeroed every tick on both sides so the hovering entity holds still; only the
        // server goes on to spawn waves.
        setDeltaMovement(0.0, 0.0, 0.0);

        if (level().isClientSide) {
            return;
        }

        // The first wave comes 30 + 10 = 40 ticks after the peak: 30 ticks here, then 10 ticks of
        // starfallTimer.
        if (preStarfallTimer < PRE_STARFALL_DELAY) {
            preStarfallTimer++;
            return;
        }

        starfallTimer++;

        // The delay is looked up before currentWave is incremented, so waves 1–10 each wait 10
        // ticks, waves 11–20 wait 8, and so on.
        if (starfallTimer >= getWaveDelay()) {
            starfallTimer = 0;
            currentWave++;

            spawnWave(currentWave);

            // After wave 50 the finale star is added and this entity is discarded, ending the
            // sequence without any blast of its own.
            if (currentWave >= TOTAL_WAVES) {
                spawnFinale();
                discard();
            }
        }
    }

    private int getWaveDelay() {
        if (currentWave < 10) return 10;
        if (currentWave < 20) return 8;
        if (currentWave < 30) return 7;
        if (currentWave < 40) return 6;
        return 5;
    }

    private void spawnWave(int wave) {
        int starCount;
        double radius;
        double minHeight;
        double maxHeight;
        float power;

        // Five bands of ten waves raise star count, height and power; each band's radius starts
        // where the last ended, e.g. wave 10 gives 15 + 12 = 27, wave 11 gives 28.8, wave 50 gives
        // 110.
        if (wave <= 10) {
            starCount = 5 + random.nextInt(4);
            radius = 15.0 + wave * 1.20;
            minHeight = 35.0;
            maxHeight = 50.0;
            power = 4.5F;
        } else if (wave <= 20) {
            starCount = 7 + random.nextInt(5);
            radius = 27.0 + (wave - 10) * 1.80;
            minHeight = 40.0;
            maxHeight = 60.0;
            power = 5.0F;
        } else if (wave <= 30) {
            starCount = 9 + random.nextInt(6);
            radius = 45.0 + (wave - 20) * 2.00;
            minHeight = 45.0;
            maxHeight = 70.0;
            power = 5.5F;
        } else if (wave <= 40) {
            starCount = 12 + random.nextInt(7);
            radius = 65.0 + (wave - 30) * 2.00;
            minHeight = 50.0;
            maxHeight = 80.0;
            power = 6.0F;
        } else {
            starCount = 15 + random.nextInt(8);
            radius = 85.0 + (wave - 40) * 2.50;
            minHeight = 55.0;
            maxHeight = 100.0;
            power = 6.5F;
        }

        for (int i = 0; i < starCount; i++) {
            spawnStar(radius, minHeight, maxHeight, power, false);
        }

        // Every fifth wave adds one big star inside 75% of the radius, 20–25 blocks higher, with
        // power 8 + wave × 0.1: 8.5 at wave 5, 13 at wave 50.
        if (wave % 5 == 0) {
            spawnStar(radius * 0.75, minHeight + 20.0, maxHeight + 25.0, 8.0F + wave * 0.10F, true);
        }

        // Every tenth wave also adds 10 normal stars packed into the inner 55% of the radius, on
        // top of the big star from the check above.
        if (wave % 10 == 0) {
            for (int i = 0; i < 10; i++) {
                spawnStar(radius * 0.55, minHeight, maxHeight, power, false);
            }
        }
    }

    /**
     * Picks a target on the disc of the given radius around the event point and spawns a
     * FallingStarEntity 15–50 blocks to one side, minHeight–maxHeight above event height. Its
     * velocity aims straight at the target at event height.
     */
    private void spawnStar(double radius, double minHeight, double maxHeight, float power, boolean big) {
        double angle = random.nextDouble() * Math.PI * 2.0;
        // Taking the square root of the random value spreads targets evenly over the disc's area
        // instead of bunching them near the centre.
        double distance = Math.sqrt(random.nextDouble()) * radius;

        double targetX = eventX + Math.cos(angle) * distance;
        double targetZ = eventZ + Math.sin(angle) * distance;
        double height = minHeight + random.nextDouble() * (maxHeight - minHeight);

        double entryAngle = random.nextDouble() * Math.PI * 2.0;
        double sideways = 15.0 + random.nextDouble() * 35.0;

        double spawnX = targetX + Math.cos(entryAngle) * sideways;
        double spawnZ = targetZ + Math.sin(entryAngle) * sideways;
        // Spawn height is capped at 250 absolute, so near that height a star starts lower than its
        // band's range.
        double spawnY = Math.min(250.0, eventY + height);

        FallingStarEntity star = new FallingStarEntity(ModEntities.FALLING_STAR.get(), level());
        star.setPos(spawnX, spawnY, spawnZ);
        star.setExplosionPower(power);
        star.setFinalStar(big);

        double dx = targetX - spawnX;
        double dy = eventY - spawnY;
        double dz = targetZ - spawnZ;

        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Guards the divisions below against a near-zero direction vector.
        if (length < 0.001) {
            length = 1.0;
        }

        // Big stars fly at 0.85 blocks per tick; normal stars fly at 1.15–1.70.
        double speed = big ? 0.85 : (1.15 + random.nextDouble() * 0.55);
        star.setDeltaMovement((dx / length) * speed, (dy / length) * speed, (dz / length) * speed);

        level().addFreshEntity(star);
    }

    /**
     * One power-16 final star, placed 45 blocks off on X and Z and up to 120 blocks up (capped at
     * 250), flies at 0.85 per tick toward the event point; it is spawned on the tick this entity
     * is discarded.
     */
    private void spawnFinale() {
        FallingStarEntity finalStar = new FallingStarEntity(ModEntities.FALLING_STAR.get(), level());

        finalStar.setPos(eventX + 45.0, Math.min(250.0, eventY + 120.0), eventZ + 45.0);
        finalStar.setFinalStar(true);
        finalStar.setExplosionPower(16.0F);

        double dx = eventX - finalStar.getX();
        double dy = eventY - finalStar.getY();
        double dz = eventZ - finalStar.getZ();

        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length < 0.001) {
            length = 1.0;
        }

        double speed = 0.85;
        finalStar.setDeltaMovement((dx / length) * speed, (dy / length) * speed, (dz / length) * speed);

        level().addFreshEntity(finalStar);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag nbt) {
        // All phase state is written here; without it, a reloaded entity would come back with both
        // flags false and resume the fuse-burning phase.
        super.addAdditionalSaveData(nbt);
        nbt.putBoolean("Launching", launching);
        nbt.putBoolean("StarfallStarted", starfallStarted);
        nbt.putInt("LaunchTicks", launchTicks);
        nbt.putInt("StarfallTimer", starfallTimer);
        nbt.putInt("CurrentWave", currentWave);
        nbt.putInt("PreStarfallTimer", preStarfallTimer);
        nbt.putDouble("EventX", eventX);
        nbt.putDouble("EventY", eventY);
        nbt.putDouble("EventZ", eventZ);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag nbt) {
        super.readAdditionalSaveData(nbt);
        launching = nbt.getBoolean("Launching");
        starfallStarted = nbt.getBoolean("StarfallStarted");
        launchTicks = nbt.getInt("LaunchTicks");
        starfallTimer = nbt.getInt("StarfallTimer");
        currentWave = nbt.getInt("CurrentWave");
        preStarfallTimer = nbt.getInt("PreStarfallTimer");
        eventX = nbt.getDouble("EventX");
        eventY = nbt.getDouble("EventY");
        eventZ = nbt.getDouble("EventZ");
    }

    public boolean isStarfallStarted() {
        return starfallStarted;
    }

    public boolean isLaunching() {
        return launching;
    }
}
