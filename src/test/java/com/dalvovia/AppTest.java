/*
 * Base for the Robolectric tests. Before each test it creates the real SinchService, makes binds
 * to it receive that service's binder, and empties both user nodes. Helpers open activities from
 * the intents the app starts, drain the main looper so posted work runs, and read database values
 * synchronously. Device acts as a second phone: it has its own Sinch client under a name and an
 * entry in a user node, and it records the calls it receives and their events.
 */
package com.dalvovia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.calling.CallClientListener;
import com.sinch.android.rtc.calling.CallListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Runs the app as the host does: binds the real SinchService and opens the activities it starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startHost() {
        SinchService service = Robolectric.setupService(SinchService.class);
        // BaseActivity's bindService then receives this binder, so its onServiceConnected hook
        // runs against the real service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SinchService.class), service.onBind(null));
        // setValue(null) removes each node, so each test starts with no listed users.
        FirebaseDatabase.getInstance().getReference("Adousers").setValue(null);
        FirebaseDatabase.getInstance().getReference("vdousers").setValue(null);
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as database answers posted with a
        // Handler, before the test checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component name, so an intent the app started can be
        // reopened as a live activity.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, and idle() then runs what
        // those steps posted.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    Intent nextIntent() {
        // Removes and returns a started intent not yet taken, or null when none is left, so each
        // started screen can be taken only once.
        return shadowOf(app).getNextStartedActivity();
    }

    String nextScreen() {
        return nextIntent().getComponent().getClassName();
    }

    Activity next() throws Exception {
        return open(nextIntent());
    }

    static Object read(String path) {
        // A one-slot array lets the anonymous listener hand its value back out of the callback.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The database answers on the main looper, so this idle() must run before value[0] is
        // filled; without it read would return null.
        idle();
        return value[0];
    }

    /** Another phone: a Sinch client started under its name, listed in the node as available. */
    static class Device implements CallClientListener, CallListener {
        final SinchClient client;
        final List<Call> incoming = new ArrayList<>();
        final List<String> events = new ArrayList<>();

        Device(String node, String name, String isoncall) {
            // The builder gets only a user id here, unlike SinchService, which also sets the
            // context, the keys and the environment host.
            client = Sinch.getSinchClientBuilder().userId(name).build();
            client.setSupportCalling(true);
            client.startListeningOnActiveConnection();
            client.start();
            // Registering itself as the call-client listener makes each incoming call land in
            // incoming.
            client.getCallClient().addCallClientListener(this);
            DatabaseReference user = FirebaseDatabase.getInstance().getReference(node).child(name);
            user.child("Name").setValue(name);
            user.child("isonline").setValue("online");
            // Passing "yes" lists a user who is busy, so a test can check that callers skip that
            // user.
            user.child("isoncall").setValue(isoncall);
        }

        Call call(String userId) {
            // callUser places a plain audio call, and the device listens to it so that its events
            // are recorded.
            Call call = client.getCallClient().callUser(userId);
            call.addCallListener(this);
            return call;
        }

        @Override
        public void onIncomingCall(CallClient callClient, Call call) {
            // Listening on each received call records its events, which tests compare as a string
            // such as "[established, ended]".
            call.addCallListener(this);
            incoming.add(call);
        }

        @Override
        public void onCallProgressing(Call call) {
        }

        @Override
        public void onCallEstablished(Call call) {
            events.add("established");
        }

        @Override
        public void onCallEnded(Call call) {
            events.add("ended");
        }

        @Override
        public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {
        }
    }
}
