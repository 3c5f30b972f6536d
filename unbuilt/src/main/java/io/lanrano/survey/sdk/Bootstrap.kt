/*
 * Fetches surveys for an app and user, caches them, and shows one as a sheet when a matching event
 * is reported. Construction enqueues the fetch with this object as callback and opens storage; a
 * successful response replaces the stored surveys and sets each id's counter to zero. event picks
 * the first stored survey that is within its dates and has a matching counted_event rule, bumps
 * its counter, toggles SurveyCounters.flag and shows a SurveySheet, so setFragmentManager must
 * come before a matching event. Completing the sheet drops the survey from the counters and
 * storage.
 */
package io.lanrano.survey.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.Keep
import androidx.fragment.app.FragmentManager
import io.lanrano.survey.sdk.data.network.dto.Survey
import io.lanrano.survey.sdk.data.network.dto.SurveyData
import io.lanrano.survey.sdk.data.store.StorageImpl
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Keep
class Bootstrap(private val context: WeakReference<Context>,
                private val appId: String,
                private var userId: String,
                private var debug: Boolean): Callback<SurveyData> {
  private var storage: SurveyStorage? = null
  private var fragmentManager: WeakReference<FragmentManager>? = null

  init {
    if (BuildConfig.BUILD_TYPE == "debug") debug = true
    SurveyApi.fetchSurveys(
        appId = appId,
        userId = userId,
        headers = context.get()?.let { RequestHeaders.build(it) }
    ).enqueue(this)

    storage = StorageImpl.create(context.get())
  }

  /**
   * Runs when the sheet reports completion, so a completed survey leaves both the counters and
   * storage and cannot be picked again until a later fetch stores it again.
   */
  private fun removeFromCache(survey: Survey?) {
    if (survey != null) {
      SurveyCounters.counts.remove(survey.id?.toString());
      storage?.removeSurvey(survey)
    }
  }

  fun event(eventName: String) {
    if (debug) Log.d(TAG, "Event: $eventName");

    val storage = storage

    // No lookup happens while SurveyCounters.flag is true; a null storage also yields null.
    val survey = if (storage == null || !SurveyCounters.flag) storage?.getAll()?.find {
      // Surveys without any start or end date never match
      var withinDateRange = false
      // With only one date set, today is compared against that date alone; with both set, today
      // must fall strictly between them.
      if (!(it?.startDate.isNullOrBlank() && it?.endDate.isNullOrBlank())) {
        val today = Date()
        withinDateRange = if (it?.startDate.isNullOrBlank())
          today.before(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(it?.endDate ?: ""))
        else if (it?.endDate.isNullOrBlank())
          today.after(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(it?.startDate ?: ""))
        else
          today.after(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(it?.startDate ?: "")) &&
              today.before(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(it?.endDate ?: ""))
      }

      // A rule matches when it has no bounds, the survey has no count, or the count differs from
      // max; for example, with max 3 a count of 3 blocks it, while 2 still matches.
      withinDateRange && it != null &&
          (it.rules?.find { rule -> rule != null &&
              rule.type == "counted_event" &&
              rule.name == eventName &&
              (rule.occurred === null || ((rule.occurred.max == null && rule.occurred.min == null) || (
                  !SurveyCounters.counts.containsKey(it.id?.toString()) ||
                  SurveyCounters.counts[it.id?.toString() ?: "-1"] == null ||
                  SurveyCounters.counts[it.id?.toString() ?: "-1"] != rule.occurred.max))
                  )
              } != null)
    } else null;

    if (survey != null) {
      // Count this trigger of the survey and toggle the shared flag
      survey.id?.toString()?.let { id ->
        SurveyCounters.counts[id]?.let { count -> SurveyCounters.counts[id] = count + 1 }
      }
      SurveyCounters.flag = !SurveyCounters.flag

      // Thrown after the counter and flag are updated, so a missing manager still uses up this
      // trigger.
      val manager = fragmentManager?.get() ?: throw Error("Fragment Manager is not available. Call Survey.setFragmentManager before triggering an event");

      val sheetListener = object : SurveySheetListener {
        override fun onSurveyCompleted(survey: Survey?) {
          removeFromCache(survey)
        }

        override fun onDismissed() {
          return
        }
      }

      val sheet = SurveySheet.newInstance(survey, sheetListener)

      fun showSheet() {
        sheet.show(manager, "ETL_SURVEY_SHEET");
      }

      // The first rule's delay goes to postDelayed on the main looper as milliseconds; without a
      // delay or a live context, the sheet shows at once.
      if (survey.rules?.getOrNull(0) != null && survey.rules[0]?.delay != null && context.get() != null) {
        Handler(Looper.getMainLooper()).postDelayed(
            {
              showSheet()
            }, survey.rules[0]?.delay ?: 0
        )
      } else {
        showSheet()
      }
    }
  }

  override fun onResponse(call: Call<SurveyData>, response: Response<SurveyData>) {
    if (response.isSuccessful) response.body()?.let {
      val storage = storage

      if (it.data != null) {
        val surveys = it.data

        // Stored surveys are cleared only when the body has a data list; each survey is then saved
        // with its counter reset.
        storage?.clear()

        surveys.forEach { survey ->
          SurveyCounters.counts[survey.id.toString()] = 0

          storage?.saveSurvey(survey)
        }

        if (debug) Log.d(TAG, "Surveys received: ${surveys.size}")
      }
    }
    else {
      run {
        if (!debug) return@run

        val errorResponse = response.errorBody()?.string()

        if (errorResponse != null) {
          // A JSON object with a message field logs that message; any other body is logged as is.
          Log.d(TAG, "Error: " + runCatching { JSONObject(errorResponse).getString("message") }.getOrDefault(errorResponse))
        }
      }
    }
  }

  override fun onFailure(call: Call<SurveyData>, t: Throwable) {
  }

  /**
   * Kept weakly so this object does not keep the manager alive; event needs it to still exist.
   */
  fun setFragmentManager(fragmentManager: FragmentManager?) {
    this.fragmentManager = WeakReference<FragmentManager>(fragmentManager)
  }

  fun updateUserId(userId: String) {
    this.userId = userId
  }
}
