/*
 * Calls UpdateChecker.showUpdateMessage on the client once per server connection: a static flag
 * set at login makes later login events return early until logout clears it.
 */
package com.cydenix;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cydenix", value = Dist.CLIENT)
public class ClientEvents {
    private static boolean shown = false;

    @SubscribeEvent
    public static void onPlayerLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        // A second login event arriving before any logout returns here without calling the update
        // check again.
        if (shown) return;
        shown = true;
        UpdateChecker.showUpdateMessage();
    }

    @SubscribeEvent
    public static void onPlayerLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Reset the flag so the message shows again on the next login
        shown = false;
    }
}
