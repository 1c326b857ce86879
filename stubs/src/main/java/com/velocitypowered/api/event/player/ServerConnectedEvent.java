// Stand-in for the proxy's API: a player has connected to a backend.
package com.velocitypowered.api.event.player;

import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.server.RegisteredServer;

public record ServerConnectedEvent(Player getPlayer, RegisteredServer getServer) {}
