// Stand-in for the proxy: loads the plug-in that velocity-plugin.json names, then runs the
// commands read from standard input.
package com.velocitypowered.api.proxy;

import com.google.gson.Gson;
import com.velocitypowered.api.event.EventManager;
import com.velocitypowered.api.event.player.*;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.proxy.server.*;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.*;
import org.slf4j.LoggerFactory;

public class ProxyServer {

    private final EventManager events = new EventManager();
    private final Map<String, RegisteredServer> servers = new HashMap<>();
    private final Map<Player, RegisteredServer> players = new LinkedHashMap<>(); // in the order they joined

    public EventManager getEventManager() { return events; }

    public Optional<RegisteredServer> getServer(String name) {
        return Optional.ofNullable(servers.get(name.toLowerCase()));
    }

    /**
     * A repeated name returns the existing server; Velocity does so only when the ServerInfo is
     * equal, and otherwise it throws.
     */
    public RegisteredServer registerServer(ServerInfo info) {
        return servers.computeIfAbsent(info.getName().toLowerCase(), name -> new RegisteredServer(info));
    }

    /**
     * Velocity's ProxyServer has no such method; this stub switches the player at once and fires
     * ServerConnectedEvent.
     */
    public void connect(Player player, RegisteredServer server) {
        players.remove(player);
        players.put(player, server);
        System.out.println(player.getUsername() + " conectado a " + server.getServerInfo().getName());
        events.fire(new ServerConnectedEvent(player, server));
    }

    public void shutDown(RegisteredServer server) {
        for (Player player : new ArrayList<>(players.keySet())) {
            if (players.get(player) != server) continue;
            System.out.println(player.getUsername() + " expulsado de " + server.getServerInfo().getName());
            var redirect = events.fire(new KickedFromServerEvent(player, server)).getResult();
            players.remove(player);
            if (redirect != null) {
                player.sendMessage(redirect.message());
                connect(player, redirect.server());
            }
        }
    }

    public static void main(String[] args) throws Exception {
        ProxyServer proxy = new ProxyServer();
        Map<?, ?> plugin = new Gson().fromJson(new InputStreamReader(
            ProxyServer.class.getResourceAsStream("/velocity-plugin.json"), "UTF-8"), Map.class);
        String id = (String) plugin.get("id");
        Object main = Class.forName((String) plugin.get("main")).getConstructors()[0]
            .newInstance(proxy, LoggerFactory.getLogger(id), Path.of("plugins", id));
        proxy.events.register(main, main);
        proxy.events.fire(new ProxyInitializeEvent());
        Map<String, Player> players = new HashMap<>();
        for (Scanner in = new Scanner(System.in); in.hasNext(); ) {
            switch (in.next()) {
                case "server" -> proxy.registerServer(new ServerInfo(in.next()));
                case "join" -> {
                    Player player = players.computeIfAbsent(in.next(), Player::new);
                    proxy.getServer(in.next()).ifPresent(server -> proxy.connect(player, server));
                }
                case "down" -> proxy.getServer(in.next()).ifPresent(proxy::shutDown);
                default -> System.out.println("Órdenes: server NOMBRE | join JUGADOR SERVIDOR | down SERVIDOR");
            }
        }
    }
}
