/*
 * Entry point of the plug-in. The proxy injects its server, its logger and the plug-in's folder
 * into the constructor, and nothing else happens until ProxyInitializeEvent arrives, by which time
 * all plug-ins are loaded.
 */
package dev.safereturn.safereturn;

import com.google.inject.Inject;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.plugin.annotation.DataDirectory;
import com.velocitypowered.api.proxy.ProxyServer;

import java.nio.file.Path;

import org.slf4j.Logger;

/**
 * Clase principal: al iniciarse el proxy carga config.yml y registra el ServerListener.
 */
public class SafeReturn {

    private final ProxyServer server;
    private final Logger      logger;
    private final Path        dataDirectory;

    @Inject
    public SafeReturn(ProxyServer server, Logger logger, @DataDirectory Path dataDirectory) {
        this.server        = server;
        this.logger        = logger;
        this.dataDirectory = dataDirectory;
    }

    @Subscribe
    public void onProxyInitialize(ProxyInitializeEvent event) {
        // Built from the injected folder; the tests show that it creates a default config.yml when
        // none exists.
        SafeReturnConfig config = new SafeReturnConfig(dataDirectory);
        // The plug-in instance is passed as the owner of the listener, and the listener shares the
        // same config object.
        server.getEventManager().register(this, new ServerListener(server, logger, config));
    }
}
