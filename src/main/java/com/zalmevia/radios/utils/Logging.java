/*
 * Reports an API response with incomplete data in two ways: as an Answers content-view event that
 * carries the call and the faulty field as custom attributes, and as a Crashlytics log line
 * holding the same two values.
 */
package com.zalmevia.radios.utils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

public class Logging {

    public static void loggingCrashlyticsAndAnswers(String apiCall, String fieldProblem) {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("API_RESPONSE_ERROR ")
                .putContentType("INCOMPLETE_DATA")
                .putCustomAttribute("API_CALL", apiCall)
                .putCustomAttribute("FIELD_PROBLEM", fieldProblem));
        Crashlytics.log("API_RESPONSE_ERROR " + apiCall + ", FIELD_PROBLEM: " + fieldProblem);
    }
}
