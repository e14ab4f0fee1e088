/*
 * Drives the app's screens under Robolectric against a local PortalServer, to which startPortal
 * points the JVM's HTTP proxy. Tests log in through LoginActivity and poll with waitFor until the
 * background answers arrive on the main looper. They then check the database, the preferences, the
 * toasts and the Intents the screens start. The account 9876543210/secret has two children, 1011
 * and 1012.
 */
package pritevo.pole.star.school.ram.nagar.madhubani.bihar;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.*;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.net.ServerSocket;
import java.util.*;
import java.util.function.BooleanSupplier;

import pritevo.pole.star.school.ram.nagar.madhubani.bihar.activity.*;
import pritevo.pole.star.school.ram.nagar.madhubani.bihar.constants.PreferenceManager;
import pritevo.pole.star.school.ram.nagar.madhubani.bihar.helper.DBHelper;
import portal.PortalServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Created once in startPortal and shared by every test.
     */
    static PortalServer portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back from
        // server.getAddress().
        portal = new PortalServer(0);
        // HttpURLConnection sends plain http requests through this proxy, so the host
        // portal.example is never resolved and the local server receives them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + portal.server.getAddress().getPort());
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Runs up to 500 rounds of 10 ms, about five seconds. Each round runs pending main-looper
        // tasks, which is how AsyncLoader's posted callbacks get delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the condition still isn't met after the last round.
        assertTrue(done.getAsBoolean());
    }

    static TextView view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Returns right after the click, without waiting for the portal's answer.
     */
    static LoginActivity login(String userId, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        view(activity, R.id.login_userId).setText(userId);
        view(activity, R.id.login_password).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    static HomeActivity home() throws Exception {
        // A finishing LoginActivity means the login succeeded and its children were stored, so
        // HomeActivity can start with that data.
        waitFor(login("9876543210", "secret")::isFinishing);
        return Robolectric.setupActivity(HomeActivity.class);
    }

    /**
     * A null title checks only the target class. Otherwise the target is built from the Intent,
     * and its title and loaded address under the portal's user path are checked.
     */
    static void assertOpens(Activity from, Class<?> screen, String url, String title) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (title != null) {
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertEquals(title, page.getTitle());
            assertEquals("http://portal.example/mw/user/" + url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void startGoesOnToHomeWhileLoggedIn() {
        // With the flag already set, LoginActivity finishes during setup and forwards straight to
        // HomeActivity.
        PreferenceManager.saveBooleanForKey(RuntimeEnvironment.getApplication(), "is_login", true);
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(activity.isFinishing());
        assertOpens(activity, HomeActivity.class, null, null);
    }

    @Test
    public void logInStoresTheChildrenAndOpensTheDashboard() throws Exception {
        LoginActivity activity = login("9876543210", "secret");
        waitFor(activity::isFinishing);
        // Index 1 is the second child, because getDetails orders by rowid.
        assertEquals("1012", new DBHelper(activity).getDetails().get(1).loginId);
        assertTrue(PreferenceManager.getBooleanForKey(activity, "is_login"));
        // The first child, 1011, is the one chosen by default.
        assertEquals("1011", activity.getSharedPreferences("FCM_STUD_LOGIN", 0).getString("loginid", null));
        assertOpens(activity, WebViewActivity.class, "mwdashboard?LoginId=1011", "dashboard");
    }

    @Test
    public void logInRegistersTheDeviceForEachChild() throws Exception {
        login("9876543210", "secret");
        String token = FirebaseInstanceId.getInstance().getToken();
        // PortalServer records each registration as "loginId token".
        waitFor(() -> portal.registrations.containsAll(Arrays.asList("1011 " + token, "1012 " + token)));
    }

    @Test
    public void mistakesAreShownOnTheLoginScreen() throws Exception {
        // An empty user ID or password is rejected before any request, so no dialog appears.
        assertEquals("Invalid username", view(login("", "secret"), R.id.login_userId).getError().toString());
        assertEquals("Enter password", view(login("9876543210", ""), R.id.login_password).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        LoginActivity activity = login("9876543210", "wrong");
        waitFor(() -> "Invalid user ID or password".equals(ShadowToast.getTextOfLatestToast()));
        // After a rejected login, both fields are cleared.
        assertEquals("", view(activity, R.id.login_userId).getText() + "" + view(activity, R.id.login_password).getText());
        // Binding and then closing a socket yields a port with nothing listening. The proxy
        // connection is refused, and AsyncLoader reports CONNECTION_ERROR.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        String port = System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        login("9876543210", "secret");
        waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        // setProperty returned the previous port, which is restored so later tests reach the
        // portal.
        System.setProperty("http.proxyPort", port);
    }

    @Test
    public void choosingAChildSavesItsLoginId() throws Exception {
        // Logs in, logs out and logs in again; two logins in a row must still leave exactly two
        // entries.
        home().findViewById(R.id.toolbar_logout).performClick();
        HomeActivity home = home();
        Spinner spinner = home.findViewById(R.id.home_student_spinner);
        assertEquals(2, spinner.getCount());
        assertEquals("Ravi Kumar, III, B, ", spinner.getItemAtPosition(1));
        spinner.setSelection(1);
        // Choosing position 1 must store 1012 as the chosen child.
        waitFor(() -> "1012".equals(home.getSharedPreferences("FCM_STUD_LOGIN", 0).getString("loginid", null)));
    }

    @Test
    public void tappingAPageOpensItForTheChosenChild() throws Exception {
        HomeActivity home = home();
        GridView grid = home.findViewById(R.id.home_grid_view);
        assertEquals(4, grid.getCount());
        assertEquals("Homework", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.grid_textView)).getText());
        grid.performItemClick(null, 2, 0);
        // The page address carries the default child, 1011.
        assertOpens(home, WebViewActivity.class, "homework?LoginId=1011", "Homework");
    }

    @Test
    public void logOutReturnsToTheLoginScreen() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.toolbar_logout).performClick();
        assertTrue(home.isFinishing());
        assertOpens(home, LoginActivity.class, null, null);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Logout cleared is_login, so this login screen stays open, refilled with the kept user
        // ID.
        assertFalse(login.isFinishing());
        assertEquals("9876543210", view(login, R.id.login_userId).getText() + "");
    }

    @Test
    public void requestAccessOpensItsPage() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.login_new_user).performClick();
        // The request access page is opened with an empty query.
        assertOpens(activity, WebViewExternalActivity.class, "requestaccess?", "Request Access");
    }
}
