/*
 * Abstract base activity that ties member screens to Play in-app updates, push tokens, a local
 * subscription broadcast and the member-info server call. onCreate may launch an immediate update
 * flow under request code 991, and onActivityResult counts cancellations of it. onStart caches an
 * FCM token if none is stored and registers the install listener and the "sub_valid_date"
 * receiver; onStop removes both. onStart then either refreshes at once or posts the stored email
 * and device details to /member/info. serverCallback stores what the server returns and then calls
 * the subclass's refreshSubscription.
 */
package app.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.icu.util.TimeZone;
import android.os.Bundle;
import android.provider.Settings;

import app.billing.BillingError;
import app.common.AppActivity;
import prefs.PrefStore;
import prefs.PrefsUtils;
import app.crypto.HtmlCache;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.payment.PaymentManager;
import app.payment.PaymentManagerProvider;

import com.galnerex.dragontiger.predictor.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.appupdate.AppUpdateComponent;
import com.google.android.play.core.appupdate.AppUpdateComponentHolder;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateModule;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.TokenFetchRunnable;

import dagger.internal.Preconditions;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class BaseActivity extends AppActivity {

    public static final int DEFAULT_REQUEST_CODE = 0;
    /**
     * Registered in onStart and removed in onStop, so a "sub_valid_date" local broadcast triggers
     * refreshSubscription only while the activity is started.
     */
    public BroadcastReceiver subscriptionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshSubscription();
        }
    };

    public AppUpdateManager appUpdateManager = null;
    /**
     * Clearing the counter that onActivityResult increments means a user who installs the update
     * starts again from zero cancellations.
     */
    public InstallStateUpdatedListener updateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(Object obj) {
            InstallState installState = (InstallState) obj;
            // 4: update installed
            if (installState.installStatus() == 4) {
                PrefsUtils.putString("update_cancel_count", "0");
            }

        }
    };

    /**
     * Subclasses redraw subscription state here. It is called on the broadcast, after every
     * activity result, in onStart when a marker is already kept, and after every server response
     * except resultCode -1000.
     */
    public abstract void refreshSubscription();

    /**
     * Set as the PaymentManager listener just before the /member/info request in onStart.
     */
    public PaymentManager.PaymentResultListener serverCallback = new PaymentManager.PaymentResultListener() {
        @Override
        public void onResponse(JSONObject jsonObject) {
            try {
                int resultCode = jsonObject.getInt("resultCode");

                // Each field is stored in its own try block, so a missing key skips only that
                // field and the others are still saved.
                if(resultCode > 0){
                    try{
                        String htmlSource = jsonObject.getString("html_source");
                        // A blank html source is not stored, so any page cached earlier is kept.
                        if(htmlSource != null && htmlSource.trim().length() > 0){
                            PrefStore.putString("html_source", htmlSource);
                        }
                    } catch (Exception ignore) {}

                    try{
                        PrefStore.putString("html_source_version_code", jsonObject.getString("html_source_version_code"));
                    } catch (JSONException ignore){}

                    try{
                        PrefStore.putString("member_type", jsonObject.getString("member_type"));
                    } catch (JSONException e){
                    }
                } else if(resultCode == -1000) {
                    // A resultCode of -1000 shows the server's message in a dialog and returns
                    // without calling refreshSubscription.
                    String resultMessage = jsonObject.getString("resultMessage");

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BaseActivity.this);

                    dialogBuilder.setIcon(R.drawable.info_icon);
                    dialogBuilder.setTitle(android.R.string.dialog_alert_title);
                    dialogBuilder.setMessage(resultMessage);
                    dialogBuilder.setPositiveButton(android.R.string.ok, null);

                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();

                    return;
                }
            } catch (JSONException e) {
                // A missing or non-integer resultCode lands here and still falls through to
                // refreshSubscription.
                e.printStackTrace();
            }

            refreshSubscription();
        }

        // Errors are ignored, and no refresh happens for them.
        @Override
        public void onError(BillingError iapResultWrapper) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUpdateComponent updateComponent;
        // The update component is created once per process under the holder's class lock, so every
        // activity built on this base reuses it.
        synchronized (AppUpdateComponentHolder.class) {
            if (AppUpdateComponentHolder.component == null) {
                Context applicationContext = getApplicationContext();
                // Falls back to this activity when no application context is available.
                AppUpdateModule updateModule = new AppUpdateModule(applicationContext == null ? this : applicationContext);
                Preconditions.checkBuilderRequirement(updateModule, AppUpdateModule.class);
                AppUpdateComponentHolder.component = new AppUpdateComponent(updateModule);
            }
            updateComponent = AppUpdateComponentHolder.component;
        }
        appUpdateManager = updateComponent.appUpdateManagerProvider.get();
        Task appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // The listener runs on the main thread because starting the update flow needs this
        // activity.
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener() {
            @Override
            public void onSuccess(Object obj) {
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
                int availability = appUpdateInfo.updateAvailability();
                // 2: update available, 3: developer-triggered update in progress
                if (availability == 2 || availability == 3) {
                    // Request code 991 links the result to the cancel counter in onActivityResult;
                    // a failure to start the flow is only logged.
                    try {
                        // 1: immediate update
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, BaseActivity.this, 991);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // A token is fetched only when none is cached; a blank one counts as missing.
        String pushToken = PrefsUtils.getString("push_token", null);
        if(pushToken == null || pushToken.trim().length() == 0) {
            FirebaseMessaging messaging;
            synchronized (FirebaseMessaging.class) {
                messaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
            }
            // Uses the instance-id token task when one exists; otherwise it runs a token fetch on
            // the messaging init executor and takes its task from the completion source.
            FirebaseInstanceIdInternal instanceId = messaging.iid;
            com.google.android.gms.tasks.Task<String> tokenTask;
            if (instanceId != null) {
                tokenTask = instanceId.getTokenTask();
            } else {
                TaskCompletionSource<String> completionSource = new TaskCompletionSource<>();
                messaging.initExecutor.execute(new TokenFetchRunnable(messaging, completionSource));
                tokenTask = completionSource.getTask();
            }
            tokenTask.addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(com.google.android.gms.tasks.Task<String> task) {
                    // A failed fetch leaves the preference empty, so the next onStart tries again.
                    if (!task.isSuccessful()) {
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();
                    PrefsUtils.putString("push_token", token);
                }
            });
        }

        // Paired with unregisterListener in onStop.
        appUpdateManager.registerListener(updateListener);

        // Register as a subscriber
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        BroadcastReceiver receiver = this.subscriptionReceiver;
        IntentFilter intentFilter = new IntentFilter("sub_valid_date");
        // Mirrors LocalBroadcastManager.registerReceiver by writing its receiver and action maps
        // under the same lock. The receiver's record list gets one record, and each filter action
        // (only "sub_valid_date" here) gets that same record.
        synchronized (broadcastManager.mReceivers) {
            LocalBroadcastManager.ReceiverRecord record = new LocalBroadcastManager.ReceiverRecord(intentFilter, receiver);
            ArrayList<LocalBroadcastManager.ReceiverRecord> records = broadcastManager.mReceivers.get(receiver);
            if (records == null) {
                records = new ArrayList<>(1);
                broadcastManager.mReceivers.put(receiver, records);
            }
            records.add(record);
            for (int i = 0; i < intentFilter.countActions(); i++) {
                String action = intentFilter.getAction(i);
                ArrayList<LocalBroadcastManager.ReceiverRecord> actionRecords = broadcastManager.mActions.get(action);
                if (actionRecords == null) {
                    actionRecords = new ArrayList<>(1);
                    broadcastManager.mActions.put(action, actionRecords);
                }
                actionRecords.add(record);
            }
        }

        // A request marker is already kept: only refresh.
        if(!AppConfig.minVersion.equals("20210101000000") && HtmlCache.secureKey != null && HtmlCache.secureKey.trim().length() != 0) {
            // Runs only when minVersion has moved off its initial value and secureKey holds a
            // non-blank marker; this method sets secureKey but not minVersion.
            refreshSubscription();
            return;
        }

        /*
        * 이메일 정보가 있으면, 서버에서 정보를 읽어온다.
        * */
        String email = PrefStore.getString("email", null);
        // Without a stored email no request is sent, and refreshSubscription is not called here.
        if(email == null) return;

        // Random marker for this request, sent as subState.
        HtmlCache.secureKey = UUID.randomUUID().toString().substring(0, 32);

        String deviceId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String timeZone = TimeZone.getDefault().getID();
        // Language and country are joined by an underscore, for example en_US.
        String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("email", email);
        // UUID.toString is 36 characters (8-4-4-4-12). Taking the first 32 keeps all four hyphens
        // and 28 hex digits and cuts the last group from 12 to 8.
        treeMap.put("subState", HtmlCache.secureKey);
        treeMap.put("timeZone", timeZone);
        treeMap.put("language", language);

        treeMap.put("androidId", deviceId);
        // The token fetch above is asynchronous, so on a first start this may still be the empty
        // default.
        treeMap.put("pushKey", PrefsUtils.getString("push_token", ""));

        // Falls back to "0" when no html source version has been stored.
        treeMap.put("inputDate", PrefStore.getString("html_source_version_code", "0"));

        String htmlString = PrefStore.getString("html_source", null);
        // Sends the app version, plus 1000 when no non-blank html source is cached; for example,
        // version 42 with no cache sends 1042.
        int resultCode = AppConfig.versionCode;
        if(htmlString == null || htmlString.trim().length() == 0)
            resultCode += 1000;

        treeMap.put("resultCode", String.valueOf(resultCode));

        PaymentManager paymentManager = PaymentManagerProvider.INSTANCE.get();
        // The listener is set before the request so that the response reaches this activity's
        // serverCallback.
        paymentManager.listener = serverCallback;

        String url = AppConfig.baseUrl + "/member/info";
        paymentManager.request(url, treeMap);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Paired with registerListener in onStart.
        appUpdateManager.unregisterListener(updateListener);

        // Unregister since the activity is not visible
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        BroadcastReceiver receiver = this.subscriptionReceiver;
        // Mirrors LocalBroadcastManager.unregisterReceiver. It drops the receiver's record list,
        // marks each record dead, removes the receiver's entries from each action list and deletes
        // any action list left empty.
        synchronized (broadcastManager.mReceivers) {
            ArrayList<LocalBroadcastManager.ReceiverRecord> records = broadcastManager.mReceivers.remove(receiver);
            if (records != null) {
                for (int i = records.size() - 1; i >= 0; i--) {
                    LocalBroadcastManager.ReceiverRecord record = records.get(i);
                    record.dead = true;
                    for (int j = 0; j < record.filter.countActions(); j++) {
                        String action = record.filter.getAction(j);
                        ArrayList<LocalBroadcastManager.ReceiverRecord> actionRecords = broadcastManager.mActions.get(action);
                        if (actionRecords != null) {
                            // Iterating backwards lets entries be removed by index without
                            // skipping any.
                            for (int k = actionRecords.size() - 1; k >= 0; k--) {
                                LocalBroadcastManager.ReceiverRecord actionRecord = actionRecords.get(k);
                                if (actionRecord.receiver == receiver) {
                                    actionRecord.dead = true;
                                    actionRecords.remove(k);
                                }
                            }
                            if (actionRecords.size() <= 0) {
                                broadcastManager.mActions.remove(action);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results of the 991 update flow that are not RESULT_OK count as cancellations.
        if (requestCode == 991 && resultCode != Activity.RESULT_OK) {
            String cnt = PrefsUtils.getString("update_cancel_count", "0");

            int count = Integer.valueOf(cnt) + 1;
            PrefsUtils.putString("update_cancel_count", Integer.toString(count));

            // The first cancel is tolerated. On the second, stored "1" becomes 2 and the activity
            // finishes; installing resets the count through updateListener.
            if(count > 1)
                finish();
        }

        // Runs for every activity result, whatever the request code.
        refreshSubscription();
    }
}
