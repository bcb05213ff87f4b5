// Stand-in for Forge's deferred register: keeps suppliers, builds and registers them when the registry event fires.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Unlike Forge, which throws on a repeated name or on registering after the registry event, this
 * stub accepts both, and a repeated name gives a second entry with the same id.
 */
public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) { this.registry = registry; this.modid = modid; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <B> DeferredRegister<B> create(IForgeRegistry<? extends B> registry, String modid) {
        return new DeferredRegister<>((IForgeRegistry) registry, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put((RegistryObject<T>) object, supplier);
        return object;
    }

    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> {
            if (event.getRegistry() == registry) fill();
        });
    }

    private void fill() {
        entries.forEach((object, supplier) -> {
            T value = supplier.get();
            String id = object.getId().toString();
            if (value instanceof Block b) b.setId(id);
            if (value instanceof Item i) i.setId(id);
            if (value instanceof EntityType<?> e) e.setId(id);
            object.fill(value);
            registry.register(object.getId(), value);
        });
    }
}
