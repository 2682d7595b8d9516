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

import b3.j_2;

import com.galnerex.dragontiger.predictor.R;
import com.google.android.play.core.install.InstallState;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import f4.i_2;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;
import java.util.UUID;

import ipc.callback.q_2;

import o4.k_2;

import org.json.JSONException;
import org.json.JSONObject;

import z1.h_2;

/**
 * Base for member screens. On create it checks for an app update. On start it keeps a push token,
 * listens for "sub_valid_date" broadcasts and may request member info, and on stop it undoes the
 * listening.
 */
abstract public class BaseActivity extends AppActivity {

    public static final int DEFAULT_REQUEST_CODE = 0;
    /**
     * Registered in onStart and removed in onStop, so broadcasts only reach a started activity.
     */
    public BroadcastReceiver subscriptionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshSubscription();
        }
    };

    public f4.b_2 appUpdateManager = null;
    public j4.a_2 updateListener = new j4.a_2() {
        @Override
        public void a(Object obj) {
            InstallState installState = (InstallState) obj;
            // 4: update installed
            if (installState.c() == 4) {
                // Resetting here means the next declined update counts as a first refusal again in
                // onActivityResult.
                PrefsUtils.putString("update_cancel_count", "0");
            }

        }
    };

    public abstract void refreshSubscription();

    /**
     * Handles the member-info reply. A positive resultCode stores html_source, its version code
     * and member_type, each skipped on its own when missing. -1000 shows the server message and
     * returns without refreshing.
     */
    public PaymentManager.PaymentResultListener serverCallback = new PaymentManager.PaymentResultListener() {
        @Override
        public void onResponse(JSONObject jsonObject) {
            try {
                int resultCode = jsonObject.getInt("resultCode");

                if(resultCode > 0){
                    try{
                        String htmlSource = jsonObject.getString("html_source");
                        // A blank html_source keeps the cached copy rather than overwriting it.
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
                e.printStackTrace();
            }

            // Reached for zero and other negative codes, and after a JSON error too.
            refreshSubscription();
        }

        @Override
        public void onError(BillingError iapResultWrapper) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        h_2 updateComponent;
        // Locked so the shared update component is built once, even when two activities are
        // created together.
        synchronized (f4.d_2.class) {
            if (f4.d_2.a == null) {
                Context applicationContext = getApplicationContext();
                // Falls back to the activity when no application context is available.
                i_2 updateModule = new i_2(applicationContext == null ? this : applicationContext);
                u2.b2_2.t(updateModule, i_2.class);
                f4.d_2.a = new h_2(updateModule);
            }
            updateComponent = f4.d_2.a;
        }
        appUpdateManager = (f4.b_2) ((q_2) updateComponent.p).a();
        k_2 appUpdateInfoTask = appUpdateManager.a();
        appUpdateInfoTask.a(o4.d_2.a, new o4.b_2() {
            @Override
            public void c(Object obj) {
                f4.a_2 appUpdateInfo = (f4.a_2) obj;
                int availability = appUpdateInfo.a;
                // 2: update available, 3: developer-triggered update in progress
                if (availability == 2 || availability == 3) {
                    // 991 is the request code checked in onActivityResult; a failure to start the
                    // flow is only logged.
                    try {
                        // 1: immediate update
                        appUpdateManager.b(appUpdateInfo, 1, BaseActivity.this, 991);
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

        String pushToken = PrefsUtils.getString("push_token", null);
        // A token is fetched only while none is stored, and a blank one counts as none.
        if(pushToken == null || pushToken.trim().length() == 0) {
            FirebaseMessaging messaging;
            synchronized (FirebaseMessaging.class) {
                messaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
            }
            b5.a_2 instanceId = messaging.b;
            b3.i_2 tokenTask;
            if (instanceId != null) {
                tokenTask = instanceId.b();
            } else {
                j_2 completionSource = new j_2<>();
                messaging.h.execute(new g1.t_2(messaging, completionSource));
                tokenTask = completionSource.a;
            }
            tokenTask.b(new b3.d_2<String>() {
                @Override
                public void e(b3.i_2<String> task) {
                    // A failed fetch stores nothing, so the next onStart tries again.
                    if (!task.l()) {
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.h();
                    PrefsUtils.putString("push_token", token);
                }
            });
        }

        // Paired with the removal in onStop.
        appUpdateManager.d(updateListener);

        // Register as a subscriber
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        BroadcastReceiver receiver = this.subscriptionReceiver;
        IntentFilter intentFilter = new IntentFilter("sub_valid_date");
        // Each record goes into both the per-receiver map and the per-action lists, under the
        // manager's lock, so onStop can remove it from both.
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
            // Both conditions must hold. While minVersion keeps its initial value, every start
            // with a stored email sends a new request.
            refreshSubscription();
            return;
        }

        /*
        * 이메일 정보가 있으면, 서버에서 정보를 읽어온다.
        * */
        String email = PrefStore.getString("email", null);
        // Without a stored email, no marker is set and no request is made.
        if(email == null) return;

        // Random marker for this request, sent as subState.
        HtmlCache.secureKey = UUID.randomUUID().toString().substring(0, 32);

        String deviceId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String timeZone = TimeZone.getDefault().getID();
        String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

        // A TreeMap iterates in key order, whatever the insertion order.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("email", email);
        treeMap.put("subState", HtmlCache.secureKey);
        treeMap.put("timeZone", timeZone);
        treeMap.put("language", language);

        treeMap.put("androidId", deviceId);
        treeMap.put("pushKey", PrefsUtils.getString("push_token", ""));

        // "0" until a version code has been stored from a reply.
        treeMap.put("inputDate", PrefStore.getString("html_source_version_code", "0"));

        String htmlString = PrefStore.getString("html_source", null);
        // versionCode is raised by 1000 when no html_source is cached, e.g. 57 is sent as 1057.
        int resultCode = AppConfig.versionCode;
        if(htmlString == null || htmlString.trim().length() == 0)
            resultCode += 1000;

        treeMap.put("resultCode", String.valueOf(resultCode));

        PaymentManager paymentManager = PaymentManagerProvider.INSTANCE.get();
        // Set before the request so the reply reaches serverCallback.
        paymentManager.listener = serverCallback;

        String url = AppConfig.baseUrl + "/member/info";
        paymentManager.request(url, treeMap);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Paired with d() in onStart.
        appUpdateManager.c(updateListener);

        // Unregister since the activity is not visible
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        BroadcastReceiver receiver = this.subscriptionReceiver;
        // Removes the receiver from the per-receiver map and from every action list, and drops an
        // action's list once it is empty.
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
                            // Walks backwards so remove(k) does not shift entries not yet visited.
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

        // Only a non-OK result for request 991 counts as a refusal. The first refusal leaves the
        // screen open; the second and later ones finish it until an install resets the count.
        if (requestCode == 991 && resultCode != Activity.RESULT_OK) {
            String cnt = PrefsUtils.getString("update_cancel_count", "0");

            // A stored value that is not a number throws NumberFormatException.
            int count = Integer.valueOf(cnt) + 1;
            PrefsUtils.putString("update_cancel_count", Integer.toString(count));

            if(count > 1)
                finish();
        }

        // Runs for every request code, not only 991.
        refreshSubscription();
    }
}
