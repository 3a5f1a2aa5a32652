/*
 * Wraps a native object that receives close notifications and is identified by an integer
 * reference number. Each instance registers that number with go.Seq when it is built, and onClose
 * passes a cause string and a close type to native code.
 */
package prisazo;

public final class CloseHandler implements go.Seq.Proxy
{
    static {
        // Forces Prisazo's static initializer, so the native library is set up before any native
        // method here runs.
        Prisazo.touch();
    }
    
    /**
     * Identifies the native object. It is fixed for the wrapper's lifetime and is passed to go.Seq
     * both on construction and in incRefnum.
     */
    private final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public CloseHandler(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    public CloseHandler() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public native void onClose(String cause, long closeType);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof CloseHandler)) {
            return false;
        }
        CloseHandler that = (CloseHandler)o;
        
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("CloseHandler").append("{");
        return b.append("}").toString();
    }
}
