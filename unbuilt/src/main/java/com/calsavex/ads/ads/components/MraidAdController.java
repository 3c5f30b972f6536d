/*
 * Exposes MRAID calls from an ad's WebView script to a native MraidAd, which holds all ad state
 * while this class only relays it. Getters and support checks answer at once on the calling
 * thread. Calls that change the container, open links, play video or store properties are posted
 * to the Handler, so they run on its thread in the order they were made. Calendar requests are
 * parsed from JSON into a calendar insert Intent, and failures go back to the creative through
 * triggerError rather than as exceptions.
 */
package com.calsavex.ads.ads.components;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MraidAdController {
    /**
     * The native side of the bridge: it owns the viewability flag, container state, property
     * strings and context, and the controller only reads and writes them through these calls.
     */
    public interface MraidAd {

        boolean isViewable();

        void setViewable(boolean viewable);

        void setContainerState(String state);

        String getContainerState();

        void closeAd();

        void fallback();

        void setExpandProperties(String properties);

        String getExpandProperties();

        void useCustomClose(boolean useCustomClose);

        void openUri(Uri uri);

        void playVideo(Uri uri);

        void logSslError(String error, String host);

        void triggerEvent(String eventName, JSONArray args);

        void triggerError(String error, String action);

        String getMaxSize();

        String getScreenSize();

        String getDefaultPosition();

        String getCurrentPosition();

        String getPlacementType();

        void setOrientationProperties(String properties);

        String getOrientationProperties();

        String getCurrentAppOrientation();

        WebView getCurrentWebView();

        void adLoaded();

        void setFallbackTriggered(boolean triggered);

        boolean isFallbackTriggered();

        void setMraidEnvObjectCreated(boolean created);

        boolean isMraidEnvObjectCreated();

        void createMraidEnvObject();

        Context getContext();
    }

    /**
     * Must be non-null; every bridge method dereferences it without a check.
     */
    private MraidAdController.MraidAd ad;
    /**
     * Runnables posted here run one after another on the handler's thread, so a close posted after
     * an open runs after it.
     */
    private Handler handler;


    /**
     * Neither argument is checked; both must be set before the WebView can call any bridge method.
     */
    public MraidAdController(Handler handler, MraidAdController.MraidAd ad) {
        this.ad = ad;
        this.handler = handler;
    }

    @JavascriptInterface
    public String getVersion() {
        // A fixed version string, the same for every ad.
        return "3.0";
    }

    @JavascriptInterface
    public void adLoaded() {
        // Forwarded straight away on the calling thread, not through the handler.
        ad.adLoaded();
    }

    @JavascriptInterface
    public void close() {
        // Hides the container before closeAd runs, so getState reports "hidden" from then on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Viewability is cleared before the state changes, so an ad that reads both in
                // closeAd sees an unviewable, hidden container.
                ad.setViewable(false);
                ad.setContainerState("hidden");
                ad.closeAd();
            }
        });

    }

    @JavascriptInterface
    public void createCalendarEvent(String params) {

        try {
            // A JSONException from here or from any getString below lands in the outer catch.
            JSONObject jsonParams = new JSONObject(params);
            // Both description and start are required; end, location and summary are optional
            // extras.
            if (jsonParams.has("description") && jsonParams.has("start")) {
                // Accepts a zone offset such as -04:00, as in the trailing example; a date with
                // seconds or without an offset throws ParseException and the call reports invalid
                // parameters.
                SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZZZZZ"); //2015-04-02T00:00-04:00
                // For example, a start of T00:00-04:00 parses to the instant 04:00 UTC on that
                // day, since the offset is applied.
                String start = jsonParams.getString("start");
                String end;
                Date dateStart;
                // Stays null when there is no end key, so no end-time extra is added.
                Date dateEnd = null;
                try {
                    dateStart = parser.parse(start);
                    if (jsonParams.has("end")) {
                        end = jsonParams.getString("end");
                        // A bad end date rejects the whole event even though start parsed.
                        dateEnd = parser.parse(end);
                    }


                    // The creative's description becomes the event title, and its summary becomes
                    // the event description.
                    String title = jsonParams.getString("description");
                    Intent intent = new Intent(Intent.ACTION_INSERT);
                    intent.setType("vnd.android.cursor.item/event");
                    intent.putExtra(Events.TITLE, title);
                    // Begin and end are passed as epoch milliseconds taken from the parsed Dates.
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, dateStart.getTime());
                    if (dateEnd != null)
                        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, dateEnd.getTime());

                    if (jsonParams.has("location"))
                        intent.putExtra(Events.EVENT_LOCATION, jsonParams.getString("location"));
                    if (jsonParams.has("summary"))
                        intent.putExtra(Events.DESCRIPTION, jsonParams.getString("summary"));

                    try {
                        // Starts from the Activity when the context is one; any other context
                        // throws ClassCastException and falls back to a new-task start.
                        Activity activity = (Activity) ad.getContext();
                        // Request code 999 tags the calendar activity's result.
                        activity.startActivityForResult(intent, 999);
                    } catch (ClassCastException exc) {
                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ad.getContext().startActivity(intent);
                    }
                } catch (ParseException exc) {
                    // Raised by either date, so a bad start or a bad end gives the same message.
                    ad.triggerError("Unable to create calendar event: invalid parameters", "createCalendarEvent");
                } catch (ActivityNotFoundException exc) {
                    // Also covers the new-task start in the ClassCastException branch, since both
                    // sit inside this try.
                    ad.triggerError("Unable to create calendar event: no calendar app", "createCalendarEvent");
                }
            } else {
                // Reached when description or start is absent, before any date parsing.
                ad.triggerError("Unable to create calendar event: invalid parameters", "createCalendarEvent");
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and reported to the creative as invalid parameters.
            e.printStackTrace();
            ad.triggerError("Unable to create calendar event: invalid parameters", "createCalendarEvent");
        }

    }

    @JavascriptInterface
    public void fallback() {
        // Same hide sequence as close, but it hands over to the ad's fallback path instead of
        // closing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ad.setViewable(false);
                ad.setContainerState("hidden");
                // Both close and fallback leave the container hidden; only the final callback
                // differs.
                ad.fallback();
            }
        });
    }

    /**
     * This and the getters below return the ad's value directly on the calling thread, with no
     * copying or parsing.
     */
    @JavascriptInterface
    public String getCurrentAppOrientation() {
        return ad.getCurrentAppOrientation();
    }

    @JavascriptInterface
    public String getCurrentPosition() {
        return ad.getCurrentPosition();
    }

    @JavascriptInterface
    public String getDefaultPosition() {
        return ad.getDefaultPosition();
    }

    @JavascriptInterface
    public String getExpandProperties() {
        return ad.getExpandProperties();
    }

    @JavascriptInterface
    public String getMaxSize() {
        return ad.getMaxSize();
    }

    @JavascriptInterface
    public String getOrientationProperties() {
        return ad.getOrientationProperties();
    }

    @JavascriptInterface
    public String getPlacementType() {
        return ad.getPlacementType();
    }

    @JavascriptInterface
    public String getScreenSize() {
        return ad.getScreenSize();
    }

    @JavascriptInterface
    public String getState() {
        // Reports whatever string the ad last stored, such as "hidden" after close or fallback.
        return ad.getContainerState();
    }

    @JavascriptInterface
    @Deprecated
    public boolean isViewable() {
        // Still served, despite the annotation, for creatives that poll viewability.
        return ad.isViewable();
    }

    @JavascriptInterface
    public boolean resize() {
        // Always reports success without changing the ad's size.
        return true;
    }

    @JavascriptInterface
    public void open(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The url is captured as final for the Runnable and is parsed only when the task
                // runs, not when the creative calls open.
                ad.openUri(Uri.parse(url));
            }
        });
    }

    @JavascriptInterface
    public void playVideo(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Same deferred parsing as open; the ad decides how to play the Uri.
                ad.playVideo(Uri.parse(url));
            }
        });
    }

    @JavascriptInterface
    public void setExpandProperties(final String properties) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The properties string is stored as the creative sent it, without parsing it as
                // JSON here.
                ad.setExpandProperties(properties);
            }
        });
    }

    @JavascriptInterface
    public void setOrientationProperties(final String properties) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Same as expand properties: posted, stored as sent, not checked.
                ad.setOrientationProperties(properties);
            }
        });
    }

    @JavascriptInterface
    public boolean supports(final String feature) {
        // With no context, every feature reports false.
        Context ctx = ad.getContext();
        if (ctx != null) {
            // Names must match exactly, so "SMS" falls to the default and reports false.
            switch (feature) {
                case "sms":
                    // Both sms and tel depend on the single telephony feature, so they always give
                    // the same answer.
                    return ctx.getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_TELEPHONY);
                case "tel":
                    return ctx.getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_TELEPHONY);
                case "calendar":
                    // Calendar, storePicture and location checks are handed to DeviceFeatures with
                    // the context.
                    return DeviceFeatures.canCreateCalendarEvent(ctx);
                case "storePicture":
                    return DeviceFeatures.canStorePicture(ctx);
                case "inlineVideo":
                    // The inline video check needs an Activity context together with the current
                    // WebView.
                    if (ctx instanceof Activity) {
                        WebView currentWebView = ad.getCurrentWebView();
                        return DeviceFeatures.isInlineVideoSupported((Activity) ctx, currentWebView);
                    }
                    return false;
                case "vpaid":
                    // vpaid is always reported as unsupported, whatever the device.
                    return false;
                case "location":
                    return DeviceFeatures.isLocationAvailable(ctx);
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    @JavascriptInterface
    public void unload() {
        // Unlike close, this does not mark the ad unviewable or set the state to hidden first.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only closeAd runs, so the viewability and state values set before are left as
                // they were.
                ad.closeAd();
            }
        });
    }

    @JavascriptInterface
    @Deprecated
    public void useCustomClose(boolean useCustomClose) {
        // Runs directly on the bridge thread rather than through the handler.
        ad.useCustomClose(useCustomClose);
    }
}
