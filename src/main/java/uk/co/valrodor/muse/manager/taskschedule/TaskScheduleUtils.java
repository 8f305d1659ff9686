package uk.co.valrodor.muse.manager.taskschedule;

import uk.co.valrodor.muse.framework.protocol.taskschedule.IwTaskSchedule;

public final class TaskScheduleUtils {

    private TaskScheduleUtils() {

    }

    /**
     * Utility method to allow easy duplication of a {@link IwTaskSchedule}.
     *
     * @param schedule
     *         The schedule to copy
     *
     * @return A new instance.
     */
    public static IwTaskSchedule copy(IwTaskSchedule schedule) {
        // Builds a new instance from the source's values, so setting fields on the copy leaves the
        // source unchanged. Fields not listed here keep IwTaskSchedule's defaults. A null schedule
        // throws NullPointerException.
        return new IwTaskSchedule()
                .hourToRun(schedule.getHourToRun())
                .minuteToRun(schedule.getMinuteToRun())
                .runOnMonday(schedule.isRunOnMonday())
                .runOnTuesday(schedule.isRunOnTuesday())
                .runOnWednesday(schedule.isRunOnWednesday())
                .runOnThursday(schedule.isRunOnThursday())
                .runOnFriday(schedule.isRunOnFriday())
                .runOnSaturday(schedule.isRunOnSaturday())
                .runOnSunday(schedule.isRunOnSunday())
                .repeat(schedule.isRepeating());
    }
}
