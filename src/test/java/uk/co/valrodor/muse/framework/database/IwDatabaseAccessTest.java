/*
 * Turns the connection settings into a properties text, parses it into a database configuration
 * and opens a pool on it. It then applies the schema on one connection and checks the return
 * values of each audio-stream and counter operation. Every check runs on that single connection,
 * and the pool is closed whatever the outcome.
 */
package uk.co.valrodor.muse.framework.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.postgresql.ds.PGPoolingDataSource;

import uk.co.valrodor.muse.counters.IwCountersDao;
import uk.co.valrodor.muse.counters.IwCountersDaoFactory;
import uk.co.valrodor.muse.framework.config.dao.IwAudioStream;
import uk.co.valrodor.muse.framework.config.dao.IwAudioStreamFactory;
import uk.co.valrodor.muse.framework.config.dao.IwAudioStreamsDao;
import uk.co.valrodor.muse.framework.config.dao.IwAudioStreamsDaoImpl;
import uk.co.valrodor.muse.framework.exceptions.IwSQLException;

/**
 * Framework database access, on a local PostgreSQL started by .ci/postgres.sh: IwDatabaseConfigurationParser,
 * IwPostgresUtils, the schema, IwAudioStreamsDaoImpl and IwCountersDaoImpl through
 * IwCountersDaoFactory. The server is found through the system properties muse.db.host,
 * muse.db.port, muse.db.name, muse.db.user, muse.db.password, else the environment variables
 * MUSE_DB_HOST ... MUSE_DB_PASSWORD, else 127.0.0.1:5432, database musetest, user and password muse.
 */
class IwDatabaseAccessTest {

    /**
     * Tries the system property first, then the upper-case environment variable, then the default,
     * and treats an empty value as unset. For example, setting("port", "5432") reads muse.db.port,
     * then MUSE_DB_PORT, and otherwise gives "5432".
     */
    private static String setting(String name, String defaultValue) {

        String value = System.getProperty("muse.db." + name);
        if (value == null || value.isEmpty()) {

            value = System.getenv("MUSE_DB_" + name.toUpperCase());
        }
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    @Test
    void audioStreamsAndCountersOnPostgres() throws Exception {

        // The trailing empty string ends the text with a newline after the last property.
        String properties = String.join("\n",
                "db_driver=org.postgresql.Driver",
                "db_host_name=" + setting("host", "127.0.0.1"),
                "db_port=" + setting("port", "5432"),
                "db_name=" + setting("name", "musetest"),
                "db_user=" + setting("user", "muse"),
                "db_password=" + setting("password", "muse"),
                "");
        IwDatabaseConfiguration config = IwDatabaseConfigurationParser.parseConfig(
                new ByteArrayInputStream(properties.getBytes(StandardCharsets.ISO_8859_1)));
        assertEquals("org.postgresql.Driver", config.getDriver());

        PGPoolingDataSource pool = IwPostgresUtils.initConnPool("Test", config.getHost(), config.getPort(),
                config.getDatabase(), config.getUser(), config.getPassword(), 2, 1);
        // The connection goes back to the pool before the finally block closes the pool.
        try (Connection connection = pool.getConnection()) {

            IwDatabaseSchema.apply(connection);
            // applying it again keeps working
            IwDatabaseSchema.apply(connection);

            IwAudioStreamsDao streams = new IwAudioStreamsDaoImpl(connection);
            // Clears rows left by earlier runs; its result is not asserted because the table may
            // already be empty.
            streams.deleteAll();
            assertTrue(streams.findAll().isEmpty());
            assertTrue(streams.insert(IwAudioStreamFactory.create(1, "Lounge")));
            // Inserting an id that already exists throws rather than returning false.
            assertThrows(IwSQLException.class, () -> streams.insert(IwAudioStreamFactory.create(1, "Again")));
            // upsert returns true both when it inserts a new id and, on the next line, when it
            // replaces the name of an existing one.
            assertTrue(streams.upsert(IwAudioStreamFactory.create(2, "Kitchen")));
            assertTrue(streams.upsert(IwAudioStreamFactory.create(2, "Garden")));
            assertTrue(streams.update(IwAudioStreamFactory.create(1, "Living Room")));
            // Updating an id with no row returns false.
            assertFalse(streams.update(IwAudioStreamFactory.create(9, "Nowhere")));

            List<IwAudioStream> all = new ArrayList<>(streams.findAll());
            // Sorted by id because findAll's order is not relied on.
            all.sort(Comparator.comparingInt(IwAudioStream::getId));
            assertEquals(List.of(IwAudioStreamFactory.create(1, "Living Room"), IwAudioStreamFactory.create(2, "Garden")), all);
            assertEquals("Garden", streams.findById(2).getName());
            assertNull(streams.findById(3));
            assertTrue(streams.delete(2));
            // Deleting a row that is already gone returns false, and deleteAll on an empty table
            // likewise returns false.
            assertFalse(streams.delete(2));
            assertTrue(streams.deleteAll());
            assertFalse(streams.deleteAll());

            IwCountersDao counters = IwCountersDaoFactory.getInstance(connection);
            String counter = IwCountersDao.NORMALISATION_COUNTER;
            // Removing first makes the counter absent, and get reports an absent counter as null.
            counters.remove(counter);
            assertNull(counters.get(counter));
            counters.createOrReset(counter);
            assertEquals(0, counters.get(counter));
            counters.increment(counter, 3);
            counters.increment(counter, 4);
            // Increments add to the value: 0 + 3 + 4 gives 7.
            assertEquals(7, counters.get(counter));
            // createOrReset on an existing counter sets it back to 0.
            counters.createOrReset(counter);
            assertEquals(0, counters.get(counter));
            counters.remove(counter);
            assertNull(counters.get(counter));
        }
        finally {

            // Runs even when an assertion fails, so the pool's connections are released.
            pool.close();
        }
    }
}
