/*
 * Persistence contract for audio streams keyed by an integer id. The write operations return
 * whether any row changed, and the lookups return either all streams or the one with a given id.
 */
package uk.co.valrodor.muse.framework.config.dao;

import java.util.Collection;

public interface IwAudioStreamsDao {

    boolean insert(IwAudioStream stream);

    boolean update(IwAudioStream stream);

    boolean upsert(IwAudioStream stream);

    boolean delete(int id);

    boolean deleteAll();

    Collection<IwAudioStream> findAll();

    IwAudioStream findById(int id);
}
