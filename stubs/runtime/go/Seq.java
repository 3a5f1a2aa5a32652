// Stand-in for the gomobile runtime class go.Seq (golang.org/x/mobile/bind/java), which the generated
// binding in prisazo/* calls. Plain Java: there is no native library (gojni) here; the numbers of Go
// objects and the Go-side references the Java proxies hold are kept in a table in this class.
package go;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Seq {

    /**
     * Go-side reference count per Go object number. A number leaves the table when its count
     * drops to 0.
     */
    private static final Map<Integer, Integer> goRefCounts = new HashMap<>();

    private static final GoRefQueue goRefQueue = new GoRefQueue();

    private Seq() {
    }

    // Calling this triggers the static initializer of this class
    public static void touch() {
    }

    /**
     * Adds one reference to the Go object, as happens when its proxy is handed to Go
     * (Proxy.incRefnum).
     */
    public static void incGoRef(int refnum, Proxy ref) {
        synchronized (goRefCounts) {
            Integer count = goRefCounts.get(refnum);
            goRefCounts.put(refnum, count == null ? 1 : count + 1);
        }
    }

    /**
     * Registers a Java proxy for a Go object. The proxy holds one reference, released once the
     * proxy is garbage collected. Go object numbers are never positive (positive numbers name Java
     * objects in gomobile).
     */
    public static void trackGoRef(int refnum, Proxy obj) {
        if (refnum > 0) {
            throw new RuntimeException("trackGoRef called with Java refnum " + refnum);
        }
        incGoRef(refnum, obj);
        goRefQueue.track(refnum, obj);
    }

    /**
     * Releases one reference to the Go object; the number is dropped with its last reference.
     */
    static void destroyRef(int refnum) {
        synchronized (goRefCounts) {
            Integer count = goRefCounts.get(refnum);
            if (count == null) {
                return;
            }
            if (count <= 1) {
                goRefCounts.remove(refnum);
            } else {
                goRefCounts.put(refnum, count - 1);
            }
        }
    }

    /**
     * A Java object standing for a Go object by its number.
     */
    public interface Proxy {
        int incRefnum();
    }

    /**
     * Releases the reference of each tracked proxy once the proxy is collected, on a daemon
     * thread.
     */
    static final class GoRefQueue extends ReferenceQueue<Proxy> {
        // Keeps the phantom references reachable until they are enqueued.
        private final Set<GoRef> refs = Collections.synchronizedSet(new HashSet<GoRef>());

        GoRefQueue() {
            Thread finalizer = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            GoRef ref = (GoRef) remove();
                            refs.remove(ref);
                            destroyRef(ref.refnum);
                            ref.clear();
                        } catch (InterruptedException e) {
                            // keep waiting for collected proxies
                        }
                    }
                }
            });
            finalizer.setDaemon(true);
            finalizer.setName("GoRefQueue Finalizer Thread");
            finalizer.start();
        }

        void track(int refnum, Proxy obj) {
            refs.add(new GoRef(refnum, obj, this));
        }
    }

    static final class GoRef extends PhantomReference<Proxy> {
        final int refnum;

        GoRef(int refnum, Proxy obj, GoRefQueue queue) {
            super(obj, queue);
            this.refnum = refnum;
        }
    }
}
