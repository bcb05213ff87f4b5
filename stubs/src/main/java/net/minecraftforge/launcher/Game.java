// Stand-in for the game's world and commands: a stand-in world with one player, driven by script lines in
// the game's own command words, each answering with what the world did.
package net.minecraftforge.launcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class Game {
    private final Launcher launcher;
    public final ServerLevel level = new ServerLevel();
    public final Player player = new Player(level);
    private final MinecraftServer server = new MinecraftServer(level);
    private int chatShown;

    public Game(Launcher launcher) {
        this.launcher = launcher;
        player.moveTo(0.5, 64, 0.5);
        level.addFreshEntity(player);
        Minecraft.getInstance().level = level;
        Minecraft.getInstance().player = player;
        Minecraft.getInstance().draws.clear();
        level.events.clear();
    }

    /** Runs one command; returns what the world did, one line each. */
    public List<String> run(String line) throws Exception {
        String[] a = line.trim().split("\\s+");
        List<String> out = new ArrayList<>();
        switch (a[0]) {
            case "setblock" -> level.setBlockAndUpdate(pos(a, 1), block(a[4]).defaultBlockState());
            case "fill" -> {
                BlockPos from = pos(a, 1), to = pos(a, 4);
                BlockState state = block(a[7]).defaultBlockState();
                for (int x = Math.min(from.getX(), to.getX()); x <= Math.max(from.getX(), to.getX()); x++)
                    for (int y = Math.min(from.getY(), to.getY()); y <= Math.max(from.getY(), to.getY()); y++)
                        for (int z = Math.min(from.getZ(), to.getZ()); z <= Math.max(from.getZ(), to.getZ()); z++)
                            level.setBlock(new BlockPos(x, y, z), state, 2);
            }
            case "summon" -> summon(a, line);
            // The target name is ignored and the stack replaces whatever is in the main hand,
            // whereas the game's give command adds the items to the player's inventory.
            case "give" -> player.setItemInHand(InteractionHand.MAIN_HAND, stack(a[2], a.length > 3 ? a[3] : "1"));
            // Only the item id and count are read: whatever slot the line names, the stack goes to
            // the off hand, unlike the game's item command, which writes the named slot.
            case "item" -> player.setItemInHand(InteractionHand.OFF_HAND, stack(a[6], a.length > 7 ? a[7] : "1"));
            // Any mode but creative takes the player out of creative, so adventure and spectator
            // act as survival here, unlike in the game.
            case "gamemode" -> player.getAbilities().setCreative(a[1].equals("creative"));
            case "tp" -> {
                // The target is ignored and coordinates must be plain numbers; the game's relative
                // ~ forms fail to parse here.
                player.moveTo(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                if (a.length > 6) { player.setYRot(Float.parseFloat(a[5])); player.setXRot(Float.parseFloat(a[6])); }
            }
            case "use" -> out.add("result " + use(a));
            case "tick" -> {
                for (int i = Integer.parseInt(a.length > 1 ? a[1] : "1"); i > 0; i--) {
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
                    level.tick();
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
                }
            }
            case "block" -> out.add(level.getBlockState(pos(a, 1)).toString());
            case "count" -> out.add(count(block(a[1]), pos(a, 2), pos(a, 5)) + " " + a[1]);
            case "entities" -> level.getAllEntities().stream().filter(e -> !e.isRemoved() && e != player)
                    .forEach(e -> out.add(describe(e)));
            case "hands" -> out.add("main " + player.getMainHandItem() + ", off " + player.getOffhandItem());
            case "draw" -> {
                Minecraft.getInstance().draws.clear();
                Minecraft.getInstance().renderFrame(a.length > 1 ? Float.parseFloat(a[1]) : 0f);
                out.addAll(Minecraft.getInstance().draws);
            }
            case "login" -> {
                launcher.awaitSetupThreads();
                MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
            }
            case "logout" -> MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            default -> throw new IllegalArgumentException("Unknown command: " + a[0]);
        }
        collect(out);
        return out;
    }

    private void collect(List<String> out) {
        Map<String, Integer> lines = new LinkedHashMap<>();
        for (String e : level.events) lines.merge(e, 1, Integer::sum);
        lines.forEach((e, n) -> out.add(n > 1 ? e + " (x" + n + ")" : e));
        level.events.clear();
        if (!level.blockChanges.isEmpty()) {
            out.add("blocks changed: " + level.blockChanges.values().stream().mapToInt(Integer::intValue).sum() + " " + level.blockChanges);
            level.blockChanges.clear();
        }
        if (level.particles > 0) out.add("particles: " + level.particles);
        level.particles = 0;
        List<Component> chat = player.chat;
        for (; chatShown < chat.size(); chatShown++) out.add("chat: " + chat.get(chatShown));
    }

    private Object use(String[] a) {
        if (a.length >= 4) {
            BlockPos pos = pos(a, 1);
            BlockState state = level.getBlockState(pos);
            return state.getBlock().m_6227_(state, level, pos, player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        }
        InteractionHand hand = a.length > 1 && a[1].equals("offhand") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack stack = player.getItemInHand(hand);
        // As in the game, an item on the player's cooldown is not used: the use passes.
        if (player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        return stack.getItem().use(level, player, hand).getResult();
    }

    private void summon(String[] a, String line) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id(a[1]));
        if (type == null) throw new IllegalArgumentException("Unknown entity: " + a[1]);
        Entity e = type.create(level);
        e.moveTo(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
        // Of the entity data only Fuse, Fire and Motion are read; every other tag in the line is
        // ignored, unlike the game's summon.
        Matcher fuse = Pattern.compile("Fuse:(-?\\d+)").matcher(line);
        if (fuse.find() && e instanceof PrimedTnt tnt) tnt.setFuse(Integer.parseInt(fuse.group(1)));
        Matcher fire = Pattern.compile("Fire:(\\d+)").matcher(line);
        if (fire.find()) e.setRemainingFireTicks(Integer.parseInt(fire.group(1)));
        Matcher motion = Pattern.compile("Motion:\\[([-\\d.]+)d?,([-\\d.]+)d?,([-\\d.]+)d?]").matcher(line.replace(" ", ""));
        if (motion.find()) e.setDeltaMovement(Double.parseDouble(motion.group(1)), Double.parseDouble(motion.group(2)), Double.parseDouble(motion.group(3)));
        level.addFreshEntity(e);
    }

    private int count(Block block, BlockPos from, BlockPos to) {
        int n = 0;
        for (int x = Math.min(from.getX(), to.getX()); x <= Math.max(from.getX(), to.getX()); x++)
            for (int y = Math.min(from.getY(), to.getY()); y <= Math.max(from.getY(), to.getY()); y++)
                for (int z = Math.min(from.getZ(), to.getZ()); z <= Math.max(from.getZ(), to.getZ()); z++)
                    if (level.getBlockState(new BlockPos(x, y, z)).is(block)) n++;
        return n;
    }

    private static String describe(Entity e) {
        String s = e.toString();
        if (e instanceof PrimedTnt tnt) s += " fuse " + tnt.getFuse();
        if (e instanceof net.minecraft.world.entity.LivingEntity l) s += String.format(" health %.1f", l.getHealth());
        return s;
    }

    private static ResourceLocation id(String s) { return new ResourceLocation(s); }

    private static Block block(String s) {
        Block b = ForgeRegistries.BLOCKS.getValue(id(s));
        if (b == null) throw new IllegalArgumentException("Unknown block: " + s);
        return b;
    }

    private static ItemStack stack(String s, String count) {
        Item item = ForgeRegistries.ITEMS.getValue(id(s));
        if (item == null) throw new IllegalArgumentException("Unknown item: " + s);
        return new ItemStack(item, Integer.parseInt(count));
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }
}
