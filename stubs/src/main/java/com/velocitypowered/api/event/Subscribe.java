// Stand-in for the proxy's API: marks a method that the event manager calls.
package com.velocitypowered.api.event;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
    PostOrder order() default PostOrder.NORMAL;
}
