// Stand-in for the proxy's API: a player, who sees on standard output what he is sent.
package com.velocitypowered.api.proxy;

import java.util.UUID;
import net.kyori.adventure.text.*;

public class Player {

    private final String username;
    private final UUID uniqueId = UUID.randomUUID();

    public Player(String username) { this.username = username; }

    public String getUsername() { return username; }
    public UUID getUniqueId() { return uniqueId; }
    public void sendMessage(Component message) { show("ve", message); }
    public void disconnect(Component reason) { show("desconectado:", reason); }

    private void show(String what, Component text) {
        System.out.println(username + " " + what + " [" + text.color() + "] " + ((TextComponent) text).content());
    }
}
