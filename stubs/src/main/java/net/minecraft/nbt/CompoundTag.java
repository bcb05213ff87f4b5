// Stand-in for the game's compound tag: a map of named values, with the game's defaults for missing keys.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }
    public void remove(String key) { values.remove(key); }
    public void putInt(String key, int v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putLong(String key, long v) { values.put(key, v); }
    public void putDouble(String key, double v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, v); }
    public void putUUID(String key, UUID v) { values.put(key, v); }
    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public long getLong(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }
    public float getFloat(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0f; }
    public double getDouble(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0d; }
    /**
     * Only a stored boolean reads true here; the game keeps booleans as bytes, so there a nonzero
     * int reads true and getInt reads a stored true as 1.
     */
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }
    public boolean hasUUID(String key) { return values.get(key) instanceof UUID; }
    public UUID getUUID(String key) { return (UUID) values.get(key); }
    @Override public String toString() { return values.toString(); }
}
