// Stand-in for the proxy's API: marks the plug-in's folder parameter.
package com.velocitypowered.api.plugin.annotation;

public @interface DataDirectory {}
