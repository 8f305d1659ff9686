/*
 * Named integer counters, addressed by string id, that can be incremented, read, removed, and
 * created or reset.
 */
package uk.co.valrodor.muse.counters;

public interface IwCountersDao
{
    static final String NORMALISATION_COUNTER = "normalisation";

    void increment(String counterId, int increment);

    Integer get(String counterId);

    void remove(String counterId);

    void createOrReset(String counterId);
}
