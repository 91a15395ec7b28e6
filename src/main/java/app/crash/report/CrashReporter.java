/*
 * Builds the crash-reporting client from a context and a general key, then queues background work:
 * install-info setup, an app-info report and, when the feature gate allows, a feature request.
 * Errors passed to reportError or reportErrorWithCallback are enriched in submitReport and sent by
 * a SaveErrorTask. Ad-hoc requests from startRequest run in AsyncSendTask, and their outcomes are
 * posted back to the main thread. The Config created here is passed to the collectors, providers
 * and senders it builds, and it also holds the exception listener.
 */
package app.crash.report;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public final class CrashReporter {

    final Config config;
    private final Context appContext;
    final DeviceInfoCollector deviceInfoCollector;
    final ErrorStorage errorStorage;
    private final Installation installation;

    /**
     * Delegates with a null key, so the key must come from the application's manifest meta-data.
     */
    CrashReporter(final Context context) {
        this(context, null);
    }

    CrashReporter(final Context context, final String generalKey) {
        this(context, generalKey, true);
    }

    /**
     * isMainApp only decides whether this instance is registered with ReporterRegistry; everything
     * else runs either way.
     */
    CrashReporter(final Context context, String generalKey, boolean isMainApp) {
        if (context == null) {
            throw new NullPointerException("You must set a non-null context");
        }

        // Keeping the application context rather than the caller's avoids holding on to an
        // Activity for the reporter's lifetime.
        appContext = context.getApplicationContext();

        // Fall back to the key declared in the manifest meta-data
        if (TextUtils.isEmpty(generalKey)) {
            try {
                // GET_META_DATA asks the package manager to include meta-data; without it metaData
                // would be null and the lookup would fail.
                generalKey = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("BUG_HD_SDK_GENERAL_KEY");
            } catch (Exception exception) {
                // Any lookup failure, such as a missing meta-data bundle, is only printed; the
                // null check below then decides whether construction fails.
                exception.printStackTrace();
            }
        }

        // Null here means neither the argument nor the manifest supplied a key.
        if (generalKey == null) {
            throw new NullPointerException("You must provide a BugHD General key");
        } else {
            config = new Config(generalKey);
            deviceInfoCollector = new DeviceInfoCollector(appContext, config);
            installation = new Installation(appContext);
            errorStorage = new ErrorStorage(config, appContext);
            if (isMainApp) {
                ReporterRegistry.register(this);
            }
            errorStorage.start();

            InfoProvider infoProvider = new InfoProvider(appContext, config);
            infoProvider.addInstallation(installation);
            infoProvider.addDeviceInfo(deviceInfoCollector);
            RequestBuilder requestBuilder = new RequestBuilder(config);
            requestBuilder.setPayload(infoProvider);
            // Each background task is only queued, so the constructor returns without waiting for
            // any network work.
            TaskExecutor.execute(new SetupTask(this, requestBuilder));

            AppInfoProvider appInfoProvider = new AppInfoProvider(config);
            appInfoProvider.addInstallation(installation);
            appInfoProvider.addDeviceInfo(deviceInfoCollector);
            FeedbackProvider feedbackProvider = new FeedbackProvider(config);
            feedbackProvider.setPayload(appInfoProvider);
            TaskExecutor.execute(new ReportTask(this, feedbackProvider));

            // The gate is configured from two config values, and the feature request is queued
            // only when the gate reports itself enabled.
            FeatureGate featureGate = new FeatureGate(appContext);
            featureGate.configure(config.gateSetting);
            featureGate.configure(config.gateOption);
            if (featureGate.isEnabled()) {
                FeatureRequest featureRequest = new FeatureRequest(appContext, config);
                featureRequest.setPayload(featureGate);
                TaskExecutor.execute(new FeedbackTask(this, featureRequest));
                return;
            }
        }
    }

    /**
     * Returns the response text, or null after logging any network, response or other error;
     * nothing is rethrown, so callers must treat null as failure.
     */
    static String sendInstallInfo(Request request) {
        try {
            return request.send();
        } catch (NetworkException networkException) {
            Log.w("FIR", "Could not send install info to BugHD, saving to disk to send later");
        } catch (BadResponseException badResponseException) {
            Log.w("FIR", "Bad response when sending data to BugHD");
        } catch (Exception exception) {
            Logger.error("Problem sending error to BugHD", exception);
        }
        return null;
    }

    public final ExceptionListener getListener() {
        return config.exceptionListener;
    }

    public final void setListener(ExceptionListener exceptionListener) {
        config.exceptionListener = exceptionListener;
    }

    /**
     * onStart runs synchronously on the calling thread before the task is queued, so the callback
     * must be non-null here, even though AsyncSendTask tolerates a null one.
     */
    public final void startRequest(String url, int requestType, Callback callback) {
        callback.onStart();
        TaskExecutor.execute(new AsyncSendTask(this, url, requestType, callback));
    }

    /**
     * Unlike reportErrorWithCallback, this path calls prepare() on the report and sets no
     * callback.
     */
    public final void reportError(Throwable throwable) {
        CrashReport crashReport = new CrashReport(config, throwable);
        crashReport.prepare();
        submitReport(crashReport);
    }

    public final void reportErrorWithCallback(Throwable throwable, ReportCallback reportCallback) {
        CrashReport crashReport = new CrashReport(config, throwable);
        crashReport.setCallback(reportCallback);
        submitReport(crashReport);
    }

    /**
     * Does nothing without a callback; otherwise the FailureTask is posted to the main looper so
     * the callback runs on the UI thread, not on the worker.
     */
    void postFailure(final Exception exception, final Callback callback) {
        if (callback != null) {
            (new android.os.Handler(android.os.Looper.getMainLooper())).post(new FailureTask(this, callback, exception));
        }
    }

    /**
     * Attaches installation, device and context info before sending, and the send happens on the
     * executor, so a caller thrown into an uncaught-exception path does not block on the network.
     */
    private void submitReport(final CrashReport crashReport) {
        crashReport.addInstallation(installation);
        crashReport.addDeviceInfo(deviceInfoCollector);
        crashReport.addContextInfo(new ContextInfoProvider(appContext));
        ReportSender sender = new ReportSender(config);
        sender.setPayload(crashReport);
        TaskExecutor.execute(new SaveErrorTask(this, sender, crashReport));
    }
}
