// Stand-in for the proxy's API.
package com.velocitypowered.api.proxy.server;

public record ServerInfo(String getName) {}
