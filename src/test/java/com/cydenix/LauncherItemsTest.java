/*
 * Exercises the mod's two TNT cannons and its TNT gauntlet by running text commands through a Game
 * built from Launcher.load(), then checking the lines each command returns and the entities left
 * in game.level. Each test starts from game(), which lays a stone floor and poses the player
 * before running the test's own setup lines, so every expected spawn point and velocity is worked
 * out from that fixed pose. The helpers others and only read the level's entity list without the
 * player and removed entities, near compares vectors by distance, and holdPoint gives the spot
 * where a grabbed TNT is expected to stay.
 */
package com.cydenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cydenix.item.TNTGauntlet;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.launcher.Game;
import net.minecraftforge.launcher.Launcher;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class LauncherItemsTest {
    /** A fresh world with a stone floor under the player, who stands at (0.5, 64, 0.5) looking along +z. */
    private static Game game(String... lines) throws Exception {
        Game game = new Game(Launcher.load());
        // The floor covers x -4..4 and z -4..8 at y 63, so the player at y 64 stands on it and it
        // reaches ahead along the look.
        game.run("fill -4 63 -4 4 63 8 minecraft:stone");
        // Yaw 0 and pitch 0 point the look along +z, and every expected position and velocity in
        // the cannon tests is built on that.
        game.run("tp @p 0.5 64 0.5 0 0");
        // Setup lines run after the default pose, so a test's own tp replaces it, as the gauntlet
        // tests do with pitch 10.
        for (String line : lines) game.run(line);
        return game;
    }

    private static List<Entity> others(Game game) {
        // Excludes only game.player by identity, so a second Player added to the level is counted;
        // removed entities are dropped so that discarded shots and exploded TNT do not count.
        return game.level.getAllEntities().stream().filter(e -> e != game.player && !e.isRemoved()).collect(Collectors.toList());
    }

    private static Entity only(Game game) {
        List<Entity> all = others(game);
        // The list itself is the failure message, so a wrong count shows what was actually found.
        assertEquals(1, all.size(), all.toString());
        return all.get(0);
    }

    private static void near(Vec3 expected, Vec3 actual, double within) {
        // Uses strict less-than on the straight-line distance, so within is an absolute tolerance
        // in blocks.
        assertTrue(expected.distanceTo(actual) < within, "expected near " + expected + " but was " + actual);
    }

    /** Where the gauntlet holds a TNT: two blocks out along the look from the eyes. */
    private static Vec3 holdPoint(Player player) {
        // Partial tick 1.0 takes the current eye position; for the default pose (x 0.5, z 0.5,
        // looking along +z) the point is at x 0.5, z 2.5, at eye height.
        return player.getEyePosition(1.0f).add(player.getLookAngle().scale(2.0));
    }

    @Test
    void cannonFiresOneTntOfTheOffHandKindAlongTheLook() throws Exception {
        Game game = game("give @p cydenix:tnt_cannon", "item replace entity @p weapon.offhand with cydenix:tnt5 10");
        // The shot spawns 1.5 blocks ahead of the player's z 0.5, at z 2.0, and 0.35 below eye
        // height; the tnt5 ammo gives the MEGA_TNT entity type checked below.
        assertEquals(List.of("result CONSUME", "entity added: cydenix:tnt5#2 at (0.5, 65.2, 2.0)", "sound entity.generic.explode"),
                game.run("use"));
        PrimedTnt tnt = (PrimedTnt) only(game);
        assertSame(ModEntities.MEGA_TNT.get(), tnt.getType());
        near(new Vec3(0.5, game.player.getEyeY() - 0.35, 2.0), tnt.position(), 1e-9);
        // Velocity is the level look (0, 0, 1) scaled by 2.2, plus 0.12 upward.
        near(new Vec3(0, 0.12, 2.2), tnt.getDeltaMovement(), 1e-9);
        assertEquals(80, tnt.getFuse());
        // One cannon use takes one ammo (10 to 9) and one point of the 500 durability.
        assertEquals(List.of("main 1 cydenix:tnt_cannon (damage 1/500), off 9 cydenix:tnt5"), game.run("hands"));
        assertTrue(game.player.getCooldowns().isOnCooldown(ModItems.TNT_CANNON.get()));
    }

    @Test
    void clusterCannonFiresThreeTntInAFanForThreeAmmo() throws Exception {
        Game game = game("give @p cydenix:clustertnt_cannon", "item replace entity @p weapon.offhand with minecraft:tnt 4");
        // Only the first line is compared, since the three spawned shots add further lines.
        assertEquals("result CONSUME", game.run("use").get(0));
        List<Entity> shots = others(game);
        // Sorting by x velocity orders the shots as left, centre, right, which is the order of
        // expectedX.
        shots.sort(Comparator.comparingDouble(e -> e.getDeltaMovement().x));
        assertEquals(3, shots.size());
        // The side shots are the centre velocity turned by atan(0.18) about the vertical: 2.2 ×
        // sin(atan 0.18) ≈ 2.2 × 0.177 ≈ 0.39 sideways, while the horizontal speed stays 2.2.
        double side = 2.2 * Math.sin(Math.atan(0.18));
        double[] expectedX = {-side, 0, side};
        for (int i = 0; i < 3; i++) {
            PrimedTnt tnt = (PrimedTnt) shots.get(i);
            // Plain minecraft:tnt ammo fires vanilla TNT entities.
            assertSame(EntityType.TNT, tnt.getType());
            Vec3 v = tnt.getDeltaMovement();
            assertEquals(expectedX[i], v.x, 1e-9);
            assertEquals(2.2, Math.hypot(v.x, v.z), 1e-9);
            assertEquals(0.12, v.y, 1e-9);
            assertEquals(80, tnt.getFuse());
            near(new Vec3(0.5, game.player.getEyeY() - 0.35, 2.0), tnt.position(), 1e-9);
        }
        // One volley takes three of the four ammo, leaving 1, and one point of the 1500
        // durability.
        assertEquals(List.of("main 1 cydenix:clustertnt_cannon (damage 1/1500), off 1 minecraft:tnt"), game.run("hands"));
        assertTrue(game.player.getCooldowns().isOnCooldown(ModItems.CLUSTERTNT_CANNON.get()));
    }

    @Test
    void gauntletGrabsATntInViewHoldsItInFrontAndThrowsIt() throws Exception {
        // The TNT lies 4 blocks ahead on the floor, and pitch 10 tilts the look down toward it;
        // fuse 200 outlasts the ticks this test runs.
        Game game = game("give @p cydenix:tnt_gauntlet", "summon minecraft:tnt 0.5 64 4.5 {Fuse:200}", "tp @p 0.5 64 0.5 0 10");
        Entity tnt = only(game);
        assertEquals(List.of("result SUCCESS"), game.run("use"));
        assertTrue(TNTGauntlet.isHeldBy(tnt, game.player));
        // While the gauntlet cools down after the grab, using it passes and the TNT stays held.
        assertEquals(List.of("result PASS"), game.run("use"));
        assertTrue(TNTGauntlet.isHeldBy(tnt, game.player));
        // Twenty ticks give the held TNT time to settle at the hold point, within 0.2 blocks.
        game.run("tick 20");
        near(holdPoint(game.player), tnt.position(), 0.2);
        // The held TNT follows the look.
        game.run("tp @p 0.5 64 0.5 90 -20");
        game.run("tick 20");
        near(holdPoint(game.player), tnt.position(), 0.2);

        // A use while already holding, once the cooldown has run, throws the TNT instead of
        // grabbing.
        assertEquals(List.of("result SUCCESS"), game.run("use"));
        assertFalse(TNTGauntlet.isBeingHeld(tnt));
        Vec3 look = game.player.getLookAngle();
        // The throw velocity is the look scaled by 2.5, plus 0.15 upward.
        near(look.scale(2.5).add(0, 0.15, 0), tnt.getDeltaMovement(), 1e-9);
        Vec3 thrownFrom = tnt.position();
        game.run("tick 4");
        // More than 6 blocks in four ticks means over 1.5 a tick along the look, starting from a
        // speed of 2.5.
        assertTrue(tnt.position().subtract(thrownFrom).dot(look) > 6, "thrown along the look: " + tnt.position());
    }

    @Test
    void cannonFiresEveryKindOfTntItsOffHandHolds() throws Exception {
        // Creative keeps the one-item ammo stack and the cannon's wear unchanged between turns, as
        // the creative test below shows.
        Game game = game("give @p cydenix:tnt_cannon", "gamemode creative");
        // Walks every registered item in every namespace, so vanilla minecraft:tnt is tried as
        // well as the mod's kinds.
        for (var entry : ForgeRegistries.ITEMS.getEntries().entrySet()) {
            ResourceLocation id = entry.getKey();
            if (!(entry.getValue() instanceof BlockItem) || !id.getPath().contains("tnt")) continue;
            game.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(entry.getValue(), 1));
            // Shots from earlier turns are discarded so that only() sees just this turn's shot.
            others(game).forEach(Entity::discard);
            // Ten ticks are the single cannon's cooldown, so each turn's use is not passed over.
            game.run("tick 10");
            if (id.getPath().equals("blackhole_tnt")) {
                // Its entity is no primed TNT: the cannon fails with its sound and fires nothing.
                assertEquals(List.of("result FAIL", "sound block.dispenser.fail"), game.run("use"));
                assertEquals(0, others(game).size());
                continue;
            }
            assertEquals("result CONSUME", game.run("use").get(0), id.toString());
            Entity shot = only(game);
            // The airstrike item fires the entity id cydenix:airstriketnt; every other kind fires
            // an entity whose id equals the item's.
            String expected = id.getPath().equals("airstrike_tnt") ? "cydenix:airstriketnt" : id.toString();
            assertEquals(expected, shot.getType().toString());
        }
    }

    @Test
    void cannonsFailWithoutTntFromTheOffHandAndPassWhileCoolingDown() throws Exception {
        // Each cannon gets its own fresh world, so entity counts and the off-hand stack start from
        // empty.
        for (String cannon : List.of("tnt_cannon", "clustertnt_cannon")) {
            Game game = game("give @p cydenix:" + cannon);
            // Nothing, then no TNT, in the off hand.
            assertEquals(List.of("result FAIL", "sound block.dispenser.fail"), game.run("use"));
            game.run("item replace entity @p weapon.offhand with minecraft:stick 5");
            assertEquals(List.of("result FAIL", "sound block.dispenser.fail"), game.run("use"));
            // The off hand is the ammo slot: using the cannon from there passes.
            game.player.setItemInHand(InteractionHand.OFF_HAND, game.player.getMainHandItem());
            assertEquals(List.of("result PASS"), game.run("use offhand"));
            game.run("item replace entity @p weapon.offhand with minecraft:tnt 6");
            assertEquals("result CONSUME", game.run("use").get(0));
            // Cooling down: the use passes until the cooldown has run.
            int cooldown = cannon.equals("tnt_cannon") ? 10 : 16;
            assertEquals(List.of("result PASS"), game.run("use"));
            // After cooldown − 1 ticks the use still passes; one more tick ends the cooldown.
            game.run("tick " + (cooldown - 1));
            assertEquals(List.of("result PASS"), game.run("use"));
            game.run("tick 1");
            assertEquals("result CONSUME", game.run("use").get(0));
            // Single cannon: 6 ammo less two shots leaves 4, with two entities. Cluster cannon:
            // two volleys of three use all 6 and leave six entities.
            assertEquals(cannon.equals("tnt_cannon") ? 4 : 0, game.player.getOffhandItem().getCount());
            assertEquals(cannon.equals("tnt_cannon") ? 2 : 6, others(game).size());
        }
    }

    @Test
    void clusterCannonNeedsThreeAmmoUnlessCreativeAndCreativeUsesNoAmmoOrWear() throws Exception {
        // Two TNT is one short of the three a cluster volley needs, so the use fails and takes
        // neither ammo nor wear.
        Game game = game("give @p cydenix:clustertnt_cannon", "item replace entity @p weapon.offhand with minecraft:tnt 2");
        assertEquals(List.of("result FAIL", "sound block.dispenser.fail"), game.run("use"));
        assertEquals(List.of("main 1 cydenix:clustertnt_cannon (damage 0/1500), off 2 minecraft:tnt"), game.run("hands"));
        assertEquals(0, others(game).size());
        game.run("gamemode creative");
        // In creative the same two TNT are enough for a full volley of three.
        assertEquals("result CONSUME", game.run("use").get(0));
        assertEquals(3, others(game).size());
        assertEquals(List.of("main 1 cydenix:clustertnt_cannon (damage 0/1500), off 2 minecraft:tnt"), game.run("hands"));

        // gamemode runs before give here, so the first use of the single cannon is already in
        // creative.
        Game single = game("gamemode creative", "give @p cydenix:tnt_cannon", "item replace entity @p weapon.offhand with minecraft:tnt 1");
        assertEquals("result CONSUME", single.run("use").get(0));
        assertEquals(List.of("main 1 cydenix:tnt_cannon (damage 0/500), off 1 minecraft:tnt"), single.run("hands"));
    }

    @Test
    void gauntletGrabsOnlyTheNearestSupportedTntInViewWithinReach() throws Exception {
        // At eye height: a TNT behind, one 12 blocks ahead, one 1.7 off the line of sight, a chicken in view.
        Game game = game("give @p cydenix:tnt_gauntlet", "summon minecraft:tnt 0.5 65.5 -3.5 {Fuse:200}",
                "summon minecraft:tnt 0.5 65.5 12.5 {Fuse:200}", "summon minecraft:tnt 2.2 65.5 4.5 {Fuse:200}",
                "summon minecraft:chicken 0.5 65.5 3.5");
        // Since none of the four is grabbed, the use passes and starts no cooldown; so reach stops
        // short of 12 blocks and the sideways allowance short of 1.7.
        assertEquals(List.of("result PASS"), game.run("use"));
        assertTrue(others(game).stream().noneMatch(TNTGauntlet::isBeingHeld));
        assertFalse(game.player.getCooldowns().isOnCooldown(ModItems.TNT_GAUNTLET.get()));
        // Of two in view, the nearer along the look is taken, however far off the crosshair.
        game.run("summon cydenix:mini_tnt 1.5 65.5 8.5 {Fuse:200}");
        game.run("summon cydenix:tnt5 0.5 65.5 9.5 {Fuse:200}");
        assertEquals(List.of("result SUCCESS"), game.run("use"));
        List<Entity> held = others(game).stream().filter(TNTGauntlet::isBeingHeld).collect(Collectors.toList());
        assertEquals(1, held.size());
        // The mini TNT wins because it is one block nearer along the look, although tnt5 is on the
        // crosshair.
        assertSame(ModEntities.MINI_TNT.get(), held.get(0).getType());
        assertTrue(game.player.getCooldowns().isOnCooldown(ModItems.TNT_GAUNTLET.get()));
    }

    @Test
    void heldTntFollowsItsOwnOwnerAndIsLetGoWhenTheOwnerLeaves() throws Exception {
        Game game = game("give @p cydenix:tnt_gauntlet", "summon minecraft:tnt 0.5 65.5 3.5 {Fuse:200}",
                "summon minecraft:tnt -3.5 65.5 3.5 {Fuse:200}");
        // The first is taken as the TNT ahead of the main player at x 0.5 and the second as the
        // TNT ahead of the other player at x -3.5.
        Entity mine = others(game).get(0), theirs = others(game).get(1);
        // The second player is built directly and added to the level, and gets its gauntlet by
        // setItemInHand.
        Player other = new Player(game.level);
        other.moveTo(-3.5, 64, 0.5);
        game.level.addFreshEntity(other);
        other.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TNT_GAUNTLET.get()));
        game.run("use");
        // The item's use is called directly for the other player, who looks along +z from x -3.5
        // at the second TNT.
        other.getItemInHand(InteractionHand.MAIN_HAND).getItem().use(game.level, other, InteractionHand.MAIN_HAND);
        assertTrue(TNTGauntlet.isHeldBy(mine, game.player) && TNTGauntlet.isHeldBy(theirs, other));

        // Yaw -90 turns the other player's look toward +x, so its TNT has to move to a new hold
        // point while the main player's TNT stays put.
        other.setYRot(-90);
        game.run("tick 20");
        near(holdPoint(game.player), mine.position(), 0.2);
        near(holdPoint(other), theirs.position(), 0.2);

        // Removing one owner must release that owner's TNT within one tick and leave the other
        // owner's hold in place.
        other.discard();
        game.run("tick 1");
        assertFalse(TNTGauntlet.isBeingHeld(theirs));
        assertTrue(TNTGauntlet.isHeldBy(mine, game.player));
        Vec3 letGo = theirs.position();
        game.run("tick 10");
        // Once released, the TNT falls under gravity, by more than half a block in ten ticks.
        assertTrue(theirs.getY() < letGo.y - 0.5, "falls once let go: " + theirs.position());
        near(holdPoint(game.player), mine.position(), 0.2);
    }
}
