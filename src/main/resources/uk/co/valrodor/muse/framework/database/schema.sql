-- Schema for the device-side DAOs on PostgreSQL:
--   audio_streams  for IwAudioStreamsDaoImpl (stream id -> user-given stream name)
--   counters and the counter_* functions for IwCountersDaoImpl (e.g. the "normalisation" counter)
-- Every statement can be run again on a database that already has the schema.
-- Apply with: psql -h 127.0.0.1 -U <user> -d <database> -f schema.sql, or IwDatabaseSchema.apply.

CREATE TABLE IF NOT EXISTS audio_streams (
    id   integer PRIMARY KEY,
    name text    NOT NULL
);

CREATE TABLE IF NOT EXISTS counters (
    id    text    PRIMARY KEY,
    value integer NOT NULL DEFAULT 0
);

-- Adds p_increment to the counter, creating it at p_increment when absent.
CREATE OR REPLACE FUNCTION counter_increment(p_counter_id text, p_increment integer)
RETURNS void LANGUAGE sql AS $$
    INSERT INTO counters (id, value) VALUES (p_counter_id, p_increment)
    ON CONFLICT (id) DO UPDATE SET value = counters.value + EXCLUDED.value;
$$;

-- The counter's value, or NULL when there is no such counter.
CREATE OR REPLACE FUNCTION counter_get(p_counter_id text)
RETURNS integer LANGUAGE sql AS $$
    SELECT value FROM counters WHERE id = p_counter_id;
$$;

-- Creates the counter at zero, or sets an existing one back to zero.
CREATE OR REPLACE FUNCTION counter_create_or_reset(p_counter_id text)
RETURNS void LANGUAGE sql AS $$
    INSERT INTO counters (id, value) VALUES (p_counter_id, 0)
    ON CONFLICT (id) DO UPDATE SET value = 0;
$$;

-- Deletes the counter; nothing happens when there is no such counter.
CREATE OR REPLACE FUNCTION counter_remove(p_counter_id text)
RETURNS void LANGUAGE sql AS $$
    DELETE FROM counters WHERE id = p_counter_id;
$$;
