/*
 * Room entity for one analytics event row. The database fills id, and the all-argument
 * constructor, whose parameter names match the fields, lets Room build the object back from its
 * columns.
 */
package com.zalmevia.radios.database;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zalmevia.radios.api.models.Metadata;

/**
 * One stored analytics event: its key, its value and the device metadata, whose seven fields are
 * embedded as columns of the same row. Batches of these rows are also the JSON body of eventLog,
 * where the metadata is a nested object.
 */
@Entity
public class EventLogsDB {

    /**
     * 0 lets the database assign the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String event;
    private String value;
    @Embedded
    private Metadata metadata;

    public EventLogsDB(int id, String event, String value, Metadata metadata) {
        this.id = id;
        this.event = event;
        this.value = value;
        this.metadata = metadata;
    }

    public int getId() {
        return id;
    }

    public String getEvent() {
        return event;
    }

    public String getValue() {
        return value;
    }

    public Metadata getMetadata() {
        return metadata;
    }
}
