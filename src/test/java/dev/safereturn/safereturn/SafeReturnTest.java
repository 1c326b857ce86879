/*
 * Runs the plug-in end to end on the stub proxy and checks with Mockito what a spied player
 * receives after his backend shuts down. Every start call in one test reuses the same temporary
 * folder, so a run that writes no YAML sees whatever file is already there.
 */
package dev.safereturn.safereturn;

import static net.kyori.adventure.text.format.NamedTextColor.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.proxy.*;
import com.velocitypowered.api.proxy.server.ServerInfo;
import java.nio.file.*;
import net.kyori.adventure.text.Component;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

class SafeReturnTest {

    /**
     * Sent when the player lands on the lobby after a redirect, unless notify-on-arrival is false.
     */
    static final Component ARRIVAL = Component.text("✔ Has sido redirigido al lobby correctamente.", GREEN);

    @TempDir Path dir;
    ProxyServer proxy;
    Player steve;

    // Starts the plug-in on a new proxy as the proxy does, then shuts down Steve's server.
    void start(String yaml, String lobby, String from) throws Exception {
        proxy = new ProxyServer();
        // The spy still prints through the stub, and because each start makes a new one, the call
        // counts begin again.
        steve = spy(new Player("Steve"));
        if (yaml != null) Files.writeString(dir.resolve("config.yml"), yaml);
        if (lobby != null) proxy.registerServer(new ServerInfo(lobby));
        SafeReturn plugin = new SafeReturn(proxy, LoggerFactory.getLogger("safereturn"), dir);
        // The plug-in is its own listener, so the event fired below reaches its @Subscribe method.
        proxy.getEventManager().register(plugin, plugin);
        proxy.getEventManager().fire(new ProxyInitializeEvent());
        var server = proxy.registerServer(new ServerInfo(from));
        proxy.connect(steve, server);
        proxy.shutDown(server);
    }

    @Test
    void redirectsToLobbyAndGreetsOnce() throws Exception {
        start(null, "Lobby", "survival");
        assertTrue(Files.exists(dir.resolve("config.yml")));
        verify(steve).sendMessage(Component.text("⚠ El servidor se ha apagado. Siendo enviado al lobby...", YELLOW));
        verify(steve).sendMessage(ARRIVAL);
        // Joining the lobby again gives no second greeting, so the two messages are the redirect
        // notice and the arrival.
        proxy.connect(steve, proxy.getServer("lobby").get());
        verify(steve, times(2)).sendMessage(any());
    }

    @Test
    void settingsComeFromTheFileOrKeepTheirDefaults() throws Exception {
        String yaml = "lobby-server: hub\nredirect-message: Adiós\n";
        start(yaml, "hub", "survival");
        verify(steve).sendMessage(Component.text("Adiós", YELLOW));
        verify(steve).sendMessage(ARRIVAL);
        // Reading an existing file must leave it unchanged.
        assertEquals(yaml, Files.readString(dir.resolve("config.yml")));
        start("", "lobby", "survival");
        verify(steve).sendMessage(ARRIVAL);
        // A quoted 'no' is a string, not a boolean, so the default of greeting stands.
        start("notify-on-arrival: 'no'\n", "lobby", "survival");
        verify(steve).sendMessage(ARRIVAL);
        // An unclosed quote makes the YAML unreadable, and the defaults, including the lobby name,
        // still apply.
        start("lobby-server: 'hub\n", "lobby", "survival");
        verify(steve).sendMessage(ARRIVAL);
    }

    @Test
    void errorPaths() throws Exception {
        // Steve is on the lobby itself when it goes down, and he is sent nothing.
        start(null, null, "lobby");
        verify(steve, never()).sendMessage(any());
        // No lobby exists here, so the player is disconnected with a red notice.
        start(null, null, "survival");
        verify(steve).disconnect(Component.text(
            "El servidor se ha caído y el lobby no está disponible. Contacta con un administrador.", RED));
        // With greetings off, only the redirect notice is sent.
        start("notify-on-arrival: false\n", "lobby", "survival");
        verify(steve).sendMessage(any());
    }
}
