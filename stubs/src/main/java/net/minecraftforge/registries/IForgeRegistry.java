// Stand-in for a Forge registry: values by id, in registration order.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<V> {
    private final String name;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    public IForgeRegistry(String name) { this.name = name; }
    public void register(ResourceLocation id, V value) { entries.put(id, value); }
    /**
     * Unknown ids give null; Forge's defaulted registries return their default entry.
     */
    public V getValue(ResourceLocation id) { return entries.get(id); }
    public Map<ResourceLocation, V> getEntries() { return entries; }
    @Override public String toString() { return name; }
}
