// Stand-in for the proxy's API: a backend registered with the proxy.
package com.velocitypowered.api.proxy.server;

public record RegisteredServer(ServerInfo getServerInfo) {}
