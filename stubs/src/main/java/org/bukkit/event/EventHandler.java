// Stand-in for the Bukkit API, not the real one: only the members Chatter calls.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a listener method that receives the event type of its one parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {

    /** When this handler runs among the others. */
    EventPriority priority() default EventPriority.NORMAL;

    /** Whether an event that an earlier handler cancelled is skipped. */
    boolean ignoreCancelled() default false;
}
