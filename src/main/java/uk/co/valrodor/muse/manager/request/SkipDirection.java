package uk.co.valrodor.muse.manager.request;

/**
 * Direction of a skip through the queue.
 */
public enum SkipDirection {
    NEXT,
    PREV
}
