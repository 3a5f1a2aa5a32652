// Stand-in for the gomobile runtime class go.Seq (golang.org/x/mobile/bind/java), which the generated
// binding in prisazo/* calls. Plain Java: there is no native library (gojni) and no Go side here, so
// no Go-side references are counted.
package go;

public class Seq {

    private Seq() {
    }

    // Calling this triggers the static initializer of this class
    public static void touch() {
    }

    /**
     * Adds one reference to the Go object, as happens when its proxy is handed to Go
     * (Proxy.incRefnum); without a Go side there is nothing to count.
     */
    public static void incGoRef(int refnum, Proxy ref) {
    }

    /**
     * Registers a Java proxy for a Go object; without a Go side there is nothing to track.
     */
    public static void trackGoRef(int refnum, Proxy obj) {
    }

    /**
     * A Java object standing for a Go object by its number.
     */
    public interface Proxy {
        int incRefnum();
    }
}
