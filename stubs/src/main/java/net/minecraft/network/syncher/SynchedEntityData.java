// Stand-in for the game's synced entity data: values by key, defined once per entity.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static int nextId;
    private final Map<Integer, Object> values;

    private SynchedEntityData(Map<Integer, Object> values) { this.values = values; }

    /**
     * Ignores the owner and draws from one counter for all classes; the game numbers keys per
     * class hierarchy.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(nextId++);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id)) throw new IllegalArgumentException("Unknown data key " + key.id);
        return (T) values.get(key.id);
    }
    public <T> void set(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.id)) throw new IllegalArgumentException("Unknown data key " + key.id);
        values.put(key.id, value);
    }

    public static class Builder {
        private final Map<Integer, Object> values = new HashMap<>();
        public Builder(Entity entity) { }
        /**
         * A repeated key overwrites here; the game throws.
         */
        public <T> Builder define(EntityDataAccessor<T> key, T value) { values.put(key.id, value); return this; }
        public SynchedEntityData build() { return new SynchedEntityData(values); }
    }
}
