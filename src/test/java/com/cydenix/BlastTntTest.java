/*
 * Tests the blast TNT blocks by scripting a small world through Scripts.game, advancing it with
 * tick commands and reading back the text the launcher prints. The helper blasts turns every
 * "explosion at" line into an {x, y, z, power} array and repeats it when the line carries an
 * "(xN)" count, so list sizes count single explosions. The helper added collects entity ids from
 * "entity added" lines, while live, span and block read the level itself. Most tests prime a
 * block, check the fuse, tick to just before and just after it ends, then compare blast counts,
 * powers, spreads and the blocks left behind.
 */
package com.cydenix;

import static com.cydenix.Scripts.game;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.launcher.Game;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Issue 4: the blast TNTs (tnt5 to tnt10000, mini, cluster, troll) and the priming rules they share. */
class BlastTntTest {
    /**
     * Groups 1 to 3 are the signed coordinates and group 4 the power; the lazy .*? lets an
     * optional " (xN)" end the line, so group 5 is null for a single blast. For example,
     * "explosion at (0.5, 64.0, 0.5) power 80.0 (x3)" gives 0.5, 64.0, 0.5, 80.0 and 3.
     */
    private static final Pattern BLAST =
            Pattern.compile("explosion at \\((-?[\\d.]+), (-?[\\d.]+), (-?[\\d.]+)\\) power ([\\d.]+).*?(?: \\(x(\\d+)\\))?$");
    /**
     * Takes the id up to the '#' that follows it, for example "cydenix:tnt5" from a line reading
     * "entity added: cydenix:tnt5#" and more.
     */
    private static final Pattern ADDED = Pattern.compile("entity added: (\\S+)#");

    /** A block on a small stone floor, lit with flint and steel by a player standing far off. */
    private static Game lit(String id) throws Exception {
        // Builds a stone floor from y 60 to 63 under the block at y 64, moves the player 3000
        // blocks along z onto a lone stone block, then uses flint and steel on the block. The
        // returned Game already holds the primed entity, so callers read its fuse at once.
        return game("fill -2 60 -2 2 63 2 minecraft:stone", "setblock 0 64 0 cydenix:" + id,
                "setblock 0 63 3000 minecraft:stone", "tp @p 0.5 64 3000.5",
                "give @p minecraft:flint_and_steel", "use 0 64 0");
    }

    /** Each blast as {x, y, z, power}, one per explosion (merged lines counted out). */
    private static List<double[]> blasts(List<String> out) {
        List<double[]> list = new ArrayList<>();
        for (String line : out) {
            Matcher m = BLAST.matcher(line);
            // Any line that is not a blast is skipped, so ticks that print other events still
            // parse.
            if (!m.find()) continue;
            double[] b = {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3)),
                    Double.parseDouble(m.group(4))};
            // A merged line adds the same array n times, so "(x50)" adds 50 entries that share one
            // array; a line without a count adds one.
            for (int n = m.group(5) == null ? 1 : Integer.parseInt(m.group(5)); n > 0; n--) list.add(b);
        }
        return list;
    }

    private static List<String> added(List<String> out) {
        // Ids stay in output order and duplicates are kept, which lets a test compare against a
        // list of five identical ids.
        List<String> ids = new ArrayList<>();
        for (String line : out) {
            Matcher m = ADDED.matcher(line);
            if (m.find()) ids.add(m.group(1));
        }
        return ids;
    }

    private static List<Entity> live(Game game, String type) {
        // Matches on the type's printed id, such as "cydenix:tnt5", skips removed entities and
        // keeps the level's order, so get(0) is the first live one.
        return game.level.getAllEntities().stream().filter(e -> !e.isRemoved() && e.getType().toString().equals(type)).toList();
    }

    private static double span(List<double[]> blasts, int axis) {
        // Max minus min along one axis (0 x, 1 y, 2 z); an empty list gives 0 - 0 and a single
        // blast also gives 0, which the one-blast CSV rows expect.
        return blasts.stream().mapToDouble(b -> b[axis]).max().orElse(0) - blasts.stream().mapToDouble(b -> b[axis]).min().orElse(0);
    }

    private static String block(Game game, int x, int y, int z) {
        return game.level.getBlockState(new BlockPos(x, y, z)).toString();
    }

    /**
     * Columns are id, blast count, power, then the expected spread of blast positions on x, y and
     * z, each checked to within 0.11. The three small TNTs make one blast each at powers 20, 40
     * and 80, and the larger ones keep power 80 while adding blasts.
     */
    @ParameterizedTest(name = "{0}: {1} blasts of power {2}")
    @CsvSource({
            "tnt5, 1, 20, 0, 0, 0", "tnt10, 1, 40, 0, 0, 0", "tnt20, 1, 80, 0, 0, 0",
            "tnt100, 5, 80, 20, 6, 20", "tnt200, 10, 80, 28, 19, 28", "tnt500, 25, 80, 64, 22, 36",
            "tnt1000, 50, 80, 128, 19, 128", "tnt2000, 100, 80, 328, 19, 128"})
    void megaTntBlastsItsPatternWhenTheFuseRunsOut(String id, int count, double power, double dx, double dy, double dz) throws Exception {
        Game game = lit(id);
        // Lighting gives a fuse of 80, so 79 ticks must stay quiet and the 80th tick both removes
        // the entity and sets off every blast of its pattern at once.
        assertEquals(80, ((PrimedTnt) live(game, "cydenix:" + id).get(0)).getFuse());
        assertTrue(blasts(game.run("tick 79")).isEmpty());
        List<String> out = game.run("tick");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("entity gone: cydenix:" + id)), out.toString());
        List<double[]> blasts = blasts(out);
        assertEquals(count, blasts.size());
        // Every blast in the pattern has the same power; exact double equality works because the
        // printed power parses back to the same value.
        assertTrue(blasts.stream().allMatch(b -> b[3] == power));
        assertEquals(dx, span(blasts, 0), 0.11);
        assertEquals(dy, span(blasts, 1), 0.11);
        assertEquals(dz, span(blasts, 2), 0.11);
        // The stone under the TNT must be gone, which shows the blasts actually hit the floor.
        assertEquals("minecraft:air", block(game, 0, 63, 0));
    }

    @Test
    void tnt10000RunsItsQueuedBlastsOverTheFollowingServerTicks() throws Exception {
        Game game = lit("tnt10000");
        // The fuse ends on the 80th tick with the first batch of 50; the next five ticks are quiet
        // and the sixth brings the second batch of 50.
        List<double[]> first = blasts(game.run("tick 80"));
        assertEquals(50, first.size());
        assertTrue(blasts(game.run("tick 5")).isEmpty());
        assertEquals(50, blasts(game.run("tick")).size());
        List<double[]> rest = blasts(game.run("tick 220"));
        // 1027 blasts in all, less the 100 already seen, must arrive within the following 220
        // ticks, all at power 80.
        assertEquals(1027 - 100, rest.size());
        assertTrue(rest.stream().allMatch(b -> b[3] == 80));
        // The last 27 drill the nine shafts: from the centre's height down to y 2, 35 at a step.
        assertEquals(9, rest.stream().filter(b -> b[1] == 2.0).count());
        // The first of the last 27 blasts starts at the same height as the very first blast.
        assertEquals(first.get(0)[1], rest.get(rest.size() - 27)[1]);
        // Twenty more quiet ticks show the queue has run out.
        assertTrue(blasts(game.run("tick 20")).isEmpty());
    }

    @Test
    void miniTntHasAShortFuseAndSmallBlastAndGoesOffWhenALivingEntityOtherThanItsIgniterTouchesIt() throws Exception {
        // A 7 by 7 floor, with the player left where the game puts it, then mini_tnt lit by that
        // player.
        Game game = game("fill -3 60 -3 3 63 3 minecraft:stone", "setblock 0 64 0 cydenix:mini_tnt",
                "give @p minecraft:flint_and_steel", "use 0 64 0");
        PrimedTnt mini = (PrimedTnt) live(game, "cydenix:mini_tnt").get(0);
        assertEquals(30, mini.getFuse());
        // The player who lit it is recorded as its owner; the owner is the one living entity whose
        // touch does not set it off.
        assertEquals(game.player, mini.getOwner());
        assertTrue(blasts(game.run("tick 29")).isEmpty(), "its igniter stands on it");
        List<double[]> blasts = blasts(game.run("tick"));
        assertEquals(1, blasts.size());
        assertEquals(1.0, blasts.get(0)[3]);
        // A power 1 blast takes the block directly below but leaves the neighbour at x 1 as stone.
        assertEquals("minecraft:air", block(game, 0, 63, 0));
        assertEquals("minecraft:stone", block(game, 1, 63, 0));

        game.run("setblock 3 64 3 cydenix:mini_tnt");
        game.run("use 3 64 3");
        // A chicken summoned right on the second primed mini_tnt sets it off on the next tick,
        // long before its 30-tick fuse, and the blast x of 3.5 is the block's centre.
        game.run("summon minecraft:chicken 3.5 64 3.5");
        blasts = blasts(game.run("tick"));
        assertEquals(1, blasts.size());
        assertEquals(3.5, blasts.get(0)[0]);
    }

    @Test
    void clusterTntBlastsThenThrowsFivePrimedTntThatBlastLater() throws Exception {
        // The cluster TNT's own blast is one power 3 explosion at the end of its 80-tick fuse, and
        // five vanilla TNT entities are added in the same tick.
        Game game = lit("cluster_tnt");
        List<String> out = game.run("tick 80");
        List<double[]> blasts = blasts(out);
        assertEquals(1, blasts.size());
        assertEquals(3.0, blasts.get(0)[3]);
        assertEquals(List.of("minecraft:tnt", "minecraft:tnt", "minecraft:tnt", "minecraft:tnt", "minecraft:tnt"), added(out));
        List<Entity> children = live(game, "minecraft:tnt");
        for (Entity child : children) {
            assertEquals(40, ((PrimedTnt) child).getFuse());
            assertEquals(game.player, ((PrimedTnt) child).getOwner());
            // Each child is thrown upward at 0.65 or more and inherits the player as owner, with a
            // fuse of 40.
            assertTrue(child.getDeltaMovement().y >= 0.65);
        }
        // Exactly four children move sideways at a horizontal speed of exactly 0.65, so the fifth
        // one does not.
        assertEquals(4, children.stream().filter(c -> Math.hypot(c.getDeltaMovement().x, c.getDeltaMovement().z) == 0.65).count());
        blasts = blasts(game.run("tick 40"));
        assertEquals(5, blasts.size());
        assertTrue(blasts.stream().allMatch(b -> b[3] == 4.0));
        // After 40 more ticks all five go off at power 4, and the four sideways ones land more
        // than 10 blocks from the x-z origin.
        assertEquals(4, blasts.stream().filter(b -> Math.hypot(b[0], b[2]) > 10).count());
    }

    /** A troll TNT at (0.5, 64, 0.5) about to go off, with the world's random set so that its roll (0-99) is the one given. */
    private static Game trollRolling(int roll) throws Exception {
        return trollRolling(roll, 64);
    }

    /**
     * Puts a 5 by 5 floor just below y, sends the player 3000 blocks away and summons the troll
     * TNT with Fuse 1, so the next tick decides its outcome. The seed loop counts up from 0 until
     * a fresh RandomSource's first nextInt(100) equals roll, then seeds the level's random with
     * it; a roll outside 0 to 99 never matches and loops forever.
     */
    private static Game trollRolling(int roll, int y) throws Exception {
        Game game = game("fill -2 " + (y - 4) + " -2 2 " + (y - 1) + " 2 minecraft:stone", "setblock 0 63 3000 minecraft:stone",
                "tp @p 0.5 64 3000.5", "summon cydenix:troll_tnt 0.5 " + y + " 0.5 {Fuse:1}");
        long seed = 0;
        while (RandomSource.create(seed).nextInt(100) != roll) seed++;
        game.level.random.setSeed(seed);
        return game;
    }

    @Test
    void trollTntOutcomesThatBlast() throws Exception {
        // Roll 10 blasts at a random power from 2 up to but not including 20, and roll 97 blasts
        // at 80.
        double power = blasts(trollRolling(10).run("tick")).get(0)[3];
        assertTrue(power >= 2 && power < 20, "random blast " + power);
        assertEquals(80.0, blasts(trollRolling(97).run("tick")).get(0)[3], "jackpot");

        // Roll 25 makes no blast but adds a new invisible troll TNT, which goes off at power 4
        // exactly 60 ticks later.
        Game dud = trollRolling(25);
        List<String> out = dud.run("tick");
        assertTrue(blasts(out).isEmpty());
        assertEquals(List.of("cydenix:troll_tnt"), added(out));
        assertTrue(live(dud, "cydenix:troll_tnt").get(0).isInvisible());
        assertTrue(blasts(dud.run("tick 59")).isEmpty());
        assertEquals(4.0, blasts(dud.run("tick")).get(0)[3], "the fake dud goes off 60 ticks later");

        // The launcher case uses a 17-block-wide floor with a chicken 6 blocks east and a primed
        // vanilla TNT 6 blocks west on a 100-tick fuse. As in trollRolling, the seed is set only
        // after the summons, here for roll 80.
        Game launcher = game("fill -8 60 -2 8 63 2 minecraft:stone", "tp @p 0.5 64 3000.5",
                "summon minecraft:chicken 6.5 64 0.5", "summon minecraft:tnt -5.5 64 0.5 {Fuse:100}");
        launcher.run("summon cydenix:troll_tnt 0.5 64 0.5 {Fuse:1}");
        long seed = 0;
        while (RandomSource.create(seed).nextInt(100) != 80) seed++;
        launcher.level.random.setSeed(seed);
        assertEquals(2.0, blasts(launcher.run("tick")).get(0)[3]);
        // The chicken's velocity becomes exactly (0.7, 2.8, 0), east and up, compared through
        // toString so rounding shows; the primed TNT is not launched, its upward speed staying
        // under 1.
        assertEquals(new Vec3(0.7, 2.8, 0).toString(), live(launcher, "minecraft:chicken").get(0).getDeltaMovement().toString());
        assertTrue(live(launcher, "minecraft:tnt").get(0).getDeltaMovement().y < 1, "primed TNT is left where it is");
    }

    @Test
    void trollTntOutcomesThatSpawn() throws Exception {
        // Roll 40 leaves the troll TNT running with a fuse of 35, moving 0.9 to 1.5 sideways and
        // 0.6 to 1.0 upward.
        Game runAway = trollRolling(40);
        runAway.run("tick");
        PrimedTnt runner = (PrimedTnt) live(runAway, "cydenix:troll_tnt").get(0);
        Vec3 v = runner.getDeltaMovement();
        assertEquals(35, runner.getFuse());
        assertTrue(Math.hypot(v.x, v.z) >= 0.9 && Math.hypot(v.x, v.z) < 1.5 && v.y >= 0.6 && v.y < 1.0, v.toString());

        // Roll 55 spawns five vanilla TNT with fuses from 15 up to 54, and roll 70 spawns 20
        // chickens.
        Game roulette = trollRolling(55);
        roulette.run("tick");
        List<Entity> tnt = live(roulette, "minecraft:tnt");
        assertEquals(5, tnt.size());
        assertTrue(tnt.stream().allMatch(t -> ((PrimedTnt) t).getFuse() >= 15 && ((PrimedTnt) t).getFuse() < 55));

        Game party = trollRolling(70);
        party.run("tick");
        assertEquals(20, live(party, "minecraft:chicken").size());

        // Roll 90 teleports it 8 to 20 blocks horizontally, sets its fuse to 30 and gives it
        // exactly 0.25 upward motion.
        Game teleport = trollRolling(90);
        teleport.run("tick");
        PrimedTnt moved = (PrimedTnt) live(teleport, "cydenix:troll_tnt").get(0);
        double away = Math.hypot(moved.getX() - 0.5, moved.getZ() - 0.5);
        assertTrue(away >= 8 && away < 20, "teleported " + away);
        assertEquals(30, moved.getFuse());
        assertEquals(new Vec3(0, 0.25, 0).toString(), moved.getDeltaMovement().toString());

        // The same roll at y -40 must land it between -43 and -37, near its starting depth.
        Game deep = trollRolling(90, -40);
        deep.run("tick");
        double y = live(deep, "cydenix:troll_tnt").get(0).getY();
        assertTrue(y >= -43 && y <= -37, "teleported deep underground stays near its depth: " + y);
    }

    @Test
    void flintAndSteelAndFireChargePrimeAndAreSpentUnlessCreativeAndOtherItemsPass() throws Exception {
        // Five blocks sit two apart along x, so each use targets a single block; the player starts
        // with flint and steel.
        Game game = game("fill -1 60 -1 9 63 1 minecraft:stone", "setblock 0 64 0 cydenix:tnt5", "setblock 2 64 0 cydenix:tnt10",
                "setblock 4 64 0 cydenix:mini_tnt", "setblock 6 64 0 cydenix:tnt10", "setblock 8 64 0 cydenix:mini_tnt",
                "give @p minecraft:flint_and_steel");
        assertEquals(List.of("cydenix:tnt5"), added(game.run("use 0 64 0")));
        // Priming with flint and steel costs one point of durability in survival.
        assertEquals(1, game.player.getMainHandItem().getDamageValue());
        game.run("give @p minecraft:fire_charge 3");
        assertEquals(List.of("cydenix:tnt10"), added(game.run("use 2 64 0")));
        // mini_tnt leaves the fire charge to the plain TNT block, which primes through mini's fire hook.
        assertEquals(List.of("cydenix:mini_tnt"), added(game.run("use 4 64 0")));
        // Two primings take the stack of three fire charges down to one, so each use spends one.
        assertEquals(1, game.player.getMainHandItem().getCount());
        assertEquals("minecraft:air", block(game, 4, 64, 0));

        // In creative neither the fire charge count nor a fresh flint and steel's damage changes.
        game.run("gamemode creative");
        assertEquals(List.of("cydenix:tnt10"), added(game.run("use 6 64 0")));
        assertEquals(1, game.player.getMainHandItem().getCount());
        game.run("give @p minecraft:flint_and_steel");
        assertEquals(List.of("cydenix:mini_tnt"), added(game.run("use 8 64 0")));
        assertEquals(0, game.player.getMainHandItem().getDamageValue());

        // With a stick in hand, each of the three blocks answers PASS and stays in place; setblock
        // resets the same spot before every try.
        game.run("give @p minecraft:stick");
        for (String id : List.of("tnt5", "tnt10", "mini_tnt")) {
            game.run("setblock 0 64 0 cydenix:" + id);
            assertEquals(List.of("result PASS"), game.run("use 0 64 0"), id);
            assertEquals("cydenix:" + id, block(game, 0, 64, 0));
        }
    }

    @Test
    void redstonePowerPrimesAtPlacementAndFromANeighboursChange() throws Exception {
        // The tnt10 is placed on top of a redstone block and primes at placement, leaving air. The
        // tnt5 at x 2 is two blocks from that redstone and stays unprimed until a redstone block
        // is set on top of it.
        Game game = game("fill -1 60 -1 3 63 1 minecraft:stone", "setblock 0 64 0 minecraft:redstone_block");
        assertEquals(List.of("cydenix:tnt10"), added(game.run("setblock 0 65 0 cydenix:tnt10")));
        assertEquals("minecraft:air", block(game, 0, 65, 0));
        assertTrue(added(game.run("setblock 2 64 0 cydenix:tnt5")).isEmpty());
        assertEquals(List.of("cydenix:tnt5"), added(game.run("setblock 2 65 0 minecraft:redstone_block")));
        assertEquals("minecraft:air", block(game, 2, 64, 0));
    }

    @Test
    void aBlockRemovedByANearbyExplosionPrimesWithAShorterRandomFuse() throws Exception {
        // Four blocks stand at the corners around a vanilla TNT with Fuse 1, so a single tick's
        // blast reaches them all.
        Game game = game("fill -1 60 -1 3 63 3 minecraft:stone", "setblock 0 64 0 cydenix:tnt5", "setblock 2 64 0 cydenix:tnt10",
                "setblock 0 64 2 cydenix:mini_tnt", "setblock 2 64 2 cydenix:starfall_tnt", "summon minecraft:tnt 1.5 64 1.5 {Fuse:1}");
        List<String> out = game.run("tick");
        // Sorting removes any dependence on the order in which the four are added.
        assertEquals(List.of("cydenix:mini_tnt", "cydenix:starfall_tnt", "cydenix:tnt10", "cydenix:tnt5"), added(out).stream().sorted().toList());
        for (String type : List.of("cydenix:tnt5", "cydenix:tnt10", "cydenix:starfall_tnt", "cydenix:mini_tnt")) {
            int fuse = ((PrimedTnt) live(game, type).get(0)).getFuse();
            // fuse / 8 plus a random part below fuse / 4: 10 to 29 from 80, 3 to 9 from mini's 30.
            assertTrue(type.equals("cydenix:mini_tnt") ? fuse >= 3 && fuse < 10 : fuse >= 10 && fuse < 30, type + " fuse " + fuse);
        }
    }

    @Test
    void aBurningProjectilePrimesUnlessItsShooterMayNotBuildThereAndOneNotBurningDoesNot() throws Exception {
        // Three arrows fall from y 66: a burning one onto tnt10, an unburning one onto tnt5 and a
        // burning one onto mini_tnt; two ticks are enough to reach the blocks.
        Game game = game("fill -1 60 -1 5 63 1 minecraft:stone", "setblock 0 64 0 cydenix:tnt10", "setblock 2 64 0 cydenix:tnt5",
                "setblock 4 64 0 cydenix:mini_tnt",
                "summon minecraft:arrow 0.5 66 0.5 {Fire:100,Motion:[0.0,-1.0,0.0]}",
                "summon minecraft:arrow 2.5 66 0.5 {Motion:[0.0,-1.0,0.0]}",
                "summon minecraft:arrow 4.5 66 0.5 {Fire:100,Motion:[0.0,-1.0,0.0]}");
        // mini_tnt has no projectile hook of its own: the plain TNT block's primes through mini's fire hook.
        assertEquals(List.of("cydenix:tnt10", "cydenix:mini_tnt"), added(game.run("tick 2")));
        assertEquals("minecraft:air", block(game, 0, 64, 0));
        assertEquals("cydenix:tnt5", block(game, 2, 64, 0));
        assertEquals("minecraft:air", block(game, 4, 64, 0));

        // The player's own burning arrows, where the player may not build, leave every block as it is.
        List<String> blocks = LoadingTest.own(ForgeRegistries.BLOCKS);
        // One of each of the mod's blocks, as LoadingTest.own lists them, is placed three apart on
        // a floor wide enough for all, with the player 20 blocks off and unable to build.
        Game shots = game("fill 0 60 -1 " + 3 * blocks.size() + " 63 1 minecraft:stone", "tp @p 0.5 64 -20.5");
        shots.player.getAbilities().mayBuild = false;
        for (int i = 0; i < blocks.size(); i++) {
            shots.run("setblock " + 3 * i + " 64 0 cydenix:" + blocks.get(i));
            shots.run("summon minecraft:arrow " + (3 * i + 0.5) + " 66 0.5 {Fire:100,Motion:[0.0,-1.0,0.0]}");
            ((Projectile) shots.level.getAllEntities().get(shots.level.getAllEntities().size() - 1)).setOwner(shots.player);
        }
        // No entity is added and every block is still in place.
        assertEquals(List.of(), added(shots.run("tick 2")));
        for (int i = 0; i < blocks.size(); i++) assertEquals("cydenix:" + blocks.get(i), block(shots, 3 * i, 64, 0));
    }

    @Test
    void fireBesideABlockPrimesItsOwnEntity() throws Exception {
        List<String> blocks = LoadingTest.own(ForgeRegistries.BLOCKS);
        // Blocks are three apart, so fire placed at 3i+1 touches only block i; the airstrike_tnt
        // block primes into an entity with the id "airstriketnt".
        Game game = game("fill 0 60 -1 " + 3 * blocks.size() + " 63 1 minecraft:stone", "tp @p 0.5 64 -20.5");
        for (int i = 0; i < blocks.size(); i++) {
            game.run("setblock " + 3 * i + " 64 0 cydenix:" + blocks.get(i));
            String primed = "cydenix:" + (blocks.get(i).equals("airstrike_tnt") ? "airstriketnt" : blocks.get(i));
            assertEquals(List.of(primed), added(game.run("setblock " + (3 * i + 1) + " 64 0 minecraft:fire")));
            // The block is removed as its entity is added.
            assertEquals("minecraft:air", block(game, 3 * i, 64, 0));
        }
    }
}
