/*
 * Declares storage operations for surveys: save, remove, list all, look up by id, and clear.
 */
package io.lanrano.survey.sdk.data.store;

import io.lanrano.survey.sdk.data.network.dto.Survey;

import java.util.List;

public interface StorageProvider {
    boolean clear();

    void saveSurvey(Survey survey);

    void removeSurvey(Survey survey);

    List<Survey> getAll();

    Survey getSurveyById(String id);

}
