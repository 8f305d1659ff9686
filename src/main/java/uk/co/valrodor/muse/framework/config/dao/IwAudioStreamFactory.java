/*
 * Static helper that builds an IwAudioStream with the given id and name already set; it does no
 * database work.
 */
package uk.co.valrodor.muse.framework.config.dao;

public final class IwAudioStreamFactory {

    private IwAudioStreamFactory() {}

    public static IwAudioStream create( int id, String name ) {
        IwAudioStream instance = new IwAudioStream();
        instance.setId(id);
        instance.setName(name);
        return instance;
    }

}
