/*
 * Forwards the host activity's lifecycle to an architecture-components lifecycle. inject adds one
 * tagged fragment with no view to the activity. Each of the fragment's own lifecycle callbacks
 * then passes the matching Lifecycle.Event to the activity's registry. For create, start and
 * resume, an optional LifecycleCallbacks listener is told first and then the event is dispatched;
 * pause, stop and destroy only dispatch the event. Every override calls super before dispatching.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.os.Bundle;

/**
 * Headless fragment that forwards the host activity's lifecycle events.
 */
public class LifecycleReportFragment extends Fragment {

    private LifecycleCallbacks callbacks;

    interface LifecycleCallbacks {
        void onCreate();

        void onStart2();

        void onResume2();
    }


    public static void inject(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        // The tag lookup makes injection happen once per activity: a second call finds the
        // fragment already added and does nothing.
        if (manager.findFragmentByTag("android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            manager.beginTransaction().add(new LifecycleReportFragment(), "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag")
                    .commit();
            // Runs the commit at once instead of leaving it queued. The fragment can then be found
            // by tag before inject returns, so an immediate second call cannot add a duplicate.
            manager.executePendingTransactions();
        }
    }

    private void dispatchCreate(LifecycleCallbacks callbacks) {
        if (callbacks != null) {
            callbacks.onCreate();
        }
    }

    private void dispatchStart(LifecycleCallbacks callbacks) {
        if (callbacks != null) {
            callbacks.onStart2();
        }
    }

    private void dispatchResume(LifecycleCallbacks callbacks) {
        if (callbacks != null) {
            callbacks.onResume2();
        }
    }

    /**
     * ON_CREATE is sent from here rather than from onCreate, that is, once the host activity's own
     * onCreate has completed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dispatchCreate(callbacks);
        dispatchEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatchStart(callbacks);
        dispatchEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchResume(callbacks);
        dispatchEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatchEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatchEvent(Lifecycle.Event.ON_DESTROY);
        // Cleared after the last event, so the listener is not held past destruction.
        callbacks = null;
    }

    /**
     * Only two kinds of activity receive the event: a LifecycleRegistryOwner, or a LifecycleOwner
     * whose Lifecycle is a LifecycleRegistry. Any other activity gets nothing.
     */
    private void dispatchEvent(Lifecycle.Event event) {
        Activity activity = getActivity();
        if (activity instanceof LifecycleRegistryOwner) {
            ((LifecycleRegistryOwner)activity).getLifecycle().handleLifecycleEvent(event);
        } else if (activity instanceof LifecycleOwner) {
            final Lifecycle lifecycle =
                    ((LifecycleOwner) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry)lifecycle).handleLifecycleEvent(event);
            }
        }
    }
}
