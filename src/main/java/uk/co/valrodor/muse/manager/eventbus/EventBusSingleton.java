package uk.co.valrodor.muse.manager.eventbus;

import com.google.common.eventbus.EventBus;

/** Contains the global instance of Guava EventBus used for the application. */
public final class EventBusSingleton {

    /**
     * Built once when the class is first initialised; every caller shares this one bus.
     */
    private static final EventBus INSTANCE = createEventBus();

    private EventBusSingleton() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    private static EventBus createEventBus() {
        EventBus eventBus = new EventBus();
        // Registered up front so events with no subscriber are logged instead of silently dropped.
        eventBus.register(new DeadEventHandler());
        return eventBus;
    }

}
