// Start of the app under its host, Robolectric (not a test: surefire's default pattern leaves it out):
//   mvn -B test -Dtest=StartApp -Dinstitution=201
// Starts the server replacement on the port of server_uri_default, opens MainActivity, the launcher,
// logs in to the given institution and prints what each screen shows.
package schoolserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.hti.AppTest;
import com.lordalia.hti.MainActivity;
import com.lordalia.hti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Prints the latest toast, if one was shown. For the main screen and for the screen it started, it
 * prints the visible views' texts in tree order, using a field's hint when its text is empty and
 * skipping everything under a hidden view.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String uri = RuntimeEnvironment.getApplication().getString(R.string.server_uri_default);
        SchoolServer server = new SchoolServer(Uri.parse(uri).getPort());
        try {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            show(main);
            ((EditText) main.findViewById(R.id.institutionIdInsertText)).setText(System.getProperty("institution", "201"));
            main.findViewById(R.id.loginInstitution).performClick();
            AppTest.settle();
            Intent next = shadowOf(main).getNextStartedActivity();
            if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                show(Robolectric.buildActivity(screen, next).setup().get());
            }
        } finally {
            server.stop();
        }
    }

    private static void show(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println(activity.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            texts.append(" [").append(text.getText().length() > 0 ? text.getText() : text.getHint()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
