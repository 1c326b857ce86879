// Stand-in for the proxy's API.
package com.velocitypowered.api.event;

public enum PostOrder { NORMAL, LAST }
