package dev.safereturn.safereturn;

import com.velocitypowered.api.event.PostOrder;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.player.KickedFromServerEvent;
import com.velocitypowered.api.event.player.ServerConnectedEvent;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;
import com.velocitypowered.api.proxy.server.RegisteredServer;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.slf4j.Logger;

/**
 * Escucha las expulsiones de servidores y redirige al jugador al lobby.
 *
 * Flujo:
 *   1. Velocity detecta que un backend se ha caído (KickedFromServerEvent).
 *   2. Esta clase redirige al jugador al servidor lobby configurado.
 *   3. Cuando el jugador llega al lobby, se le envía un mensaje de confirmación.
 */
public class ServerListener {

    private final ProxyServer        server;
    private final Logger             logger;
    private final SafeReturnConfig   config;

    /**
     * Registra qué jugadores han sido redirigidos para enviarles el mensaje
     * de confirmación al llegar al lobby.
     */
    private final Set<UUID> pendingNotify = ConcurrentHashMap.newKeySet();

    public ServerListener(ProxyServer server, Logger logger, SafeReturnConfig config) {
        this.server = server;
        this.logger = logger;
        this.config = config;
    }

    /**
     * PostOrder.LAST → se ejecuta DESPUÉS de que cualquier otro plugin
     * ya haya procesado el evento. Así nos aseguramos de ser el último
     * en decidir el destino del jugador.
     */
    @Subscribe(order = PostOrder.LAST)
    public void onKickedFromServer(KickedFromServerEvent event) {
        Player  player    = event.getPlayer();
        // Compared case-insensitively, like the lobby check on arrival, so "Lobby" and "lobby"
        // count as the same server.
        String  kickedFrom = event.getServer().getServerInfo().getName();
        String  lobbyName  = config.getLobbyServerName();

        // Evitar bucle infinito si el propio lobby ha caído
        if (kickedFrom.equalsIgnoreCase(lobbyName)) {
            logger.warn("Jugador {} expulsado del lobby '{}'. No se puede redirigir.",
                player.getUsername(), lobbyName);
            return;
        }

        // The name is looked up on every kick, so a lobby registered after startup is still found.
        Optional<RegisteredServer> lobbyOpt = server.getServer(lobbyName);

        if (lobbyOpt.isEmpty()) {
            logger.error("El servidor lobby '{}' no existe en velocity.toml.", lobbyName);
            // The event result is left unchanged here; the player is disconnected from the proxy
            // directly.
            player.disconnect(Component.text(
                "El servidor se ha caído y el lobby no está disponible. Contacta con un administrador.",
                NamedTextColor.RED
            ));
            return;
        }

        // Redirigir al lobby con mensaje informativo
        event.setResult(KickedFromServerEvent.RedirectPlayer.create(
            lobbyOpt.get(),
            Component.text(config.getRedirectMessage(), NamedTextColor.YELLOW)
        ));

        if (config.isNotifyOnArrival()) {
            // The entry stays until this player next connects to the lobby, even if the redirect
            // fails.
            pendingNotify.add(player.getUniqueId());
        }

        logger.info("Jugador {} redirigido al lobby desde '{}'.", player.getUsername(), kickedFrom);
    }

    /**
     * Cuando el jugador llega al lobby, le enviamos el mensaje de confirmación.
     * Solo se envía si estaba en la lista de pendientes (evita spam en cada acceso).
     */
    @Subscribe
    public void onServerConnected(ServerConnectedEvent event) {
        Player player = event.getPlayer();

        // Players never redirected are skipped, so a normal lobby join sends no message.
        if (!pendingNotify.contains(player.getUniqueId())) return;

        String connectedTo = event.getServer().getServerInfo().getName();

        // Connecting to any other server keeps the entry pending, so the message waits for a later
        // lobby arrival.
        if (connectedTo.equalsIgnoreCase(config.getLobbyServerName())) {
            pendingNotify.remove(player.getUniqueId());
            player.sendMessage(
                Component.text(config.getArrivalMessage(), NamedTextColor.GREEN)
            );
        }
    }
}
