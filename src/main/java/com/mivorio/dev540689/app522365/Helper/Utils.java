/*
 * Static helpers for the app's outward actions and small UI chores: opening Play Store pages,
 * sharing, web links and bug-report email, each started through tryStartIntent so a missing
 * handler becomes a fallback or a toast instead of a crash. Store actions first try the market URI
 * bound to the Play Store app and fall back to the web URL. Bug reports try a mailto intent, then
 * a send chooser, then a toast plus a clipboard copy of the address. The rest formats durations,
 * gives tap and status-bar effects, decides from ApplicationPrefs and the API level whether to
 * show the notification choice, and offers a rotation that can pause.
 */
package com.mivorio.dev540689.app522365.Helper;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mivorio.dev540689.app522365.R;

import java.util.Locale;

public final class Utils {

    /**
     * Set as the target package of the market intent so only the Play Store app can handle it; if
     * that app is absent the web URL is used instead.
     */
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static final String PLAY_STORE_APP_URI = "market://details?id=";
    private static final String PLAY_STORE_APP_URL = "https://play.google.com/store/apps/details?id=";
    private static final String PLAY_STORE_DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=";
    private static final String NOT_AVAILABLE_MESSAGE = "There is no app available";
    private static final int TAP_FEEDBACK_DURATION_MS = 50;

    private Utils() {
    }

    /**
     * Produces "<share_text> : <app_name>\n\n<share_text1> : \n\n"; shareApplication appends the
     * store URL, so the link lands on its own line after a blank line.
     */
    private static String getShareText(Context context) {
        return context.getString(R.string.share_text) + " : " + context.getString(R.string.app_name) + "\n\n" +
                context.getString(R.string.share_text1) + " : \n\n";
    }

    public static void openMoreApps(Context context) {
        ApplicationPrefs prefs = new ApplicationPrefs(context);
        String developerName = prefs.getDeveloperName();

        // Uri.encode with "+" allowed escapes spaces and other reserved characters but keeps a
        // literal plus, e.g. a developer name "My Apps" becomes id=My%20Apps.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(PLAY_STORE_DEVELOPER_URL + Uri.encode(developerName, "+")));
        startIntent(context, intent);
    }


    public static void rateApplication(Context context) {
        Intent marketIntent = createMarketIntent(context.getPackageName());
        // tryStartIntent returns false only on ActivityNotFoundException, which then triggers the
        // browser URL; startIntent shows a toast if that has no handler either.
        if (!tryStartIntent(context, marketIntent)) {
            startIntent(context, createWebStoreIntent(context.getPackageName()));
        }
    }


    public static void shareApplication(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                getShareText(context) + PLAY_STORE_APP_URL + context.getPackageName());
        startIntent(context, intent);
    }


    public static void openPrivacyPolicy(Context context, String privacyPolicyUrl) {
        openWebLink(context, privacyPolicyUrl);
    }

    /**
     * Same market-then-web fallback as rateApplication, but for any package name the caller
     * passes.
     */
    public static void installApp(Context context, String packageName) {
        Intent marketIntent = createMarketIntent(packageName);
        if (!tryStartIntent(context, marketIntent)) {
            startIntent(context, createWebStoreIntent(packageName));
        }
    }


    public static void openWebLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startIntent(context, intent);
    }


    public static void reportBugs(Context context) {
        ApplicationPrefs prefs = new ApplicationPrefs(context);
        String contactEmail = prefs.getContactEmail();

        // Any exception other than ActivityNotFoundException thrown while building or starting the
        // mailto intent lands in the catch, which falls back with a generic subject and body
        // instead of the app details.
        try {
            String subject = "Bug Report: " + getAppName(context);
            String body = createBugReportBody(context);

            Intent emailIntent = createEmailIntent(contactEmail, subject, body);

            // When no app handles mailto, the same subject and body go to the send chooser.
            if (!tryStartIntent(context, emailIntent)) {
                openEmailFallback(context, contactEmail, subject, body);
            }
        } catch (Exception e) {
            openEmailFallback(context, contactEmail, "Bug Report", "Please describe the bug...");
        }
    }


    private static String createBugReportBody(Context context) {
        return "\n\n--- App Info ---\n" +
                "App: " + getAppName(context) + "\n" +
                "Package: " + context.getPackageName() + "\n" +
                "Version: " + getAppVersion(context) + "\n\n" +
                "Please describe the bug below:\n";
    }


    /**
     * Everything rides in the mailto URI; the address keeps "@" unescaped while subject and body
     * are fully percent-encoded, so body newlines survive as %0A. setFlags replaces any flags with
     * NEW_TASK alone, and tryStartIntent may add the same flag again.
     */
    private static Intent createEmailIntent(String email, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + Uri.encode(email, "@") +
                "?subject=" + Uri.encode(subject) +
                "&body=" + Uri.encode(body)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    /**
     * Reads the label through the package manager; if that throws, uses the manifest label
     * resource, and if that fails too (for example labelRes is 0), returns "App".
     */
    private static String getAppName(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 0);
            return context.getPackageManager().getApplicationLabel(appInfo).toString();
        } catch (Exception e) {
            try {
                return context.getString(context.getApplicationInfo().labelRes);
            } catch (Exception ex) {
                return "App";
            }
        }
    }


    private static String getAppVersion(Context context) {
        try {
            //noinspection deprecation
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // Formats as "versionName (versionCode)", e.g. "1.4 (12)".
            return packageInfo.versionName + " (" + packageInfo.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "Unknown";
        }
    }


    /**
     * Last resort for email: a message/rfc822 SEND intent inside a chooser. Any exception from
     * startActivity, not only a missing handler, leads to a toast naming the address and a
     * clipboard copy.
     */
    private static void openEmailFallback(Context context, String email, String subject, String body) {
        try {
            Intent gmailIntent = new Intent(Intent.ACTION_SEND);
            gmailIntent.setType("message/rfc822");
            gmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            gmailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            gmailIntent.putExtra(Intent.EXTRA_TEXT, body);
            gmailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent chooser = Intent.createChooser(gmailIntent, "Send email via:");
            // Starting an activity from a non-Activity context requires NEW_TASK; the chooser is a
            // new intent, so the flag on the inner intent does not carry over.
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        } catch (Exception e) {
            showNoEmailAppMessage(context, email);
        }
    }

    private static void showNoEmailAppMessage(Context context, String email) {
        Toast.makeText(context,
                "No email app found. Please install an email app or contact: " + email,
                Toast.LENGTH_LONG).show();

        copyEmailToClipboard(context, email);
    }


    /**
     * A null clipboard service or any other failure is logged and swallowed, so the caller sees
     * only the earlier toast.
     */
    private static void copyEmailToClipboard(Context context, String email) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Support Email", email);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Email copied to clipboard", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("Utils", "Error copying to clipboard", e);
        }
    }

    private static Intent createMarketIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_APP_URI + packageName));
        intent.setPackage(PLAY_STORE_PACKAGE);
        return intent;
    }

    private static Intent createWebStoreIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_APP_URL + packageName));
    }

    /**
     * Fire-and-forget variant that shows NOT_AVAILABLE_MESSAGE when no activity handles the
     * intent.
     */
    private static void startIntent(Context context, Intent intent) {
        if (!tryStartIntent(context, intent)) {
            Toast.makeText(context, NOT_AVAILABLE_MESSAGE, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds NEW_TASK to the caller's intent in place when the context is not an Activity, since
     * Android rejects starts from such contexts without it. Only ActivityNotFoundException maps to
     * false; other exceptions propagate to the caller.
     */
    private static boolean tryStartIntent(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Splits total seconds into zero-padded hours, minutes and seconds, e.g. 3725 gives 01:02:05;
     * hours are not capped, so 360000 gives 100:00:00. Locale.ROOT keeps ASCII digits whatever the
     * device locale.
     */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;

        return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, secs);
    }


    public static void animateTapFeedback(View view) {
        if (view == null) {
            return;
        }

        // Shrinks the view to 96% now and posts the reset to full size on the main thread after
        // TAP_FEEDBACK_DURATION_MS.
        view.setScaleX(0.96f);
        view.setScaleY(0.96f);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        }, TAP_FEEDBACK_DURATION_MS);
    }


    public static void useTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // Translucent status must be cleared and system-bar backgrounds enabled for
        // setStatusBarColor to take effect; LAYOUT_FULLSCREEN lets content draw under the bar, and
        // color 0 is fully transparent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(0);
    }

    public static boolean requiresNotificationPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Below API 33 (TIRAMISU) notifications need no runtime permission, so the check
     * short-circuits to true.
     */
    public static boolean hasNotificationPermission(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false once the choice is completed or deferred; otherwise true if player
     * notifications were never accepted, or if they were accepted but POST_NOTIFICATIONS is still
     * not granted on API 33 or later.
     */
    public static boolean shouldShowNotificationChoice(Context context) {
        ApplicationPrefs prefs = new ApplicationPrefs(context);
        if (prefs.hasCompletedNotificationChoice() || prefs.isNotificationChoiceDeferred()) {
            return false;
        }
        if (!prefs.hasAcceptedPlayerNotifications()) {
            return true;
        }
        return requiresNotificationPermission()
                && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Rotation that freezes in place while paused and continues from the same angle after resume,
     * rather than jumping ahead by the paused time.
     */
    public static class PausableRotateAnimation extends RotateAnimation {

        /**
         * Time into the animation captured on the first frame after pause(); 0 means not yet
         * captured.
         */
        private long elapsedAtPause = 0;
        private boolean paused = false;


        public PausableRotateAnimation(float fromDegrees, float toDegrees,
                                       int pivotXType, float pivotXValue,
                                       int pivotYType, float pivotYValue) {
            super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        }


        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            // Captures the progress once per pause, e.g. start 1000 and first paused frame at 1600
            // give 600.
            if (paused && elapsedAtPause == 0) {
                elapsedAtPause = currentTime - getStartTime();
            }

            // While paused, keep shifting the start time so the rotation stays frozen
            if (paused) {
                // With 600 captured, a frame at 2500 sets start to 1900, so the superclass still
                // sees 600 ms elapsed and draws the same angle.
                setStartTime(currentTime - elapsedAtPause);
            }
            return super.getTransformation(currentTime, outTransformation);
        }

        public void pause() {
            // Repeated pause calls while already paused keep the captured elapsed time.
            if (!paused) {
                elapsedAtPause = 0;
                paused = true;
            }
        }

        public void resume() {
            // No start-time correction is needed here because getTransformation kept the start
            // time shifted for every paused frame drawn.
            paused = false;
        }
    }
}
