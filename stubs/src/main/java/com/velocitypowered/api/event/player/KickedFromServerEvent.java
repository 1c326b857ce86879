// Stand-in for the proxy's API: a backend has kicked a player, whom a listener may redirect.
package com.velocitypowered.api.event.player;

import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.server.RegisteredServer;
import net.kyori.adventure.text.Component;

public class KickedFromServerEvent {

    private final Player player;
    private final RegisteredServer server;
    /**
     * In this stub it stays null until set, whereas Velocity creates the event with a result.
     */
    private RedirectPlayer result;

    public KickedFromServerEvent(Player player, RegisteredServer server) { this.player = player; this.server = server; }
    public Player getPlayer() { return player; }
    public RegisteredServer getServer() { return server; }
    public RedirectPlayer getResult() { return result; }
    public void setResult(RedirectPlayer result) { this.result = result; }

    public record RedirectPlayer(RegisteredServer server, Component message) {
        public static RedirectPlayer create(RegisteredServer server, Component message) {
            return new RedirectPlayer(server, message);
        }
    }
}
