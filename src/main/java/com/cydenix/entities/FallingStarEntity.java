/*
 * Defines a falling-star projectile that steps along its own velocity each tick and explodes where
 * that path first meets a block. Each tick it checks the straight segment from its position to
 * position plus velocity; a miss moves it to the segment's end and lowers vertical speed a little,
 * and a hit moves it to the contact point. On the server the hit calls explodeStar, which runs a
 * block-breaking explosion, sounds, particles, scattered fire and a radial knockback on living
 * entities, then discards the entity. A synced final-star flag scales up every effect, and a tick
 * counter removes stars that never hit anything.
 */
package com.cydenix.entities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Proiettile "stella cadente": viaggia dritto, accelera leggermente verso il basso
 * ed esplode all'impatto.
 *  - NON usa gravità/Entity#move normale: gravità praticamente nulla.
 *  - Cade in linea quasi retta verso la velocità iniziale (deviazione leggera).
 *  - Scia di particelle che segue la traiettoria.
 *  - Esplosione con fuoco, onda d'urto ed effetti scenici.
 */
public class FallingStarEntity extends Entity {

    /**
     * Synced so client-side trail rendering can read the flag set on the server.
     */
    private static final EntityDataAccessor<Boolean> FINAL_STAR =
            SynchedEntityData.defineId(FallingStarEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Power is stored as an int in tenths, so setExplosionPower and getExplosionPower keep one
     * decimal place.
     */
    private static final EntityDataAccessor<Integer> EXPLOSION_POWER =
            SynchedEntityData.defineId(FallingStarEntity.class, EntityDataSerializers.INT);

    /**
     * Counts ticks lived, and is saved to NBT so a reloaded star keeps its elapsed lifetime.
     */
    private int life = 0;

    public FallingStarEntity(EntityType<? extends FallingStarEntity> type, Level level) {
        super(type, level);
        this.noPhysics = false;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(FINAL_STAR, false);
        // Default 40 reads back as power 4.0 through getExplosionPower.
        builder.define(EXPLOSION_POWER, 40); // 4.0F memorizzato come 40
    }

    public void setFinalStar(boolean value) {
        this.entityData.set(FINAL_STAR, value);
    }

    public boolean isFinalStar() {
        return this.entityData.get(FINAL_STAR);
    }

    public void setExplosionPower(float power) {
        // Rounds to the nearest tenth: 1.25 becomes 12.5, rounds to 13, and reads back as 1.3.
        this.entityData.set(EXPLOSION_POWER, Math.round(power * 10.0f)); // Moltiplica per 10 per preservare un decimale
    }

    public float getExplosionPower() {
        return this.entityData.get(EXPLOSION_POWER) / 10.0f;
    }

    @Override
    public void tick() {
        super.tick();

        life++;
        // The check comes after the increment, so a star that never hits lives 300 ticks and is
        // discarded on the 301st.
        if (life > 300) {
            this.discard();
            return;
        }

        Vec3 motion = this.getDeltaMovement();

        // sposta in linea (nessun ground-clamp)
        Vec3 pos = this.position();
        // Velocity is applied as a raw offset with no drag, so horizontal speed stays constant for
        // the whole flight.
        Vec3 targetPos = pos.add(motion);

        // collisione semplice: se c'è un blocco nel path, esplode
        BlockHitResult hit = this.level().clip(new ClipContext(pos, targetPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // COLLIDER with Fluid.NONE means only block collision shapes count, so the star passes
        // through water and lava.
        if (hit.getType() != HitResult.Type.MISS) {
            // impatto: esplodi
            Vec3 hitLocation = hit.getLocation();
            this.setPos(hitLocation.x, hitLocation.y, hitLocation.z);
            // Only the server explodes; on the client the entity stops here and does not move past
            // the contact point.
            if (!this.level().isClientSide) {
                explodeStar();
            }
            return;
        }

        // nessun impatto: avanza
        this.setPos(targetPos.x, targetPos.y, targetPos.z);
        // Vertical speed drops by 0.003 per tick, so after 100 ticks without impact it has fallen
        // by 0.3 blocks per tick.
        this.setDeltaMovement(motion.x, motion.y - 0.003, motion.z); // leggera gravità

        // addParticle is a client-side effect, so the trail is spawned only there.
        if (this.level().isClientSide) {
            spawnTrail();
        }
    }

    private void spawnTrail() {
        // Each loop pass adds an END_ROD and a FLAME particle at the same random offset, plus
        // SMOKE on even passes: a normal star gives 5, 5 and 3 per tick.
        int amount = isFinalStar() ? 14 : 5;
        double spread = isFinalStar() ? 0.7 : 0.25;
        for (int i = 0; i < amount; i++) {
            double ox = (this.random.nextDouble() - 0.5) * spread;
            double oy = (this.random.nextDouble() - 0.5) * spread;
            double oz = (this.random.nextDouble() - 0.5) * spread;

            this.level().addParticle(ParticleTypes.END_ROD, this.getX() + ox, this.getY() + oy, this.getZ() + oz, 0, 0, 0);
            this.level().addParticle(ParticleTypes.FLAME, this.getX() + ox, this.getY() + oy, this.getZ() + oz, 0, 0, 0);

            if (i % 2 == 0) {
                this.level().addParticle(ParticleTypes.SMOKE, this.getX() + ox, this.getY() + oy, this.getZ() + oz, 0, 0.01, 0);
            }
        }

        // Adds a flash every fourth tick, on top of the final star's denser trail.
        if (isFinalStar() && this.tickCount % 4 == 0) {
            this.level().addParticle(ParticleTypes.FLASH, this.getX(), this.getY(), this.getZ(), 0, 0, 0);
        }
    }

    private void explodeStar() {
        if (this.level().isClientSide) return;

        float power = this.getExplosionPower();
        double ex = this.getX();
        double ey = this.getY();
        double ez = this.getZ();
        // Captured before the explosion so fire is placed around the impact block.
        BlockPos impactPosition = this.blockPosition();

        // Fire flag is false; fire comes from createFire instead, which lets its amount and radius
        // follow the final-star flag.
        this.level().explode(this, ex, ey, ez, power, false, Level.ExplosionInteraction.TNT);

        this.level().playSound(null,
                this.getX(), this.getY(), this.getZ(),
                SoundEvents.GENERIC_EXPLODE, SoundSource.BLOCKS,
                isFinalStar() ? 8.0F : 3.5F,
                isFinalStar() ? 0.5F : 0.8F);

        if (isFinalStar()) {
            this.level().playSound(null,
                    this.getX(), this.getY(), this.getZ(),
                    SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 8.0F, 0.65F);
        }

        if (this.level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.EXPLOSION, ex, ey + 0.5, ez,
                    isFinalStar() ? 60 : 15,
                    isFinalStar() ? 5.0 : 1.5,
                    isFinalStar() ? 4.0 : 1.0,
                    isFinalStar() ? 5.0 : 1.5, 0.2);

            server.sendParticles(ParticleTypes.FLAME, ex, ey + 0.5, ez,
                    isFinalStar() ? 180 : 45,
                    isFinalStar() ? 7.0 : 2.0,
                    isFinalStar() ? 4.0 : 1.5,
                    isFinalStar() ? 7.0 : 2.0, 0.18);

            server.sendParticles(ParticleTypes.END_ROD, ex, ey + 1.0, ez,
                    isFinalStar() ? 150 : 35,
                    isFinalStar() ? 6.0 : 2.0,
                    isFinalStar() ? 5.0 : 2.0,
                    isFinalStar() ? 6.0 : 2.0, 0.25);

            server.sendParticles(ParticleTypes.LARGE_SMOKE, ex, ey + 1.0, ez,
                    isFinalStar() ? 120 : 30,
                    isFinalStar() ? 6.0 : 2.0,
                    isFinalStar() ? 4.0 : 1.5,
                    isFinalStar() ? 6.0 : 2.0, 0.08);

            if (isFinalStar()) {
                server.sendParticles(ParticleTypes.FLASH, ex, ey + 1.0, ez, 5, 2.0, 2.0, 2.0, 0);
                server.sendParticles(ParticleTypes.FIREWORK, ex, ey + 2.0, ez, 150, 8.0, 5.0, 8.0, 0.25);
            }
        }

        // Runs after the explosion, so the fire search sees terrain that is already cratered, and
        // the shockwave push adds to explosion knockback.
        createFire(impactPosition);
        createShockwave(ex, ey, ez);

        this.discard();
    }

    private void createFire(BlockPos center) {
        int fireCount = isFinalStar() ? 140 : 18;
        int radius = isFinalStar() ? 12 : 4;

        for (int i = 0; i < fireCount; i++) {
            // nextInt(2r+1) - r gives an offset from -r to r; with radius 4 that is 0..8 minus 4.
            int x = center.getX() + this.random.nextInt(radius * 2 + 1) - radius;
            int z = center.getZ() + this.random.nextInt(radius * 2 + 1) - radius;
            int y = center.getY() + this.random.nextInt(9) - 4;

            BlockPos firePos = new BlockPos(x, y, z);

            // Walks down at most 8 blocks to find an empty block resting on a non-empty one; if
            // none is found the attempt places no fire, so fewer than fireCount fires are
            // possible.
            for (int drop = 0; drop < 8; drop++) {
                BlockPos below = firePos.below();
                if (this.level().isEmptyBlock(firePos) && !this.level().isEmptyBlock(below)) {
                    this.level().setBlockAndUpdate(firePos, Blocks.FIRE.defaultBlockState());
                    break;
                }
                firePos = firePos.below();
            }
        }
    }

    private void createShockwave(double cx, double cy, double cz) {
        double radius = isFinalStar() ? 30.0 : 12.0;
        AABB box = new AABB(cx - radius, cy - radius, cz - radius, cx + radius, cy + radius, cz + radius);
        // The box is a cube, so entities in its corners are dropped by the distance check below.
        List<LivingEntity> list = this.level().getEntitiesOfClass(LivingEntity.class, box);

        for (LivingEntity e : list) {
            double dx = e.getX() - cx;
            double dy = e.getY() - cy;
            double dz = e.getZ() - cz;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (dist > radius) continue;

            // The floor of 0.1 keeps later distance-based values finite for an entity standing at
            // the center.
            dist = Math.max(dist, 0.1);

            // Strength falls off linearly: for a final star 15 blocks away, factor 0.5 gives 3.5 ×
            // 0.9 = 3.15, and a normal star ranges from about 1.96 at the center to 0.56 at its
            // 12-block edge.
            double factor = 1.0 - Math.min(dist / radius, 1.0);
            double power = isFinalStar() ? 3.5 : 1.4;
            power *= (0.4 + factor);

            double horiz = Math.sqrt(dx * dx + dz * dz);
            // Avoids dividing by zero for entities straight above or below; such an entity gets a
            // horizontal push of at most 10 × power along the sign of its offset, plus the fixed
            // upward push.
            horiz = Math.max(horiz, 0.1);

            e.push((dx / horiz) * power, isFinalStar() ? 1.5 : 0.55, (dz / horiz) * power);
            // Flags the entity so its new velocity is sent to clients.
            e.hurtMarked = true;
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag nbt) {
        nbt.putBoolean("FinalStar", isFinalStar());
        // Saved as the float value, which readAdditionalSaveData passes back through the tenths
        // rounding.
        nbt.putFloat("ExplosionPower", getExplosionPower());
        nbt.putInt("Life", life);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag nbt) {
        // Missing keys leave the synced defaults and the zero lifetime counter unchanged.
        if (nbt.contains("FinalStar")) setFinalStar(nbt.getBoolean("FinalStar"));
        if (nbt.contains("ExplosionPower")) setExplosionPower(nbt.getFloat("ExplosionPower"));
        if (nbt.contains("Life")) life = nbt.getInt("Life");
    }

}
