// Stand-in for the proxy's API: the proxy, holding the registered backends.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.event.EventManager;
import com.velocitypowered.api.proxy.server.*;
import java.util.*;

public class ProxyServer {

    private final EventManager events = new EventManager();
    private final Map<String, RegisteredServer> servers = new HashMap<>();

    public EventManager getEventManager() { return events; }

    public Optional<RegisteredServer> getServer(String name) {
        return Optional.ofNullable(servers.get(name.toLowerCase()));
    }

    public RegisteredServer registerServer(ServerInfo info) {
        return servers.computeIfAbsent(info.getName().toLowerCase(), name -> new RegisteredServer(info));
    }
}
