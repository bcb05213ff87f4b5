/*
 * Checks what loading the mod sets up: how many blocks, items and entity types it registers in its
 * own namespace, a renderer for each of its entity types, the contents of two creative tabs, and
 * that every one of its blocks, lit with flint and steel, turns into a primed entity of its own
 * kind.
 */
package com.cydenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.launcher.Game;
import net.minecraftforge.launcher.Launcher;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;

class LoadingTest {
    /**
     * Returns the bare paths of a registry's cydenix ids in the registry's own order, so callers
     * sort before comparing lists.
     */
    static List<String> own(IForgeRegistry<?> registry) {
        return registry.getEntries().keySet().stream().filter(id -> id.getNamespace().equals("cydenix"))
                .map(ResourceLocation::getPath).collect(Collectors.toList());
    }

    @Test
    void registersBlocksItemsEntityTypesAndARendererForEach() throws Exception {
        Launcher.load();
        assertEquals(27, own(ForgeRegistries.BLOCKS).size());
        // 30 items are the 27 block items plus the three launchers that appear in the combat tab
        // below.
        assertEquals(30, own(ForgeRegistries.ITEMS).size());
        assertEquals(28, own(ForgeRegistries.ENTITY_TYPES).size());
        for (var type : ForgeRegistries.ENTITY_TYPES.getEntries().entrySet()) {
            if (type.getKey().getNamespace().equals("cydenix")) {
                assertTrue(EntityRenderers.PROVIDERS.containsKey(type.getValue()), "no renderer for " + type.getKey());
            }
        }
    }

    @Test
    void creativeTabsListTheTntInRedstoneAndTheLaunchersInCombat() throws Exception {
        Launcher launcher = Launcher.load();
        List<Item> redstone = launcher.creativeTabs.get("minecraft:redstone_blocks");
        assertEquals(27, redstone.size());
        assertTrue(redstone.stream().allMatch(i -> i instanceof BlockItem));
        // The substring strips the "cydenix:" prefix from each item's name so it matches a block
        // path; both sides are sorted because tab order is not checked here.
        assertEquals(own(ForgeRegistries.BLOCKS).stream().sorted().toList(),
                redstone.stream().map(i -> i.toString().substring("cydenix:".length())).sorted().toList());
        // Comparing the list's string checks the order of the three launchers as well as which
        // items are in the tab.
        assertEquals("[cydenix:tnt_cannon, cydenix:clustertnt_cannon, cydenix:tnt_gauntlet]",
                launcher.creativeTabs.get("minecraft:combat").toString());
    }

    @Test
    void everyBlockLitWithFlintAndSteelBecomesItsOwnPrimedEntity() throws Exception {
        Launcher launcher = Launcher.load();
        for (String block : own(ForgeRegistries.BLOCKS)) {
            // A new Game per block from the one loaded launcher, so each lighting happens in a
            // fresh level.
            Game game = new Game(launcher);
            game.run("fill -3 60 -3 3 63 3 minecraft:stone");
            game.run("setblock 0 64 0 cydenix:" + block);
            game.run("give @p minecraft:flint_and_steel");
            // Uses the held flint and steel on the block at that position.
            game.run("use 0 64 0");
            assertEquals("minecraft:air", game.run("block 0 64 0").get(0), block);
            // Every non-player entity counts, so exactly one entity must result from lighting.
            List<Entity> primed = game.level.getAllEntities().stream().filter(e -> !(e instanceof Player)).toList();
            assertEquals(1, primed.size(), block);
            // The airstrike block primes into cydenix:airstriketnt; every other block primes into
            // an entity with the block's own path.
            String expected = block.equals("airstrike_tnt") ? "airstriketnt" : block;
            assertEquals("cydenix:" + expected, primed.get(0).getType().toString());
        }
    }
}
