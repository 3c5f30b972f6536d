package io.lanrano.survey.sdk.ui;

import io.lanrano.survey.sdk.data.network.dto.Survey;

/**
 * Callbacks from the survey sheet; onFinished fires after every question is answered, onDismiss
 * whenever the sheet closes.
 */
public interface SurveySheetAction {

    /**
     * Invoked when the user finished interaction with the sheet (all questions answered)
     *
     * @param survey the survey that user has participated in
     */
    void onFinished(Survey survey);

    /**
     * Invoked when the sheets has been dismissed
     */
    void onDismiss();
}
