// Stand-in for the game's block: its states, tags, id and the readable hooks.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    private final Set<TagKey<Block>> tags = new HashSet<>();
    private String id = "unregistered";

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.stateDefinition = this.f_49792_ = builder.create();
        this.defaultState = stateDefinition.any();
    }

    /**
     * Any box with positive size on every axis gives a full-cube shape here, whatever its bounds;
     * the game keeps the box's own coordinates, given in sixteenths of a block.
     */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(x1 >= x2 || y1 >= y2 || z1 >= z2);
    }
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return box(x1, y1, z1, x2, y2, z2);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { }
    protected final void registerDefaultState(BlockState state) { this.defaultState = state; }
    protected final void m_49959_(BlockState state) { registerDefaultState(state); }
    public final BlockState defaultBlockState() { return defaultState; }
    public final BlockState m_49966_() { return defaultBlockState(); }

    /** Blown up by an explosion, after the world removed it. */
    public void m_7592_(Level level, BlockPos pos, Explosion explosion) { }
    public void wasExploded(Level level, BlockPos pos, Explosion explosion) { m_7592_(level, pos, explosion); }
    /** Forge's hook: fire reached the block. */
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, Direction face, LivingEntity igniter) { }

    public Block tag(TagKey<Block> tag) { tags.add(tag); return this; }
    public boolean isIn(TagKey<Block> tag) { return tags.contains(tag); }
    public void setId(String id) { this.id = id; }
    /**
     * Prints the bare id; the game prints it wrapped as Block{id}.
     */
    @Override public String toString() { return id; }
}
