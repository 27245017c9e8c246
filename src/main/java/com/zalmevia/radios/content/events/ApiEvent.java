/*
 * Stores analytics events in the local database and uploads them in batches once the stored count
 * passes Values.NUM_OF_LOGS. send inserts and counts on a worker thread, then posts the upload
 * back to the thread that called it. sendAPIForLogs makes the request on the io scheduler and
 * removes the uploaded rows after a success. The static uploading flag is shared by every send and
 * lets only one batch start until a response or an error arrives.
 */
package com.zalmevia.radios.content.events;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zalmevia.radios.api.ApiCall;
import com.zalmevia.radios.api.RetrofitClient;
import com.zalmevia.radios.api.models.Metadata;
import com.zalmevia.radios.api.models.ResponsePOJO;
import com.zalmevia.radios.application.RadioSApplication;
import com.zalmevia.radios.config.Values;
import com.zalmevia.radios.database.EventLogsDB;

import io.reactivex.internal.observers.BlockingBaseObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApiEvent implements Event {

    private static ApiEvent apiEvent;
    private static final AtomicBoolean uploading = new AtomicBoolean();

    public static ApiEvent getInstance() {
        if (apiEvent == null)
            apiEvent = new ApiEvent();

        return apiEvent;
    }

    @Override
    public void init(Context context) {
    }

    @Override

    public void send(String key, String value, Object metadata) {
        // Handler() binds to the calling thread's Looper, so send must be called from a thread
        // that has one. The upload is posted back to that thread.
        final Handler handler = new Handler();
        // Each call gets a new single-thread executor, which keeps the database work off the
        // caller's thread.
        Executor ex = Executors.newSingleThreadExecutor();
        ex.execute(() -> {
            // Metadata of any other type is ignored, so that event is neither stored nor counted.
            if (metadata instanceof Metadata) {
                insertLogInDb((Metadata) metadata, value, key);

                final int currentNum = RadioSApplication.getDbInstance().logsDao().getNumOfLogsInDb();

                Log.d("EventLogger", "currentNum: " + currentNum);

                // Once more than 20 logs are stored, upload them all in one batch
                // The flag is checked and set in one step, so sends on other threads start no
                // second batch. Any response or an error clears it.
                if (currentNum > Values.NUM_OF_LOGS && uploading.compareAndSet(false, true)) {
                    // The rows read here are exactly the batch that is sent and later deleted.
                    // Rows inserted after this read stay for the next batch.
                    final List<EventLogsDB> events = RadioSApplication.getDbInstance().logsDao().getAllEventsFromDb();

                    handler.post(() -> {
                        Log.d("EventLogger", "SendAPI : yes");
                        sendAPIForLogs(events);
                    });
                }
            }
        });
    }

    /**
     * The request runs on the io scheduler. After a successful response the uploaded rows are
     * deleted. On error or success=false they stay for the next batch.
     */
    private void sendAPIForLogs(List<EventLogsDB> events) {

        final ApiCall apiCall = RetrofitClient.getInstance().getRetrofitInstance().create(ApiCall.class);
        apiCall.sendEvents(events)
                .subscribeOn(Schedulers.io())
                .subscribe(new BlockingBaseObserver<ResponsePOJO>() {
                    @Override
                    public void onNext(ResponsePOJO responsePOJO) {

                        // The flag is cleared before success is checked, so a success=false reply
                        // still lets the next send start a new batch.
                        uploading.set(false);
                        if (responsePOJO.isSuccess()) {
                            Log.d("EventLogger", "send - successful " + events.size());

                            deleteAllEventFromDb(events);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        uploading.set(false);
                        Log.d("ERROR", e.getCause() + "");
                    }
                });
    }

    private void insertLogInDb(final Metadata metadata, final String value, final String key) {
        RadioSApplication.getDbInstance().logsDao().insertLog(new EventLogsDB(0, key, value, metadata));
    }

    /**
     * The delete runs on its own executor thread. Only the rows in the uploaded list are removed,
     * not the whole table.
     */
    private void deleteAllEventFromDb(final List<EventLogsDB> events) {
        Executor ex = Executors.newSingleThreadExecutor();
        ex.execute(new Runnable() {
            @Override
            public void run() {
                RadioSApplication.getDbInstance().logsDao().deleteAllEvents(events);
            }
        });
    }
}
