/*
 * A String Supplier type that adds no methods of its own.
 */
package uk.co.valrodor.muse.manager.taskschedule;

import java.util.function.Supplier;

public interface ScheduleTaskIdGenerator extends Supplier<String> {
}
