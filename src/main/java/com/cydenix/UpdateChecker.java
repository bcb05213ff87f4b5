/*
 * Checks a remote JSON document for the newest release on a background thread and can then print
 * an update notice with a clickable download link into the client player's chat. checkForUpdates
 * must run first: it fills the static version, message and link fields and sets the checked flag
 * last, and showUpdateMessage and the getters read those fields. A failed request still sets the
 * flag but leaves updateAvailable false, so no notice appears.
 */
package com.cydenix;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class UpdateChecker {

    /**
     * The address can be replaced at launch through the cydenix.updateUrl system property; without
     * that property the built-in default is used.
     */
    private static final String VERSION_URL = System.getProperty("cydenix.updateUrl",
            "https://updates.example/versions/version.json");

    public static final String CURRENT_VERSION = "1.3.4";

    private static String latestVersion = null;
    private static String updateMessage = null;
    private static String downloadUrl = null;
    private static boolean updateAvailable = false;
    /**
     * Volatile and written after the other fields, so a reader that sees it true also sees the
     * version, message and link stored before it.
     */
    private static volatile boolean checked = false;

    /**
     * Returns at once because the request runs on a daemon thread, so a slow server never holds up
     * the caller or keeps the JVM alive at exit.
     */
    public static void checkForUpdates() {
        Thread thread = new Thread(() -> {
            try {
                URL url = new URL(VERSION_URL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestProperty("User-Agent", "CydeNix-UpdateChecker");

                // Lines are joined without separators, which JSON tolerates because line breaks
                // there are only whitespace. The reader and the connection are released even when
                // a read fails.
                StringBuilder response = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                } finally {
                    connection.disconnect();
                }

                // A response that is not a JSON object, or that lacks latest, message or url,
                // throws here or on the next lines, so updateAvailable is never set.
                JsonObject json = JsonParser.parseString(response.toString()).getAsJsonObject();

                latestVersion = json.get("latest").getAsString();
                updateMessage = json.get("message").getAsString();
                downloadUrl = json.get("url").getAsString();
                // Compared as text, ignoring case, so any difference from CURRENT_VERSION counts
                // as an update; there is no numeric ordering of versions.
                updateAvailable = !CURRENT_VERSION.equalsIgnoreCase(latestVersion);
                checked = true;

                System.out.println("[Even More TNT] Current version: " + CURRENT_VERSION);
                System.out.println("[Even More TNT] Latest version: " + latestVersion);

                if (updateAvailable) {
                    System.out.println("[Even More TNT] UPDATE AVAILABLE!");
                }

            } catch (Exception e) {
                // Marks the check done even on failure so showUpdateMessage stops returning early,
                // while updateAvailable keeps its false default.
                checked = true;
                System.out.println("[Even More TNT] Could not check for updates.");
                e.printStackTrace();
            }
        });
        thread.setName("CydeNix-UpdateChecker");
        thread.setDaemon(true);
        thread.start();
    }

    @OnlyIn(Dist.CLIENT)
    public static void showUpdateMessage() {
        if (!checked) {
            return;
        }
        if (!updateAvailable) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return;
        }

        MutableComponent spacer = Component.literal("================================");
        spacer.setStyle(Style.EMPTY.withColor(ChatFormatting.GOLD));
        minecraft.player.sendSystemMessage(spacer);

        MutableComponent title = Component.literal("Even More TNT Update Available!");
        title.setStyle(Style.EMPTY.withColor(ChatFormatting.GREEN).withBold(true));
        minecraft.player.sendSystemMessage(title);

        MutableComponent version = Component.literal("Current: " + CURRENT_VERSION
                + " | Latest: " + latestVersion);
        version.setStyle(Style.EMPTY.withColor(ChatFormatting.YELLOW));
        minecraft.player.sendSystemMessage(version);

        MutableComponent message = Component.literal(updateMessage);
        message.setStyle(Style.EMPTY.withColor(ChatFormatting.WHITE));
        minecraft.player.sendSystemMessage(message);

        MutableComponent link = Component.literal("[CLICK HERE TO DOWNLOAD]");
        link.setStyle(Style.EMPTY
                .withColor(ChatFormatting.AQUA)
                .withBold(true)
                .withUnderlined(true)
                .withClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, downloadUrl)));
        minecraft.player.sendSystemMessage(link);

        minecraft.player.sendSystemMessage(spacer);
    }

    public static boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public static String getLatestVersion() {
        return latestVersion;
    }
}
