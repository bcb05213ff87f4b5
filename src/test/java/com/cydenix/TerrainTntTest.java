/*
 * Lights each terrain-changing TNT of the mod in a fresh world from Scripts.game and then checks
 * what it does to the blocks around it, tick by tick, through the "blocks changed" summaries that
 * tick commands return and through counts of blocks in boxes. Most tests show the same timing:
 * nothing changes through tick 79 after lighting, and the effect begins on tick 80. The helper
 * block returns a bare block name, count parses the first number of the count command, and own
 * lists the mod's live entities, which lets a test find its TNT or see that it is gone. The player
 * is moved well away from the work area first, so that the player is not in the area being
 * changed.
 */
package com.cydenix;

import static com.cydenix.Scripts.game;
import static com.cydenix.Scripts.run;
import static com.cydenix.Scripts.light;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cydenix.entities.BiomeBusterTNTEntity;
import com.cydenix.entities.BlackHoleTNTEntity;
import com.cydenix.entities.ChunkBusterTNTEntity;
import com.cydenix.entities.WaterTNTEntity;
import com.cydenix.entities.WorldBusterTNTEntity;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.launcher.Game;
import org.junit.jupiter.api.Test;

/** The terrain TNTs, lit with flint and steel in the stand-in world as the launcher loads the mod. */
class TerrainTntTest {
    private static String block(Game game, int x, int y, int z) throws Exception {
        // Drops the first ten characters, the length of "minecraft:", so the result is a bare name
        // only for vanilla blocks.
        return game.run("block " + x + " " + y + " " + z).get(0).substring("minecraft:".length());
    }

    private static int count(Game game, String id, String box) throws Exception {
        // The box is "x1 y1 z1 x2 y2 z2" with both corners inclusive, which the counts below rely
        // on (for example 7 × 7 columns of 63 blocks).
        return Integer.parseInt(game.run("count minecraft:" + id + " " + box).get(0).split(" ")[0]);
    }

    /** The mod's live entities. */
    private static List<Entity> own(Game game) {
        // Keeps entities whose type id starts with "cydenix:" and that are not removed, so an
        // empty list means the TNT has finished.
        return game.level.getAllEntities().stream().filter(e -> !e.isRemoved() && e.getType().toString().startsWith("cydenix:")).toList();
    }

    @Test
    void waterTntFloodsItsBasinOnTheLevelItLandedOnThenIsGone() throws Exception {
        // Builds a stone basin whose inside is 7 × 7 wide at y 59..62, with a sapling and one
        // stone block on the bottom level.
        Game game = game("tp @p 30.5 64 30.5", "fill -4 58 -4 4 62 4 minecraft:stone", "fill -3 59 -3 3 62 3 minecraft:air",
                "setblock 2 59 2 minecraft:oak_sapling", "setblock -2 59 -2 minecraft:stone");
        light(game, "water_tnt", 0, 59, 0);
        WaterTNTEntity water = (WaterTNTEntity) own(game).get(0);
        // After 78 ticks nothing is flooded and the TNT is still visible; tick 79 hides it and
        // tick 80 floods.
        game.run("tick 78");
        assertEquals(0, count(game, "water", "-3 59 -3 3 62 3"));
        assertFalse(own(game).get(0).isInvisible());
        game.run("tick 1");
        assertTrue(own(game).get(0).isInvisible(), "the flood starts on tick 79");
        String out = run(game, "tick 1");
        // 48 is the 49 cells of the bottom level less the stone block; the sapling's cell is among
        // those filled, so a sapling counts as open.
        assertTrue(out.contains("blocks changed: 48 "), out);
        assertTrue(out.contains("entity gone: cydenix:water_tnt"), out);
        assertEquals(48, count(game, "water", "-3 59 -3 3 59 3"));
        assertEquals(48, water.getWaterPlaced());
        // The three levels above the one it landed on stay dry.
        assertEquals(0, count(game, "water", "-4 60 -4 4 62 4"));
        assertEquals("water", block(game, 2, 59, 2));
        assertEquals("stone", block(game, -2, 59, -2));
    }

    @Test
    void lavaTntFloodsAtMost180BlocksATick() throws Exception {
        // The hollow is 21 × 21 = 441 cells at y 59 with y 60 open above it.
        Game game = game("tp @p 30.5 64 30.5", "fill -11 58 -11 11 60 11 minecraft:stone", "fill -10 59 -10 10 60 10 minecraft:air");
        light(game, "lava_tnt", 0, 59, 0);
        game.run("tick 79");
        assertEquals(0, count(game, "lava", "-10 59 -10 10 59 10"));
        // 441 cells at no more than 180 per tick take three ticks: 180, 180, then 81, on which the
        // entity is gone.
        assertTrue(run(game, "tick 1").contains("blocks changed: 180 {minecraft:air -> minecraft:lava=180}"));
        assertTrue(run(game, "tick 1").contains("blocks changed: 180 "));
        String last = run(game, "tick 1");
        assertTrue(last.contains("blocks changed: 81 ") && last.contains("entity gone: cydenix:lava_tnt"), last);
        assertEquals(441, count(game, "lava", "-10 59 -10 10 59 10"));
        assertEquals(0, count(game, "lava", "-10 60 -10 10 60 10"));
    }

    /** What a flood may fill: open blocks at or below where it started, down a pit, through water already there. */
    @Test
    void floodFillsOpenBlocksNoHigherThanItsStartNeverBedrockSolidsOrYZero() throws Exception {
        // Hollow at y 3..6 around the TNT at (0, 3, 0): the bedrock and the water sit on the start
        // level, a three-deep pit runs down from (2, 2, 2) to y 0, and an air pocket lies under
        // the water.
        Game game = game("tp @p 30.5 64 30.5", "fill -4 -1 -4 4 6 4 minecraft:stone", "fill -3 3 -3 3 6 3 minecraft:air",
                "setblock 2 2 2 minecraft:air", "setblock 2 1 2 minecraft:air", "setblock 2 0 2 minecraft:air",
                "setblock -2 3 -2 minecraft:bedrock", "setblock -2 3 2 minecraft:water", "setblock -2 2 2 minecraft:air");
        light(game, "water_tnt", 0, 3, 0);
        game.run("tick 79");
        String out = run(game, "tick 1");
        // 49 cells of its level less the bedrock and the water already there, the pit's two, the pocket under the water.
        assertTrue(out.contains("blocks changed: 50 {minecraft:air -> minecraft:water=50}"), out);
        assertEquals("bedrock", block(game, -2, 3, -2));
        // The pit fills down to y 1.
        assertEquals("water", block(game, 2, 1, 2));
        // The pit's bottom cell at y 0 stays air, because a flood never fills y 0.
        assertEquals("air", block(game, 2, 0, 2));
        // The pocket under the existing water is reached, so the flood passes through water.
        assertEquals("water", block(game, -2, 2, 2));
        assertEquals(0, count(game, "water", "-3 4 -3 3 6 3"));
        // Solid stone under the starting point is left alone.
        assertEquals("stone", block(game, 0, 2, 0));
    }

    @Test
    void minerDelightMinesTheThreeByThreeColumnBelowItDownToYOne() throws Exception {
        // A 7 × 7 stone column reaching y 1..63, topped with dirt at y 60..63, two ores inside the
        // 3 × 3 under the TNT, and bedrock at y 0.
        Game game = game("tp @p 30.5 64 30.5", "fill -3 1 -3 3 63 3 minecraft:stone", "fill -3 60 -3 3 63 3 minecraft:dirt",
                "setblock 0 30 0 minecraft:diamond_ore", "setblock 1 20 -1 minecraft:iron_ore", "setblock 0 0 0 minecraft:bedrock");
        light(game, "minerdelight_tnt", 0, 64, 0);
        game.run("tick 79");
        assertEquals(0, count(game, "air", "-1 1 -1 1 63 1"));
        String out = run(game, "tick 1");
        // The 3 × 3 columns from y 63 down to y 1 hold 9 × 63 = 567 cells; less the two ores that
        // leaves 565, made of 9 × 4 = 36 dirt and 529 stone.
        assertTrue(out.contains("blocks changed: 565 {minecraft:stone -> minecraft:air=529, minecraft:dirt -> minecraft:air=36}"), out);
        assertEquals("diamond_ore", block(game, 0, 30, 0));
        assertEquals("iron_ore", block(game, 1, 20, -1));
        assertEquals("bedrock", block(game, 0, 0, 0));
        // Outside the 3 × 3, the 7 × 7 box keeps 49 × 63 − 9 × 63 = 2520 stone or dirt.
        assertEquals(7 * 7 * 63 - 9 * 63, count(game, "stone", "-3 1 -3 3 63 3") + count(game, "dirt", "-3 1 -3 3 63 3"));
        assertTrue(own(game).isEmpty());
    }

    /** What the miner keeps: everything but its eleven stone kinds, and nothing above y 255. */
    @Test
    void minerRemovesOnlyItsElevenStoneKindsAndStartsNoHigherThan255() throws Exception {
        String[] removed = {"stone", "granite", "diorite", "andesite", "gravel", "dirt", "infested_stone", "sandstone",
                "red_sandstone", "netherrack", "end_stone"};
        String[] kept = {"grass_block", "coarse_dirt", "sand", "obsidian", "coal_ore", "oak_log"};
        Game game = game("tp @p 30.5 64 30.5");
        int y = 1;
        // Each removed kind gets its own y from 1 to 11, then the kept kinds take y 12..17, and
        // the TNT sits at y 18 on top.
        for (String id : removed) game.run("setblock 0 " + y++ + " 0 minecraft:" + id);
        for (String id : kept) game.run("setblock 0 " + y++ + " 0 minecraft:" + id);
        light(game, "minerdelight_tnt", 0, y, 0);
        game.run("tick 80");
        for (int i = 1; i <= removed.length; i++) assertEquals("air", block(game, 0, i, 0), removed[i - 1]);
        for (int i = 0; i < kept.length; i++) assertEquals(kept[i], block(game, 0, removed.length + 1 + i, 0));

        // Stone fills y 250..299 under the TNT at y 300; only y 250..255 are mined, leaving 50 − 6
        // = 44.
        Game high = game("tp @p 30.5 64 30.5", "fill 0 250 0 0 299 0 minecraft:stone");
        light(high, "minerdelight_tnt", 0, 300, 0);
        high.run("tick 80");
        assertEquals(44, count(high, "stone", "0 250 0 0 299 0"));
        assertEquals("stone", block(high, 0, 256, 0));
        assertEquals("air", block(high, 0, 255, 0));
    }

    @Test
    void woodcutterDelightFellsTreesDropsThemAndReplantsOnGrass() throws Exception {
        // One oak trunk of 5 logs at (3, 63..67, 3) under a 3 × 3 × 2 crown of 18 leaves, on
        // grass.
        Game game = game("tp @p 30.5 64 30.5", "fill -14 62 -14 14 62 14 minecraft:grass_block",
                "fill 3 63 3 3 67 3 minecraft:oak_log", "fill 2 68 2 4 69 4 minecraft:oak_leaves");
        light(game, "woodcutterdelight_tnt", 0, 63, 0);
        game.run("tick 79");
        String out = run(game, "tick 1");
        assertTrue(out.contains("minecraft:air -> minecraft:oak_sapling=1"), out);
        assertEquals("oak_sapling", block(game, 3, 63, 3));
        assertEquals(0, count(game, "oak_log", "-12 63 -12 12 80 12") + count(game, "oak_leaves", "-12 63 -12 12 80 12"));
        List<String> drops = game.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).getItem().toString()).toList();
        // 23 drops, 5 of them logs, for the 5 logs and 18 leaves that were felled.
        assertEquals(5 + 18, drops.size());
        assertEquals(5, drops.stream().filter(s -> s.contains("oak_log")).count());

        // On a mountain the scan reaches the world's build height, past y 255.
        Game high = game("tp @p 30.5 264 30.5", "fill -4 259 -4 4 259 4 minecraft:grass_block", "fill 3 260 3 3 280 3 minecraft:oak_log");
        // The trunk runs from y 260 to 280, so the scan has to go past y 255 to cut it all.
        light(high, "woodcutterdelight_tnt", 0, 260, 0);
        high.run("tick 80");
        assertEquals(0, count(high, "oak_log", "3 261 3 3 280 3"));
        assertEquals("oak_sapling", block(high, 3, 260, 3));
    }

    /** Where a sapling may go: on the trunk's lowest log, over grass, dirt, coarse dirt or podzol, for the six tree kinds. */
    @Test
    void saplingGoesOnlyOnSoilWhereATrunkOfAKnownKindStood() throws Exception {
        // Soils at y 62 sit under the trunks at x 2..10, and the oak logs probe the rules: one on
        // stone, one on sand, one floating at y 70, one at x 13 and one at y 96.
        Game game = game("tp @p 30.5 64 30.5", "fill -14 62 -14 14 62 14 minecraft:stone",
                "setblock 2 62 0 minecraft:grass_block", "setblock 4 62 0 minecraft:dirt", "setblock 6 62 0 minecraft:coarse_dirt",
                "setblock 8 62 0 minecraft:podzol", "setblock 10 62 0 minecraft:dirt", "setblock 0 62 4 minecraft:sand",
                "fill 2 63 0 2 64 0 minecraft:birch_log", "fill 4 63 0 4 64 0 minecraft:acacia_wood",
                "fill 6 63 0 6 64 0 minecraft:spruce_log", "fill 8 63 0 8 64 0 minecraft:dark_oak_log",
                "setblock 10 63 0 minecraft:jungle_log", "setblock 0 63 2 minecraft:oak_log", "setblock 0 63 4 minecraft:oak_log",
                "setblock 0 70 6 minecraft:oak_log", "setblock 13 63 0 minecraft:oak_log", "setblock 0 96 0 minecraft:oak_log");
        light(game, "woodcutterdelight_tnt", 0, 63, 0);
        game.run("tick 80");
        assertEquals("birch_sapling", block(game, 2, 63, 0));
        // acacia_wood, a wood block and not a log, is still replanted as acacia.
        assertEquals("acacia_sapling", block(game, 4, 63, 0));
        assertEquals("spruce_sapling", block(game, 6, 63, 0));
        assertEquals("dark_oak_sapling", block(game, 8, 63, 0));
        // A one-log jungle trunk on dirt is replanted too.
        assertEquals("jungle_sapling", block(game, 10, 63, 0));
        assertEquals("air", block(game, 0, 63, 2), "stone is no ground for a sapling");
        assertEquals("air", block(game, 0, 63, 4), "nor is sand");
        assertEquals("air", block(game, 0, 70, 6), "a log over air is cut, not replanted");
        // x 13 lies past the 12 blocks on each side that the 25-wide area reaches from the TNT at
        // x 0.
        assertEquals("oak_log", block(game, 13, 63, 0), "outside the 25x25 area");
        // y 96 is 33 blocks above the TNT's y 63.
        assertEquals("oak_log", block(game, 0, 96, 0), "above the scan's 32 blocks");
    }

    @Test
    void bunkerBusterArmsDrillsASevenWideShaftToBedrockAndBlastsAtTheBottom() throws Exception {
        // Bedrock at y 0 and stone at y 1..40 in a 25 × 25 area, with the TNT on top at y 41.
        Game game = game("tp @p 40.5 64 40.5", "fill -12 0 -12 12 0 12 minecraft:bedrock", "fill -12 1 -12 12 40 12 minecraft:stone");
        light(game, "bunkerbuster_tnt", 0, 41, 0);
        assertFalse(run(game, "tick 60").contains("blocks changed"), "it only arms for 60 ticks");
        assertEquals(41.0, own(game).get(0).getY());
        game.run("tick 10");
        double y = own(game).get(0).getY();
        // Ten ticks of falling: 0.9 each plus 0.025 × (1 + … + 10) = 0.025 × 55 extra, so y = 41 −
        // 9 − 1.375 = 30.625.
        assertEquals(41 - 10 * 0.9 - 0.025 * 55, y, 1e-9, "0.9 blocks down a tick, 0.025 faster each tick");
        // The 7 × 7 shaft (x and z from -3 to 3) is empty from the buster's height up to y 40.
        assertEquals(0, count(game, "stone", "-3 " + (int) y + " -3 3 40 3"));
        // The columns at x ±4 still hold their 11 stones each from y 30 to 40.
        assertEquals(22, count(game, "stone", "4 30 0 4 40 0") + count(game, "stone", "-4 30 0 -4 40 0"), "the shaft is 7 wide");
        String out = run(game, "tick 22");
        // It blasts at y 2.7 above the bedrock with power 24 and is then gone.
        assertTrue(out.contains("explosion at (0.5, 2.7, 0.5) power 24.0"), out);
        assertTrue(own(game).isEmpty());
        assertEquals(0, count(game, "stone", "-3 1 -3 3 40 3"));
        // All 25 × 25 = 625 bedrock survive the blast.
        assertEquals(625, count(game, "bedrock", "-12 0 -12 12 0 12"));
        assertEquals("stone", block(game, 12, 40, 12));

        // This one is summoned, not lit, and it still arms for 60 ticks and then blasts at the
        // same bottom point.
        Game summoned = game("tp @p 40.5 64 40.5", "fill -12 0 -12 12 0 12 minecraft:bedrock", "fill -12 1 -12 12 40 12 minecraft:stone",
                "summon cydenix:bunkerbuster_tnt 0.5 41 0.5");
        summoned.run("tick 60");
        String bottom = run(summoned, "tick 32");
        assertTrue(bottom.contains("explosion at (0.5, 2.7, 0.5) power 24.0"), "summoned, it too blasts at the bottom: " + bottom);
    }

    @Test
    void chunkBusterClearsItsOwnChunkToTheBottomIn20000BlockSteps() throws Exception {
        // Two chunks side by side, x 0..15 and x 16..31, each with bedrock at y -64 and stone at y
        // -63..40; the TNT is lit in the first.
        Game game = game("tp @p 40.5 64 8.5", "fill 0 -64 0 31 -64 15 minecraft:bedrock", "fill 0 -63 0 31 40 15 minecraft:stone");
        light(game, "chunkbuster_tnt", 8, 41, 8);
        ChunkBusterTNTEntity buster = (ChunkBusterTNTEntity) own(game).get(0);
        assertFalse(run(game, "tick 80").contains("blocks changed"));
        assertTrue(own(game).get(0).isInvisible());
        // Each column runs from y 41 to -64: 106 positions, one of them air and one bedrock.
        String first = run(game, "tick 1");
        // The chunk holds 256 × 104 = 26624 stone. 20000 positions make 188 whole columns (19928
        // positions, 19552 stone) plus 72 of the next, which are its air top and 71 stone, so
        // 19623 change.
        assertTrue(first.contains("blocks changed: 19623 "), first);
        String second = run(game, "tick 1");
        // The remaining 26624 − 19623 = 7001 are cleared on the next tick, and the entity goes.
        assertTrue(second.contains("blocks changed: 7001 ") && second.contains("entity gone: cydenix:chunkbuster_tnt"), second);
        assertEquals(0, count(game, "stone", "0 -63 0 15 40 15"));
        assertEquals(16 * 16 * 104, buster.getDestroyedBlocks());
        assertEquals(256, count(game, "bedrock", "0 -64 0 15 -64 15"));
        // The neighbouring chunk keeps all its stone.
        assertEquals(16 * 16 * 104, count(game, "stone", "16 -63 0 31 40 15"));

        // A column's top is its highest block of any kind: a sapling on a pillar above the TNT goes too.
        Game pillar = game("tp @p 40.5 64 8.5", "fill 0 0 0 15 3 15 minecraft:stone", "fill 3 4 3 3 7 3 minecraft:stone",
                "setblock 3 8 3 minecraft:oak_sapling");
        // Stone reaches y 3 below the TNT at y 4, beside a stone pillar at (3, 4..7, 3) with a
        // sapling on top at y 8.
        light(pillar, "chunkbuster_tnt", 8, 4, 8);
        pillar.run("tick 82");
        assertTrue(own(pillar).isEmpty());
        assertEquals(0, count(pillar, "stone", "0 0 0 15 7 15") + count(pillar, "oak_sapling", "3 8 3 3 8 3"));
    }

    @Test
    void biomeBusterChargesThenClearsRingsOfEightAt232BlocksATick() throws Exception {
        // Bedrock at y 0, stone at y 1..4 and grass at y 5 across a 29 × 29 area, with the TNT at
        // y 6.
        Game game = game("tp @p 40.5 64 40.5", "fill -14 0 -14 14 0 14 minecraft:bedrock", "fill -14 1 -14 14 4 14 minecraft:stone",
                "fill -14 5 -14 14 5 14 minecraft:grass_block");
        light(game, "biomebuster_tnt", 0, 6, 0);
        // A safety fuse that runs out while the rings are cleared does not end the clearing.
        ((PrimedTnt) own(game).get(0)).setFuse(202);
        // The 200-tick charge changes no blocks and plays the stare sound 17 times.
        String charge = run(game, "tick 200");
        assertFalse(charge.contains("blocks changed"), charge);
        assertTrue(charge.contains("sound entity.enderman.stare (x17)"), charge);
        // The first ring is the disc of radius 4: 49 columns cleared from the surface down to y 2.
        assertTrue(run(game, "tick 1").contains("blocks changed: 196 "));
        assertEquals(49 * 4, count(game, "air", "-4 2 -4 4 5 4"));
        // Only the 49 disc columns lose their grass so far.
        assertEquals(49, count(game, "air", "-14 5 -14 14 5 14"));
        // The second tick is capped at 232 blocks.
        assertTrue(run(game, "tick 1").contains("blocks changed: 232 "));
        game.run("tick 50");
        // Rings grow by eight from radius 4, so the 31st ring has radius 4 + 8 × 30 = 244.
        assertTrue(own(game).isEmpty(), "31 rings, up to radius 244");
        assertEquals(0, count(game, "stone", "-14 2 -14 14 4 14") + count(game, "grass_block", "-14 1 -14 14 5 14"));
        // Clearing stops above y 2, so the y 1 layer keeps all 29 × 29 = 841 stone.
        assertEquals(841, count(game, "stone", "-14 1 -14 14 1 14"));
    }

    /** Biome and world busters saved mid-charge and loaded into fresh entities charge on over their own targets. */
    @Test
    void bustersSavedMidChargeResumeOverTheirTargetsWhenLoaded() throws Exception {
        Game game = game("tp @p 60.5 64 60.5", "fill 10 3 10 30 3 30 minecraft:stone");
        // The two busters sit 8 blocks apart on one stone slab, each over its own target.
        light(game, "biomebuster_tnt", 20, 4, 20);
        light(game, "worldbuster_tnt", 12, 4, 12);
        // After 180 ticks both are mid-charge.
        game.run("tick 180");
        for (Entity tnt : own(game)) {
            // Each buster is saved, discarded, recreated from its type, loaded from the saved tag,
            // put back at the old spot and added as a fresh entity.
            CompoundTag saved = tnt.saveWithoutId(new CompoundTag());
            tnt.discard();
            Entity loaded = tnt.getType().create(game.level);
            loaded.load(saved);
            loaded.setPos(tnt.getX(), tnt.getY(), tnt.getZ());
            game.level.addFreshEntity(loaded);
        }
        game.run("tick 30");
        BiomeBusterTNTEntity biome = (BiomeBusterTNTEntity) own(game).stream().filter(e -> e instanceof BiomeBusterTNTEntity).findFirst().get();
        WorldBusterTNTEntity world = (WorldBusterTNTEntity) own(game).stream().filter(e -> e instanceof WorldBusterTNTEntity).findFirst().get();
        assertTrue(biome.isActivated() && biome.isInvisible());
        assertEquals(new Vec3(20.5, 4, 20.5).toString(), biome.position().toString());
        // 210 of 300 charge ticks: 180 before the reload and 30 after.
        assertEquals(210 / 300f, world.getChargeProgress());
        assertEquals(12.5, world.getX());
        assertEquals(12.5, world.getZ());
        // y 84 is 80 above the y 4 it was lit at.
        assertEquals(84.0, world.getY(), "risen 80 above where it started");
    }

    @Test
    void worldBusterChargesRisesThenClearsRingsOfSixteen() throws Exception {
        // Stone at y 1..3 across an 81 × 81 area, with an 11 × 11 pond of 121 water cells at y 4;
        // the TNT is lit at (0, 4, 10).
        Game game = game("tp @p 50.5 64 50.5", "fill -40 0 -40 40 0 40 minecraft:bedrock", "fill -40 1 -40 40 3 40 minecraft:stone",
                "fill -5 4 -5 5 4 5 minecraft:water");
        light(game, "worldbuster_tnt", 0, 4, 10);
        WorldBusterTNTEntity buster = (WorldBusterTNTEntity) own(game).get(0);
        String charge = run(game, "tick 160");
        assertTrue(charge.contains("entity added: minecraft:lightning_bolt"), charge);
        // After 160 ticks it is still at the y it was lit at.
        assertEquals(4.0, own(game).get(0).getY());
        game.run("tick 140");
        // By tick 300 it has risen 80 blocks, within 0.36.
        assertEquals(84.0, own(game).get(0).getY(), 0.36);
        // All 81 × 81 × 3 = 19683 stone are still there.
        assertEquals(19683, count(game, "stone", "-40 1 -40 40 3 40"));
        String ring = run(game, "tick 1");
        // The first ring drains all 121 pond cells.
        assertTrue(ring.contains("minecraft:water -> minecraft:air=121"), ring);
        assertEquals("air", block(game, 16, 2, 10));
        // The first ring reaches 16 blocks from the TNT's x 0: x 16 is cleared and x 17 is kept.
        assertEquals("stone", block(game, 17, 2, 10));
        game.run("tick 1");
        // The second ring reaches x 32.
        assertEquals("air", block(game, 32, 2, 10));
        assertEquals("stone", block(game, 33, 2, 10));
        game.run("tick 80");
        assertTrue(own(game).isEmpty());
        assertEquals(0, count(game, "stone", "-40 2 -40 40 3 40"));
        // 6561 is 81 × 81, the whole y 1 layer.
        assertEquals(6561, count(game, "stone", "-40 1 -40 40 1 40"), "columns stop above y 2");
        // Two layers of stone, plus any fire the lightning lit; the pond went by the fluid clean-up, which is not counted.
        long counted = buster.getDestroyedBlocks();
        // That allows from 13122 up to 13221 counted blocks.
        assertTrue(counted >= 2 * 6561 && counted < 2 * 6561 + 100, "counted " + counted);
    }

    @Test
    void blackHolePullsAndSwallowsEntitiesEatsTerrainWithGrowingMassAndCollapses() throws Exception {
        // 61 × 61 × 10 = 37210 cells of stone at y 40..49, one of them replaced by bedrock, under
        // a creative player 20 blocks away and a chicken 8 blocks away.
        Game game = game("fill -30 40 -30 30 49 30 minecraft:stone", "setblock 20 49 0 minecraft:bedrock", "gamemode creative", "tp @p 20.5 50 0.5",
                "summon minecraft:chicken 8.5 50 0.5");
        light(game, "blackhole_tnt", 0, 50, 0);
        Entity chicken = game.level.getAllEntities().stream().filter(e -> e.getType().toString().equals("minecraft:chicken")).findFirst().get();
        game.run("tick 20");
        // Within 20 ticks the chicken is pulled from x 8.5 to below 8 and is still alive.
        assertTrue(chicken.getX() < 8.0 && chicken.isAlive(), "pulled in to " + chicken.getX());
        String quiet = run(game, "tick 60");
        assertFalse(chicken.isAlive());
        assertFalse(quiet.contains("blocks changed"), "no terrain eaten in the first 80 ticks");
        BlackHoleTNTEntity hole = (BlackHoleTNTEntity) own(game).get(0);
        assertEquals(0.0f, hole.getConsumedMass());
        game.run("tick 1");
        // 37209 is the stone left before any is eaten.
        int eaten = 37209 - count(game, "stone", "-30 40 -30 30 49 30");
        assertTrue(eaten > 0);
        assertEquals(eaten, hole.getConsumedMass(), 0.0);
        game.run("tick 60");
        int later = 37209 - count(game, "stone", "-30 40 -30 30 49 30");
        assertTrue(later > 5000);
        // Much more than 5000 blocks are eaten, but the mass stops counting at 5000.
        assertEquals(5000, hole.getConsumedMass(), 0.0, "mass counts up to 5000 blocks");
        // After 141 ticks the fuse reads 59, so the hole collapses 59 ticks later.
        assertEquals(59, hole.getFuse());
        String end = run(game, "tick 59");
        assertTrue(end.contains("entity gone: cydenix:blackhole_tnt"), end);
        assertTrue(game.player.isAlive() && game.player.getX() == 20.5, "a creative player is neither pulled nor swallowed");
    }
}
