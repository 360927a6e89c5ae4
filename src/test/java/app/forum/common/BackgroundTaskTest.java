/*
 * Checks that BackgroundTask runs tasks one after another and reports FINISHED only after
 * onPostExecute. Each task sleeps for its argument, counts down the shared latch and logs its name
 * from onPostExecute.
 */
package app.forum.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {
    private final List<String> log = new ArrayList<>();
    private final CountDownLatch ran = new CountDownLatch(2);

    private BackgroundTask<Long, Void, String> task(final String name) {
        return new BackgroundTask<Long, Void, String>() {
            @Override
            public String doInBackground(Long... pause) {
                try {
                    Thread.sleep(pause[0]);
                } catch (InterruptedException ex) {
                    throw new RuntimeException(ex);
                }
                ran.countDown();
                return name;
            }

            @Override
            public void onPostExecute(String result) {
                log.add(result);
            }
        };
    }

    /** Sign-out relies on this: the logout ends before the reloaded screen's load starts. */
    @Test
    public void tasksRunOneAfterAnotherAndFinishAfterPostExecute() throws Exception {
        BackgroundTask<Long, Void, String> logout = task("logout");
        BackgroundTask<Long, Void, String> load = task("load");
        // Logout sleeps 300 ms and load not at all, so if the two ran side by side, load would log
        // first and the order check would fail.
        logout.execute(300L);
        load.execute(0L);
        assertTrue(ran.await(10, TimeUnit.SECONDS));
        // Both bodies have run, but the main looper has not been idled yet, so load's
        // onPostExecute is still pending.
        assertEquals(BackgroundTask.Status.RUNNING, load.getStatus());
        // Idles the main looper every 10 ms until both names are logged, giving up after 1000
        // rounds, about ten seconds.
        for (int i = 0; i < 1000 && log.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("logout", "load"), log);
        assertEquals(BackgroundTask.Status.FINISHED, load.getStatus());
    }
}
