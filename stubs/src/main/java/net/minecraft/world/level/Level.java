// Stand-in for the game's world: blocks kept in a map (unset is air), entities that tick, block updates
// that reach the blocks' callbacks, explosions, and a log of what happened for the start to print.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelReader {
    public enum ExplosionInteraction { TNT }

    public final boolean isClientSide;
    public final boolean f_46443_;
    /**
     * A fixed seed, unlike the game's world random, so each run gives the same rolls.
     */
    public final RandomSource random = RandomSource.create(42L);
    public final RandomSource f_46441_ = random;

    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, TreeSet<Integer>> columns = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private int nextEntityId = 1;
    /** What the world did since the start last read it: one line per event. */
    public final List<String> events = new ArrayList<>();
    /** Block changes since the start last read them, by "old -> new". */
    public final Map<String, Integer> blockChanges = new HashMap<>();
    public int particles;

    protected Level(boolean clientSide) { this.isClientSide = this.f_46443_ = clientSide; }

    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }
    public boolean isOutsideBuildHeight(int y) { return y < getMinBuildHeight() || y >= getMaxBuildHeight(); }
    public boolean isOutsideBuildHeight(BlockPos pos) { return isOutsideBuildHeight(pos.getY()); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos.asLong());
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    /** Flag 1 tells the neighbours; the new block's placing hook runs whenever its block differs. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        long key = pos.asLong();
        TreeSet<Integer> column = columns.computeIfAbsent(BlockPos.asLong(pos.getX(), 0, pos.getZ()), k -> new TreeSet<>());
        if (state.isAir()) { blocks.remove(key); column.remove(pos.getY()); }
        else { blocks.put(key, state); column.add(pos.getY()); }
        blockChanges.merge(old + " -> " + state, 1, Integer::sum);
        // Unlike the game, the replaced block gets no removal hook, and no shape updates reach the
        // neighbours.
        if (!old.is(state.getBlock())) state.getBlock().m_6807_(state, this, pos, old, false);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, state.getBlock());
        return true;
    }
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags); }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }
    public boolean m_7471_(BlockPos pos, boolean isMoving) { return removeBlock(pos, isMoving); }

    /**
     * Unlike the game, the drop is always one of the block's own item instead of its loot, and the
     * block always becomes air even where the game would leave its fluid.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop && state.getFluidState().isEmpty()) {
            addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    new ItemStack(Item.byBlock(state.getBlock()))));
        }
        return removeBlock(pos, false);
    }

    public void updateNeighborsAt(BlockPos pos, Block from) {
        for (Direction d : Direction.values()) {
            BlockPos next = pos.relative(d);
            BlockState state = getBlockState(next);
            state.getBlock().m_6861_(state, this, next, from, pos, false);
        }
    }

    /** Redstone power beside a block: any neighbour that is a signal source. */
    public boolean hasNeighborSignal(BlockPos pos) {
        // Unlike the game, a source that gives no power still counts, such as a lever that is off,
        // and power through a solid block is not seen.
        for (Direction d : Direction.values()) {
            if (getBlockState(pos.relative(d)).getBlock().properties().signalSource) return true;
        }
        return false;
    }
    public boolean m_276867_(BlockPos pos) { return hasNeighborSignal(pos); }

    /** One above the column's highest block that the height map counts, or the bottom of the world. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        TreeSet<Integer> column = columns.get(BlockPos.asLong(x, 0, z));
        if (column != null) for (int y : column.descendingSet()) {
            BlockBehaviour.Properties block = getBlockState(new BlockPos(x, y, z)).getBlock().properties();
            if (type == Heightmap.Types.WORLD_SURFACE || block.hasCollision || block.fluid) return y + 1;
        }
        return getMinBuildHeight();
    }

    /** Every set block, for explosions over wide areas. */
    public List<BlockPos> blockPositions() {
        List<BlockPos> out = new ArrayList<>();
        for (long key : blocks.keySet()) out.add(BlockPos.of(key));
        return out;
    }
    public int blockCount() { return blocks.size(); }

    /**
     * Each call gives a new, separate chunk, unlike the game's one loaded chunk per position.
     */
    public LevelChunk getChunk(int chunkX, int chunkZ) { return new LevelChunk(); }
    public boolean hasChunk(int chunkX, int chunkZ) { return true; }

    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) return false;
        entity.setId(nextEntityId++);
        entities.add(entity);
        events.add("entity added: " + entity);
        return true;
    }
    public boolean m_7967_(Entity entity) { return addFreshEntity(entity); }

    public void onEntityRemoved(Entity entity) { events.add("entity gone: " + entity); }

    public List<Entity> getAllEntities() { return new ArrayList<>(entities); }

    public List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        }
        return out;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getEntities(null, box)) {
            if (type.isInstance(e) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    /** One game tick: every entity present at its start ticks once, then the removed ones go. */
    public void tick() {
        // Unlike the game's tick, this has no scheduled or random block ticks, no weather and no
        // time of day; only entities move.
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) continue;
            e.xo = e.getX(); e.yo = e.getY(); e.zo = e.getZ();
            e.tickCount++;
            e.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        events.add("sound " + sound);
    }
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound, source, volume, pitch);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { particles++; }

    public Explosion explode(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
        return explode(source, x, y, z, power, false, interaction);
    }
    public Explosion explode(Entity source, double x, double y, double z, float power, boolean fire, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, power, fire, interaction);
        if (!isClientSide) explosion.explode();
        return explosion;
    }

    /** Steps from start to end and stops at the first block with a collision shape. */
    public BlockHitResult clip(ClipContext context) {
        // Unlike the game's exact ray trace, this samples eight points per block of length, so it
        // can miss a thin corner; the hit point can lie up to an eighth of a block past the
        // surface, and the reported face is always up.
        Vec3 from = context.getFrom(), to = context.getTo();
        Vec3 step = to.subtract(from);
        int steps = Math.max(1, (int) Math.ceil(step.length() * 8));
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.add(step.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            BlockState state = getBlockState(pos);
            if (!state.getCollisionShape(this, pos).isEmpty()) return new BlockHitResult(at, Direction.UP, pos, false);
        }
        return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to.x, to.y, to.z));
    }
}
