/*
 * Declares the event-log operations on the EventLogsDB table: insert, delete, count and read rows
 * or their value column.
 */
package com.zalmevia.radios.database;

import java.util.List;

public interface EventLogsDao {
    void insertLog(EventLogsDB eventLogsDB);

    void deleteAllEvents(List<EventLogsDB> logs);

    void deleteLogById(int id);

    int getNumOfLogsInDb();

    List<String> getAllValuesFromLogs();

    List<EventLogsDB> getAllEventsFromDb();

    String getValueFromFirstLog();
}
