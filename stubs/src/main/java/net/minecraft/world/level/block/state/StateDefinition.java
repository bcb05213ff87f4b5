// Stand-in for the game's state definition: the properties a block declares.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final Map<Property<?>, Comparable<?>> defaults;

    StateDefinition(O owner, Map<Property<?>, Comparable<?>> defaults) { this.owner = owner; this.defaults = defaults; }

    /** A state with every property at its first value. */
    @SuppressWarnings("unchecked")
    public S any() { return (S) new BlockState((net.minecraft.world.level.block.Block) owner, new LinkedHashMap<>(defaults)); }
    public S m_61090_() { return any(); }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();
        public Builder(O owner) { this.owner = owner; }
        public Builder<O, S> add(Property<?>... properties) {
            // A repeated property just overwrites its entry here; the game's builder throws on a
            // duplicate.
            for (Property<?> p : properties) defaults.put(p, p.getPossibleValues().get(0));
            return this;
        }
        public Builder<O, S> m_61104_(Property<?>... properties) { return add(properties); }
        public StateDefinition<O, S> create() { return new StateDefinition<>(owner, defaults); }
    }
}
