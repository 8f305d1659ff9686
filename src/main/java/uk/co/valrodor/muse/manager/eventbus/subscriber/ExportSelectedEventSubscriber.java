/*
 * Lets a registered implementor receive each ExportSelectedEvent posted on a Guava EventBus
 * through this annotated method.
 */
package uk.co.valrodor.muse.manager.eventbus.subscriber;

import com.google.common.eventbus.Subscribe;

import uk.co.valrodor.muse.manager.eventbus.event.ExportSelectedEvent;

public interface ExportSelectedEventSubscriber {

    @Subscribe
    void handleExportSelectedEvent(ExportSelectedEvent exportSelectedEvent);
}
