// Stand-in for the proxy's API: fired once the plug-ins are loaded.
package com.velocitypowered.api.event.proxy;

public class ProxyInitializeEvent {}
