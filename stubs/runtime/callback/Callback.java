// Stand-in for the gomobile-generated class of the Go package "callback" (callback.Callback), which
// prisazo.Prisazo touches before its own initialization. Plain Java: no native library is loaded.
package callback;

public abstract class Callback {

    static {
        // Initializes the package this one depends on, as the generated class does before its _init
        go.Seq.touch();
    }

    private Callback() {
    }

    // Calling this triggers the static initializer of this class
    public static void touch() {
    }
}
