/*
 * Declares key/value operations on named string fields: set, read with a second string, delete and
 * read all as a map.
 */
package uk.co.valrodor.muse.framework.config;

import java.util.Map;

public interface MuseConfigFileEditor {

    void setField(String field, String value) throws ConfigException;

    String getField(String field, String value) throws ConfigException;

    void deleteField(String field) throws ConfigException;
    
    Map<String, String> getAll() throws ConfigException;

}
