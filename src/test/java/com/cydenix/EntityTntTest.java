/*
 * Tests the entity TNTs (fiery, warp, gravity, lightning, air strike, starfall) and the falling
 * stars. Each test builds a world with Scripts.game, primes a block with Scripts.light, which
 * returns the primed entity, then ticks and reads either the text from Scripts.run or the entities
 * and blocks held in game.level. The helper all lists live entities of one class in level order,
 * particles reads the first "particles: N" count of a tick, and across measures horizontal
 * distance. Most timings follow an 80-tick fuse counted from lighting.
 */
package com.cydenix;

import static com.cydenix.Scripts.game;
import static com.cydenix.Scripts.run;
import static com.cydenix.Scripts.light;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cydenix.entities.ClusterTNTEntity;
import com.cydenix.entities.FallingStarEntity;
import com.cydenix.entities.StarfallTNTEntity;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.launcher.Game;
import org.junit.jupiter.api.Test;

/** The entity and sky TNTs and the falling stars, lit in the stand-in world as the launcher loads the mod. */
class EntityTntTest {
    /**
     * A 65 by 65 stone floor centred on the origin, solid from y 60 to 63.
     */
    private static final String FLAT = "fill -32 60 -32 32 63 32 minecraft:stone";

    /** The live entities of a class, oldest first. */
    private static <T extends Entity> List<T> all(Game game, Class<T> type) {
        return game.level.getAllEntities().stream().filter(e -> !e.isRemoved() && type.isInstance(e)).map(type::cast).toList();
    }

    private static int particles(String out) {
        Matcher m = Pattern.compile("particles: (\\d+)").matcher(out);
        // Reads only the first count in the output and returns 0 when a tick prints none.
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    /** Distance across, in x and z. */
    private static double across(double x, double z, double x2, double z2) { return Math.hypot(x - x2, z - z2); }

    private static boolean isFire(Game game, BlockPos pos) { return game.level.getBlockState(pos).is(Blocks.FIRE); }

    @Test
    void fieryTntSpewsFlameForItsLast40TicksWithRingsThenBlastsAndSetsTheGroundAlight() throws Exception {
        // The player stands about 29 blocks off. Ticks 1 to 40 show no particles, and tick 41,
        // when the fuse reaches 40, already shows more than 100.
        Game game = game(FLAT, "tp @p 20.5 64 20.5");
        light(game, "fiery_tnt", 0, 64, 0);
        assertEquals(0, particles(run(game, "tick 40")));
        assertTrue(particles(run(game, "tick 1")) > 100, "the spew starts at fuse 40");
        game.run("tick 8");
        // Ticks 42 to 49 pass, tick 50 is the reading at fuse 31, and tick 51 at fuse 30 must add
        // more than 600 for its ring.
        int fuse31 = particles(run(game, "tick 1"));
        assertTrue(particles(run(game, "tick 1")) > fuse31 + 600, "a ring of three times 96 points at fuse 30");
        game.run("tick 28");
        // Ticks 52 to 79 pass and tick 80 blasts at power 4 and turns air into fire, leaving over
        // 300 fires at y 64.
        String out = run(game, "tick 1");
        assertTrue(out.contains("power 4.0") && out.contains("minecraft:air -> minecraft:fire="), out);
        assertTrue(Integer.parseInt(game.run("count minecraft:fire -32 64 -32 32 64 32").get(0).split(" ")[0]) > 300);
    }

    /** Where fiery fire may go: one a column, the highest open block over ground that is neither air nor fluid, within 30. */
    @Test
    void fieryFireOnlyOnDryGroundWithin30OnTheHighestSpotOfItsColumn() throws Exception {
        // A water pool at x 8 to 14 replaces part of the floor's top layer, and a stone slab
        // floats at y 68 over x and z from -20 to -12.
        Game game = game(FLAT, "fill 8 63 -4 14 63 4 minecraft:water", "fill -20 68 -20 -12 68 -12 minecraft:stone", "tp @p 0.5 64 -31.5");
        light(game, "fiery_tnt", 0, 64, 0);
        game.run("tick 80");
        int fires = 0, onSlab = 0;
        for (BlockPos pos : game.level.blockPositions()) {
            if (!isFire(game, pos)) continue;
            fires++;
            BlockState below = game.level.getBlockState(pos.below());
            assertTrue(!below.isAir() && below.getFluidState().isEmpty(), pos.toString());
            // Each fire sits on something neither air nor fluid, within 30 blocks of the origin
            // because 30 squared is 900, and never above the pool.
            assertTrue(pos.getX() * pos.getX() + pos.getZ() * pos.getZ() <= 900, pos.toString());
            assertFalse(pos.getX() >= 8 && pos.getX() <= 14 && Math.abs(pos.getZ()) <= 4, "over water: " + pos);
            boolean underSlab = pos.getX() >= -20 && pos.getX() <= -12 && pos.getZ() >= -20 && pos.getZ() <= -12;
            // Under the slab the ground is covered, so fire there may only sit on the slab's top
            // at y 69; more than five such fires must appear.
            if (underSlab) assertEquals(69, pos.getY(), "only on top of the slab: " + pos);
            if (underSlab) onSlab++;
        }
        assertTrue(fires > 300 && onSlab > 5, fires + " " + onSlab);
    }

    @Test
    void warpTntJumpsEveryFourTicksToAStandingSpotThenBlastsWhereItLastLanded() throws Exception {
        // A raised stone shelf on x 4 to 24 makes ground at two heights, so jumps can change y.
        Game game = game("fill -24 60 -24 24 63 24 minecraft:stone", "fill 4 64 -24 24 65 24 minecraft:stone", "tp @p -20.5 64 -20.5");
        Entity tnt = light(game, "warp_tnt", 0, 64, 0);
        Set<BlockPos> spots = new HashSet<>();
        Vec3 last = tnt.position();
        // Nineteen steps of four ticks cover ticks 1 to 76; a jump prints the teleport sound
        // twice.
        for (int i = 1; i <= 19; i++) {
            // Each try may find no spot (16 random tries a time), and then the TNT stays.
            if (!run(game, "tick 4").contains("sound entity.enderman.teleport (x2)")) continue;
            Vec3 at = tnt.position();
            BlockPos feet = BlockPos.containing(at.x, at.y, at.z);
            // After a jump the TNT stands at its block's centre, on a solid block, with two open
            // blocks for it, no more than 8.6 across and 6 up or down from where it was.
            assertEquals(new Vec3(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5).toString(), at.toString());
            assertFalse(game.level.isEmptyBlock(feet.below()));
            assertTrue(game.level.isEmptyBlock(feet) && game.level.isEmptyBlock(feet.above()), feet.toString());
            assertTrue(Math.abs(at.x - last.x) <= 8.6 && Math.abs(at.z - last.z) <= 8.6 && Math.abs(at.y - last.y) <= 6, at + " from " + last);
            spots.add(feet);
            last = at;
        }
        assertTrue(spots.size() > 10, spots.toString());
        String out = run(game, "tick 4");
        // The blast on tick 80 is at the last landing plus 0.06125 in y, printed to one decimal,
        // so a landing at y 66 reads 66.1.
        assertTrue(out.contains(String.format("explosion at (%.1f, %.1f, %.1f) power 4.0", last.x, last.y + 0.06125, last.z)), out);
    }

    /** In a cave one block high no spot has two open blocks above ground, so the warp TNT never jumps. */
    @Test
    void warpNeverLandsWithoutTwoOpenBlocksAboveTheGround() throws Exception {
        // Stone fills y 56 to 72 except a one-block air layer at 64, and the player stands on top
        // at 73.
        Game game = game("fill -16 56 -16 16 72 16 minecraft:stone", "fill -16 64 -16 16 64 16 minecraft:air", "tp @p 0.5 73 0.5");
        Entity tnt = light(game, "warp_tnt", 0, 64, 0);
        String out = run(game, "tick 80");
        assertFalse(out.contains("teleport"), out);
        // The blast happens where it was lit, within a block horizontally and at exactly y 64.
        assertTrue(out.contains("power 4.0") && across(tnt.getX(), tnt.getZ(), 0.5, 0.5) < 1 && tnt.getY() == 64, out);
    }

    @Test
    void gravityTntPullsEntitiesInSparingCreativePlayersThenFlingsThemOutAtItsBlast() throws Exception {
        // Chickens stand 12 blocks east, 45 blocks east on a small pad and about 57 blocks out on
        // a diagonal pad, with the player in creative 13.5 blocks south.
        Game game = game("fill -24 60 -24 24 63 24 minecraft:stone", "fill 43 63 -2 47 63 2 minecraft:stone",
                "fill 38 63 38 42 63 42 minecraft:stone", "summon minecraft:chicken 12 64 0", "summon minecraft:chicken 45.5 64 0.5",
                "summon minecraft:chicken 40.5 64 40.5", "tp @p 0.5 64 -13.5", "gamemode creative");
        Entity tnt = light(game, "gravity_tnt", 0, 64, 0);
        List<Chicken> chickens = all(game, Chicken.class);
        game.run("tick 20");
        // After 20 ticks the near chicken is within 2 blocks of the TNT while the one at 45.5 has
        // not moved.
        assertTrue(chickens.get(0).distanceTo(tnt) < 2, chickens.get(0).toString());
        assertEquals(45.5, chickens.get(1).getX());
        game.run("tick 139");
        assertEquals(-13.5, game.player.getZ(), "creative players are spared");
        // Ticks 21 to 159 leave the creative player unmoved; tick 160 blasts at power 8 and
        // removes one chicken.
        String out = run(game, "tick 1");
        assertTrue(out.contains("power 8.0") && out.contains("entity gone: minecraft:chicken#2"), out);
        Vec3 flung = chickens.get(1).getDeltaMovement();
        // The chicken 45 blocks east is flung east and up with little sideways z, and the diagonal
        // one, about 57 blocks off, hardly moves.
        assertTrue(flung.x > 4.5 && flung.y > 4 && Math.abs(flung.z) < 0.2, "out and up from 45 blocks: " + flung);
        Vec3 corner = chickens.get(2).getDeltaMovement();
        assertTrue(Math.abs(corner.x) < 0.1 && Math.abs(corner.z) < 0.1, "57 blocks off, in the push box's corner: " + corner);
    }

    /** Survival players are pulled like mobs; nothing past 40 blocks is, though the pull's box reaches its corners. */
    @Test
    void gravityPullsSurvivalPlayersButNothingBeyond40Blocks() throws Exception {
        // A chicken at (30.5, 30.5) is about 42.4 blocks off horizontally, past 40, so after 20
        // ticks it is exactly where it was while the survival player is within 2 blocks.
        Game game = game(FLAT, "summon minecraft:chicken 30.5 64 30.5", "tp @p 0.5 64 -13.5");
        Entity tnt = light(game, "gravity_tnt", 0, 64, 0);
        game.run("tick 20");
        assertTrue(game.player.distanceTo(tnt) < 2, game.player.toString());
        assertTrue(game.player.hurtMarked, "the pull is sent to the player's own client");
        Chicken corner = all(game, Chicken.class).get(0);
        assertEquals(new Vec3(30.5, 64, 30.5).toString(), corner.position().toString());
    }

    @Test
    void lightningTntStrikesTheSurfaceEverMoreOftenThenRingsItsBlastWithEightBolts() throws Exception {
        // A stone block four high at x 10 to 14 raises part of the surface, so bolts must land on
        // top of the highest block in each column.
        Game game = game(FLAT, "fill 10 64 -4 14 67 4 minecraft:stone", "tp @p -24.5 64 -24.5");
        Entity tnt = light(game, "lightning_tnt", 0, 64, 0);
        Set<Integer> seen = new HashSet<>();
        for (int t = 1; t < 120; t++) {
            game.run("tick 1");
            for (LightningBolt bolt : all(game, LightningBolt.class)) {
                // seen records each bolt id once, so a bolt still alive on a later tick is not
                // checked or counted again.
                if (!seen.add(bolt.getId())) continue;
                int top = game.level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(bolt.getX()), (int) Math.floor(bolt.getZ()));
                assertEquals(top, bolt.getY(), "on the column's top: " + bolt);
                assertTrue(across(bolt.getX(), bolt.getZ(), tnt.getX(), tnt.getZ()) < 29, bolt.toString());
            }
        }
        // 119 ticks bring 19 bolts, each within 29 blocks of the TNT.
        assertEquals(19, seen.size(), "every 20 ticks above fuse 80, 10 above 40, 5 above 20, then 2");
        String out = run(game, "tick 1");
        assertTrue(out.contains("power 8.0"), out);
        // Filtering with seen.add both picks and records the bolts new on tick 120; there must be
        // exactly eight, each 5 to 17 blocks off.
        List<LightningBolt> ring = all(game, LightningBolt.class).stream().filter(b -> seen.add(b.getId())).toList();
        assertEquals(8, ring.size());
        for (LightningBolt bolt : ring) {
            double d = across(bolt.getX(), bolt.getZ(), tnt.getX(), tnt.getZ());
            assertTrue(d > 5 && d < 17, bolt.toString());
        }
    }

    @Test
    void airStrikeDropsWavesOfEightClusterTntFromEightyAboveItsIgniterEverWiderThenBlasts() throws Exception {
        // The player stands in creative at the origin and the air strike is lit 4 blocks east.
        Game game = game("fill -16 60 -16 16 63 16 minecraft:stone", "gamemode creative", "tp @p 0.5 64 0.5");
        light(game, "airstrike_tnt", 4, 64, 0);
        Set<Integer> seen = new HashSet<>();
        for (int wave = 1; wave <= 20; wave++) {
            String out = run(game, "tick 4");
            List<ClusterTNTEntity> drops = all(game, ClusterTNTEntity.class).stream().filter(c -> seen.add(c.getId())).toList();
            // Waves 1 to 19 each add eight new cluster TNTs, at y 144, 80 above the igniter's 64,
            // with fuse 200; wave 20, tick 80, adds none and blasts at power 4.
            assertEquals(wave < 20 ? 8 : 0, drops.size(), "wave " + wave);
            for (ClusterTNTEntity drop : drops) {
                // before is the drop's index among all drops so far. In wave 7, 56 have been seen:
                // the first drop has index 48 and a 16-block limit, the third has index 50 and 48.
                int before = seen.size() - drops.size() + drops.indexOf(drop);
                double spread = before < 50 ? 16 : before < 100 ? 48 : 128;
                assertTrue(across(drop.getX(), drop.getZ(), 0.5, 0.5) <= spread, before + ": " + drop);
                assertEquals(144.0, drop.getY());
                assertEquals(200, drop.getFuse());
            }
            if (wave == 20) assertTrue(out.contains("power 4.0"), out);
        }
    }

    /** Each wave centres on where the igniter is now, no higher than 250; without an igniter, on the TNT itself. */
    @Test
    void airStrikeFollowsItsIgniterCappedAt250AndCentresOnItselfWithoutOne() throws Exception {
        Game game = game("fill -16 60 -16 16 63 16 minecraft:stone", "gamemode creative");
        light(game, "airstrike_tnt", 4, 64, 0);
        game.run("tick 4");
        int first = all(game, ClusterTNTEntity.class).size();
        // Once the first wave is counted, the player moves to y 200, so the second wave centres
        // there at y 250 instead of 280.
        game.run("tp @p 60.5 200 -60.5");
        game.run("tick 4");
        List<ClusterTNTEntity> second = all(game, ClusterTNTEntity.class);
        for (ClusterTNTEntity drop : second.subList(first, second.size())) {
            assertTrue(across(drop.getX(), drop.getZ(), 60.5, -60.5) <= 16 && drop.getY() == 250, drop.toString());
        }
        // With no igniter, the TNT summoned at y 100 drops its first wave of eight within 16
        // blocks of itself at y 180.
        Game alone = game("summon cydenix:airstriketnt 0.5 100 0.5");
        Entity tnt = alone.level.getAllEntities().get(1);
        alone.run("tick 4");
        List<ClusterTNTEntity> drops = all(alone, ClusterTNTEntity.class);
        assertEquals(8, drops.size());
        for (ClusterTNTEntity drop : drops) {
            assertTrue(across(drop.getX(), drop.getZ(), tnt.getX(), tnt.getZ()) <= 16 && drop.getY() == tnt.getY() + 80, drop.toString());
        }
    }

    @Test
    void starfallClimbsVanishesThenRainsFiftyWavesOfStarsAndAFinaleWhereItRose() throws Exception {
        // A bedrock layer lies under the floor. The starfall is not launching after 34 ticks, and
        // on tick 35 it plays the launch sound, where its position is recorded.
        Game game = game(FLAT, "fill -32 59 -32 32 59 32 minecraft:bedrock", "tp @p -20.5 64 -20.5");
        StarfallTNTEntity tnt = (StarfallTNTEntity) light(game, "starfall_tnt", 0, 64, 0);
        game.run("tick 34");
        assertFalse(tnt.isLaunching());
        assertTrue(run(game, "tick 1").contains("sound entity.firework_rocket.launch"));
        double x = tnt.getX(), y = tnt.getY(), z = tnt.getZ();
        // Thirty-five ticks later it thunders and has started, over 30 blocks above where it rose.
        assertTrue(run(game, "tick 35").contains("sound entity.lightning_bolt.thunder"));
        assertTrue(tnt.isStarfallStarted() && tnt.getY() > y + 30, tnt.toString());
        game.run("tick 30");
        assertTrue(all(game, FallingStarEntity.class).isEmpty());
        // Output is kept from here so every added star can be counted. Thirty quiet ticks pass,
        // then within ten more the first wave of 5 to 8 stars of power 4.5 appears 35 to 50 blocks
        // above the rise.
        StringBuilder out = new StringBuilder(run(game, "tick 10"));
        List<FallingStarEntity> first = all(game, FallingStarEntity.class);
        assertTrue(first.size() >= 5 && first.size() <= 8, first.toString());
        for (FallingStarEntity star : first) {
            assertEquals(4.5f, star.getExplosionPower());
            assertTrue(star.getY() >= y + 35 && star.getY() <= y + 50, star.toString());
            Vec3 v = star.getDeltaMovement();
            // t is the time for the star to come back down to the rise's height at its current
            // straight-line velocity, so the horizontal point it would reach there must be within
            // 16.3 of the rise.
            double t = (y - star.getY()) / v.y;
            assertTrue(across(star.getX() + v.x * t, star.getZ() + v.z * t, x, z) <= 16.3, "aimed within 16.2 of the rise: " + star);
        }
        out.append(run(game, "tick 349"));
        assertFalse(tnt.isRemoved());
        out.append(run(game, "tick 1"));
        assertTrue(tnt.isRemoved());
        // Tick 430 removes the TNT and leaves one final star of power 16 at 45 east, 120 up and 45
        // south of the rise.
        FallingStarEntity finale = all(game, FallingStarEntity.class).stream().filter(s -> s.getExplosionPower() == 16f).findFirst().orElseThrow();
        assertTrue(finale.isFinalStar());
        assertEquals(new Vec3(x + 45, y + 120, z + 45).toString(), finale.position().toString());
        // Splitting with limit -1 keeps empty trailing parts, so the part count minus one is the
        // number of added stars.
        int stars = out.toString().split("entity added: cydenix:falling_star", -1).length - 1;
        assertTrue(stars >= 541 && stars <= 791, "50 waves of 5 to 22, ten big ones, ten clusters of ten, the finale: " + stars);
        assertTrue(run(game, "tick 200").contains("power 16.0"));
    }

    /** A starfall saved mid-climb and loaded into a fresh entity climbs on from where it was, then rains its stars. */
    @Test
    void starfallSavedMidClimbResumesWhenLoaded() throws Exception {
        Game game = game(FLAT);
        StarfallTNTEntity tnt = (StarfallTNTEntity) light(game, "starfall_tnt", 0, 64, 0);
        // Forty-five ticks are 35 of fuse plus 10 of climbing, so the next tick is the eleventh
        // climb tick, a rise of 0.65 + 11 * 0.018 = 0.848.
        game.run("tick 45");
        CompoundTag saved = tnt.saveWithoutId(new CompoundTag());
        tnt.discard();
        StarfallTNTEntity loaded = ModEntities.STARFALL_TNT.get().create(game.level);
        loaded.load(saved);
        // The position is set again from the discarded entity before the loaded one is added to
        // the level.
        loaded.setPos(tnt.getX(), tnt.getY(), tnt.getZ());
        game.level.addFreshEntity(loaded);
        game.run("tick 1");
        assertEquals(tnt.getY() + 0.65 + 11 * 0.018, loaded.getY(), 1e-9, "the eleventh climb tick");
        game.run("tick 24");
        assertTrue(loaded.isStarfallStarted());
        game.run("tick 40");
        List<FallingStarEntity> first = all(game, FallingStarEntity.class);
        assertTrue(first.size() >= 5 && first.size() <= 8, first.toString());
        // Its first wave comes from 99 to 114, 35 to 50 above the height where it was lit.
        for (FallingStarEntity star : first) assertTrue(star.getY() >= 64 + 35 && star.getY() <= 64 + 50, "from where it rose: " + star);
    }

    @Test
    void fallingStarBlastsWhereItHitsSetsFiresAroundAndThrowsLivingThingsOutward() throws Exception {
        // The star falls at 1 block a tick from y 80 onto the floor, with a chicken 10 blocks east
        // and the player off to the side.
        Game game = game("fill -16 60 -16 16 63 16 minecraft:stone", "summon minecraft:chicken 10.5 64 0.5", "tp @p -12.5 64 -12.5",
                "summon cydenix:falling_star 0.5 80 0.5 {Motion:[0.0,-1.0,0.0]}");
        String out = run(game, "tick 20");
        assertTrue(out.contains("power 4.0") && out.contains("entity gone: cydenix:falling_star"), out);
        int fires = 0;
        for (BlockPos pos : game.level.blockPositions()) {
            if (!isFire(game, pos)) continue;
            fires++;
            // Fires stay within 4 blocks on x and z and on solid ground, one to 18 of them.
            assertTrue(Math.abs(pos.getX()) <= 4 && Math.abs(pos.getZ()) <= 4 && !game.level.isEmptyBlock(pos.below()), pos.toString());
        }
        assertTrue(fires > 0 && fires <= 18, "fires " + fires);
        Chicken chicken = all(game, Chicken.class).get(0);
        // The chicken keeps health 4 yet is pushed east past 11.5 and up above 64.5.
        assertEquals(4f, chicken.getHealth(), "beyond the blast, within the shockwave");
        assertTrue(chicken.getX() > 11.5 && chicken.getY() > 64.5, chicken.toString());
    }

    /** A star that meets no block is gone after 300 ticks of flight, without a blast. */
    @Test
    void fallingStarThatHitsNothingIsGoneAfter300TicksWithoutABlast() throws Exception {
        // The world holds no blocks for this star to hit as it moves east at 0.5 a tick; after 300
        // ticks it is past x 150 and between y 60 and 70, and tick 301 removes it without an
        // explosion.
        Game game = game("summon cydenix:falling_star 0.5 200 0.5 {Motion:[0.5,0.0,0.0]}");
        game.run("tick 300");
        FallingStarEntity star = all(game, FallingStarEntity.class).get(0);
        assertTrue(star.getX() > 150 && star.getY() < 70 && star.getY() > 60, star.toString());
        String out = run(game, "tick 1");
        assertTrue(out.contains("entity gone: cydenix:falling_star") && !out.contains("explosion"), out);
    }
}
