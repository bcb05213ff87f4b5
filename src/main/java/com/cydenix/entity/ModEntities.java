/*
 * Creates a deferred entity-type registry under the "cydenix" namespace and registers two entity
 * types, mega_tnt and mega2_tnt, each built by a supplier from its entity class constructor in the
 * MISC category.
 */
package com.cydenix.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    /**
     * Declared before both entries because static fields initialize in textual order; placed below
     * them, their register calls would run on null.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES,
            "cydenix");

    /**
     * The supplier runs only when the registry fires, not at class load; the returned handle
     * resolves to the built type afterward.
     */
    public static final RegistryObject<EntityType<MegaTNTEntity>> MEGA_TNT =
            ENTITIES.register("mega_tnt", () -> EntityType.Builder.<MegaTNTEntity>m_20704_(MegaTNTEntity::new, MobCategory.MISC)
                    .m_20699_(0.98F, 0.98F)
                    .m_20702_(10)
                    .m_20717_(10)
                    .m_20712_("mega_tnt")
            );

    /**
     * Uses the same builder chain and arguments as MEGA_TNT, differing only in entity class and
     * name.
     */
    public static final RegistryObject<EntityType<Mega2TNTEntity>> MEGA2_TNT =
            ENTITIES.register("mega2_tnt", () -> EntityType.Builder.<Mega2TNTEntity>m_20704_(Mega2TNTEntity::new, MobCategory.MISC)
                    .m_20699_(0.98F, 0.98F)
                    .m_20702_(10)
                    .m_20717_(10)
                    .m_20712_("mega2_tnt")
            );

    /**
     * Private, since the class only holds static registrations.
     */
    private ModEntities() {
    }
}
