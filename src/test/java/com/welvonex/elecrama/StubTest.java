/*
 * Abstract Robolectric base that runs the app against a StubWebService. Before each test it starts
 * the service on a free port from stubs/stub-data.txt and points the app at it through the
 * elecrama.webservice.url system property. It also sends the app's AsyncTasks to one worker thread
 * and counts those not yet finished. settle alternates idling the main looper with polling that
 * count, so both the background work and the callbacks it posts finish before a test asserts.
 * Other helpers log in directly through ServiceHandler and DBHelper, enter an event through
 * SelectEventActivity, post to an endpoint with the session's token and event id, click rows,
 * toggle the network, and read started intents and toasts.
 */
package com.welvonex.elecrama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.welvonex.elecrama.data.EventList;
import com.welvonex.elecrama.data.UserProfile;
import com.welvonex.elecrama.database.DBHelper;
import com.welvonex.elecrama.network.ServiceHandler;
import com.welvonex.elecrama.parsers.EventListParser;
import com.welvonex.elecrama.parsers.UserProfileParser;
import com.welvonex.elecrama.utility.Constants;
import com.welvonex.elecrama.utility.SessionManagement;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.StubWebService;

/**
 * Base of the tests: a fresh stub web service for each test, the app pointed at it, and helpers
 * that wait for the app's AsyncTasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {

    /**
     * loginStored sends these credentials. The StubWebService's login_multi looks up the user by
     * this email and compares the password field, so a matching user record must be in the seed
     * data.
     */
    static final String EMAIL = "exhibitor@example.com";
    static final String PASSWORD = "fair2027";

    protected StubWebService stub;
    protected Context context;
    private NetworkInfo network;
    /**
     * Tasks handed to the executor and not yet finished. settle returns only when this is zero.
     */
    private final AtomicInteger pending = new AtomicInteger();
    /**
     * One thread keeps tasks strictly in order, one at a time. This is also what lets holdTasks
     * stall every later task.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void startStub() throws Exception {
        // Port 0 lets the system pick a free port, so each test gets its own server. The data path
        // is relative to the directory the tests run from.
        stub = StubWebService.start(0, Paths.get("stubs/stub-data.txt"));
        // The port changes with every test, so the property is set again each time.
        System.setProperty("elecrama.webservice.url", stub.url());
        context = RuntimeEnvironment.getApplication();
        // AsyncTasks run on a real thread, one after another as by default, and are counted
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(final Runnable task) {
                // The count rises on the caller's thread before the task is queued, so settle
                // can't see zero in the gap between submitting a task and its start.
                pending.incrementAndGet();
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            // Lowered in finally so a task that throws still counts as finished.
                            // Otherwise settle would wait its full 15 seconds and fail.
                            pending.decrementAndGet();
                        }
                    }
                });
            }
        });
    }

    @After
    public void stopStub() {
        // shutdownNow interrupts a task that is still blocked, such as one from holdTasks whose
        // latch was never counted down.
        worker.shutdownNow();
        // Closes the server so its port and handler threads don't outlive the test.
        stub.stop();
    }

    /** Runs the main looper until no AsyncTask is left running or queued. */
    protected void settle() {
        // Fifteen-second limit for all outstanding work. Past that, settle fails with an
        // AssertionError rather than hanging.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling runs main-thread work the tasks posted, such as onPostExecute. That work may
            // start new tasks and raise the count again, which is why this loops.
            shadowOf(Looper.getMainLooper()).idle();
            // Both conditions are needed. A zero count alone could miss results still queued on
            // the looper, and an idle looper alone could miss a task still running.
            if (pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                // A short pause gives the worker thread time before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("the app's tasks did not finish");
    }

    /** Holds the app's one task thread until the latch is counted down: tasks started meanwhile wait. */
    protected CountDownLatch holdTasks() {
        final CountDownLatch hold = new CountDownLatch(1);
        // Runs on the single worker thread through the overridden executor, so every task started
        // after it queues behind it. It also counts as pending, so calling settle before the latch
        // is counted down fails after 15 seconds.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return null;
            }
        }.execute();
        return hold;
    }

    /** Logs in through the service and stores the profile and events, as LoginActivity does. */
    protected UserProfile loginStored() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("email", EMAIL));
        params.add(new BasicNameValuePair("password", PASSWORD));
        // One JSON answer holds both the profile and the event list, so it is parsed twice below.
        String json = new ServiceHandler().makeServiceCall(url(Constants.LOGIN_MULTI), 2, params);
        UserProfile user = new UserProfileParser().UserData_Parser(json);
        ArrayList<EventList> events = new EventListParser().EventInfo_Parser(json);
        // Writes to the database of the test's application context, where the activities read it.
        DBHelper db = new DBHelper(context);
        db.insertUserData(user, null);
        db.insertEventListInfo(events, null);
        return user;
    }

    /** Logs in and enters the first event through SelectEventActivity. */
    protected void enterEvent() {
        loginStored();
        SelectEventActivity select = org.robolectric.Robolectric.buildActivity(SelectEventActivity.class).setup().get();
        // Clicking row 0 picks the first event in the list the stored login produced.
        clickRow((ListView) select.findViewById(R.id.event_list), 0);
        // Waits for the tasks the click starts, along with their callbacks.
        settle();
        // Drops the activity starts recorded so far, so a test's nextStarted sees only what it
        // caused itself.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    protected String url(String endpoint) {
        Constants constant = new Constants();
        // The StubWebService answers only under its API folder, so the URL built here from base,
        // folder and endpoint must land there.
        return constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + endpoint;
    }

    protected String call(String endpoint, String... pairs) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Token and event id are read from the session on every call, so they reflect whatever the
        // last login or event entry stored.
        params.add(new BasicNameValuePair("api_access_token", new SessionManagement(context).getAccessToken()));
        params.add(new BasicNameValuePair("event_id", new SessionManagement(context).getEventId()));
        // The extra arguments are read as name, value, name, value. For example, call(endpoint,
        // "qr_number", "QR1002") adds one pair. An odd count throws ArrayIndexOutOfBoundsException
        // at the last name.
        for (int i = 0; i < pairs.length; i += 2) {
            params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        // Uses the same method code 2 as loginStored.
        return new ServiceHandler().makeServiceCall(url(endpoint), 2, params);
    }

    protected static void clickRow(ListView list, int position) {
        // Builds a bound row straight from the adapter, so the click works whether or not the list
        // has laid out its children. The id passed below equals the position.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Takes the device's network away, or gives it back. */
    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            // The current network is saved only when going offline, so it can be restored later.
            // Calling setOnline(true) with none saved sets null and leaves the device offline.
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    protected static Intent nextStarted(Activity activity) {
        // Removes and returns the next intent this activity started, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
