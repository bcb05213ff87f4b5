package com.cydenix.entities;

import com.cydenix.ModEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * ChunkBusterTNT — distruttore di chunk. TNT volante con fuse 80 tick.
 * All'esplosione: rimane fermo, invisibile, e distrugge le 16x16 colonne
 * del chunk in cui si trova (dall'alto verso il basso, fino al fondo del mondo).
 * Throughput: BLOCKS_PER_TICK blocchi/tick per evitare lag.
 */
public class ChunkBusterTNTEntity extends PrimedTnt {

    /**
     * Clearing runs over several ticks. At most 256 columns are cleared, and each column is as
     * tall as the part between its start height and the world bottom. For example, 256 columns of
     * 384 blocks each give 98,304 positions, which takes about 5 ticks at 20000 per tick.
     */
    private static final int FUSE_TIME = 80;
    private static final int BLOCKS_PER_TICK = 20000;

    @Nullable
    private LivingEntity owner;
    private boolean activated = false;
    private boolean finished = false;

    // Stato distruzione chunk
    private int chunkStartX;
    private int chunkStartZ;
    private int chunkEndX;
    private int chunkEndZ;

    // Stato scansione orizzontale (X/Z)
    private int scanX;
    private int scanZ;

    // Stato per ogni colonna (Y dall'alto verso il basso)
    private boolean processingColumn = false;
    private int currentColumnX;
    private int currentColumnY;
    private int currentColumnZ;

    // Stats
    private long destroyedBlocks = 0;

    public ChunkBusterTNTEntity(EntityType<? extends ChunkBusterTNTEntity> type, Level level) {
        super(type, level);
        this.setFuse(FUSE_TIME);
    }

    public ChunkBusterTNTEntity(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
        this(ModEntities.CHUNK_BUSTER_TNT.get(), level);
        this.setPos(x, y, z);
        double angle = level.random.nextDouble() * Math.PI * 2;
        this.setDeltaMovement(-Math.sin(angle) * 0.02, 0.2, -Math.cos(angle) * 0.02);
        this.setFuse(FUSE_TIME);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.owner = owner;
    }

    @Override
    public void tick() {
        // Only baseTick runs, so PrimedTnt's own movement and fuse explosion never happen. Both
        // are done in this method instead.
        this.baseTick();

        if (finished) {
            return;
        }

        // Once activated, the entity stays where it is every tick until finishChunkBuster discards
        // it.
        if (activated) {
            // Fermo in aria durante la distruzione
            this.setDeltaMovement(Vec3.ZERO);
            this.setNoGravity(true);

            if (this.level() instanceof ServerLevel serverLevel) {
                destroyChunkProgressively(serverLevel);
            }
            return;
        }

        // Fisica volo
        if (!this.isNoGravity()) {
            this.setDeltaMovement(this.getDeltaMovement().add(0, -0.04, 0));
        }
        this.move(MoverType.SELF, this.getDeltaMovement());
        this.setDeltaMovement(this.getDeltaMovement().scale(0.98));

        if (this.onGround()) {
            Vec3 vel = this.getDeltaMovement();
            this.setDeltaMovement(vel.x * 0.7, vel.y * -0.5, vel.z * 0.7);
        }

        // The particle check below uses the fuse value from before the decrement. The activation
        // check uses the value after it.
        int fuse = this.getFuse();
        if (fuse > 0) {
            this.setFuse(fuse - 1);
        }

        // Particelle portale minaccioso (da fuse 30 in poi)
        if (this.level() instanceof ServerLevel serverLevel) {
            // Portal particles appear for fuse values 30 down to 1, on even ticks only.
            if (fuse <= 30 && fuse > 0 && this.tickCount % 2 == 0) {
                serverLevel.sendParticles(
                        ParticleTypes.PORTAL,
                        this.getX(), this.getY() + 0.5, this.getZ(),
                        8, 0.8, 0.8, 0.8, 0.08);
            }
        }

        if (this.getFuse() <= 0) {
            if (!this.level().isClientSide) {
                activateChunkBuster();
            }
        } else {
            this.level().addParticle(ParticleTypes.SMOKE,
                    this.getX(), this.getY() + 0.5, this.getZ(), 0, 0, 0);
        }
    }

    /**
     * Any trigger is routed to the progressive chunk clear instead of a normal blast. Nothing
     * happens on the client.
     */
    protected void explode() {
        if (!this.level().isClientSide) {
            activateChunkBuster();
        }
    }

    private void activateChunkBuster() {
        // Repeated triggers are ignored, so the scan state set below is never reset halfway
        // through.
        if (activated || finished) return;
        if (!(this.level() instanceof ServerLevel serverLevel)) return;

        activated = true;
        this.setInvisible(true);
        this.setNoGravity(true);
        this.setDeltaMovement(Vec3.ZERO);

        // Calcola chunk (16x16) in cui si trova
        int chunkX = this.blockPosition().getX() >> 4;
        int chunkZ = this.blockPosition().getZ() >> 4;
        this.chunkStartX = chunkX << 4;
        this.chunkStartZ = chunkZ << 4;
        this.chunkEndX = chunkStartX + 15;
        this.chunkEndZ = chunkStartZ + 15;

        // Inizia scansione dalla colonna (0,0)
        this.scanX = chunkStartX;
        this.scanZ = chunkStartZ;
        this.processingColumn = false;

        // Forza load del chunk
        serverLevel.getChunk(chunkX, chunkZ);

        // Effetti iniziali
        serverLevel.sendParticles(ParticleTypes.EXPLOSION,
                this.getX(), this.getY(), this.getZ(),
                30, 2.5, 2.0, 2.5, 0.2);
        serverLevel.sendParticles(ParticleTypes.CLOUD,
                this.getX(), this.getY(), this.getZ(),
                50, 3.0, 2.0, 3.0, 0.15);
        serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.GENERIC_EXPLODE,
                SoundSource.BLOCKS,
                3.0F, 0.5F);
    }

    /**
     * Distrugge fino a BLOCKS_PER_TICK blocchi per tick.
     * Logica: per ogni colonna (X,Z), parte dal blocco più alto (heightmap)
     * fino al fondo del mondo, saltando la bedrock. Sostituisce ogni blocco con aria.
     */
    private void destroyChunkProgressively(ServerLevel serverLevel) {
        int blocksProcessedThisTick = 0;

        // The budget counts positions visited across all columns. A column can continue into the
        // next tick because the cursor is kept in fields.
        while (blocksProcessedThisTick < BLOCKS_PER_TICK) {

            // Se non stiamo processando una colonna, ne cerchiamo una nuova
            if (!processingColumn) {
                if (!findNextColumn(serverLevel)) {
                    // Nessuna colonna rimasta: chunk completamente distrutto
                    finishChunkBuster(serverLevel);
                    return;
                }
            }

            // Processa la colonna corrente
            while (processingColumn && blocksProcessedThisTick < BLOCKS_PER_TICK) {
                // The minimum build height itself is still processed. The column ends only once Y
                // drops below it.
                if (currentColumnY < serverLevel.getMinBuildHeight()) {
                    // Raggiunto fondo: passa alla prossima colonna
                    processingColumn = false;
                    break;
                }

                BlockPos pos = new BlockPos(currentColumnX, currentColumnY, currentColumnZ);
                BlockState state = serverLevel.getBlockState(pos);

                // Bedrock and air are skipped, but they still count against the per-tick budget.
                if (!state.is(Blocks.BEDROCK) && !state.isAir()) {
                    // Distruggi: setta aria con flag 18 (2 | 16)
                    boolean changed = serverLevel.setBlock(pos, Blocks.AIR.defaultBlockState(), 18);
                    // Only blocks that setBlock actually changed are counted.
                    if (changed) destroyedBlocks++;
                }

                currentColumnY--;
                blocksProcessedThisTick++;
            }
        }
    }

    /**
     * Trova la prossima colonna da distruggere.
     * Iterazione X/Z sequenziale: ogni colonna parte da heightmap.
     * @return true se c'è ancora lavoro, false se ha finito
     */
    private boolean findNextColumn(ServerLevel serverLevel) {
        // Avanza alle prossime coordinate
        if (scanX > chunkEndX) {
            return false;  // Tutte le colonne processate
        }

        currentColumnX = scanX;
        currentColumnZ = scanZ;

        // Avanza per il prossimo giro
        scanZ++;
        if (scanZ > chunkEndZ) {
            scanZ = chunkStartZ;
            scanX++;
        }

        // Calcola altezza iniziale (heightmap top block)
        currentColumnY = serverLevel.getHeight(
                Heightmap.Types.WORLD_SURFACE,
                currentColumnX,
                currentColumnZ) - 1;
        // Se la heightmap restituisce basso (es. caverna), forza a y=entità o max
        currentColumnY = Math.max(currentColumnY,
                Math.min(this.blockPosition().getY(), serverLevel.getMaxBuildHeight() - 1));

        processingColumn = true;
        return true;
    }

    private void finishChunkBuster(ServerLevel serverLevel) {
        if (finished) return;
        finished = true;

        // Effetto finale
        double chunkCenterX = chunkStartX + 8.0;
        double chunkCenterZ = chunkStartZ + 8.0;
        serverLevel.sendParticles(ParticleTypes.EXPLOSION,
                chunkCenterX, this.getY(), chunkCenterZ,
                20, 3.0, 2.0, 3.0, 0.2);
        serverLevel.playSound(null, chunkCenterX, this.getY(), chunkCenterZ,
                SoundEvents.GENERIC_EXPLODE,
                SoundSource.BLOCKS,
                2.5F, 0.65F);

        // After this point the finished flag makes tick return immediately.
        this.discard();
    }

    @Override
    @Nullable
    public LivingEntity getOwner() {
        return owner;
    }

    public boolean isActivated() {
        return activated;
    }

    public boolean isFinished() {
        return finished;
    }

    public long getDestroyedBlocks() {
        return destroyedBlocks;
    }
}
