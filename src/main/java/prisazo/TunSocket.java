/*
 * Wraps a native object by its reference number. Its write sends a byte array and returns a long
 * from native code, and close is passed straight to native code. Construction either adopts an
 * existing number or gets a new one from __New, and registers it with go.Seq either way.
 */
package prisazo;

public final class TunSocket implements go.Seq.Proxy
{
    static {
        // Triggers Prisazo's static initializer before write, close or __New can reach native code.
        Prisazo.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public TunSocket(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    public TunSocket() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public native long write(byte[] v);
    
    public native void close();
    
    /**
     * Equality ignores the reference number, so all instances compare equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof TunSocket)) {
            return false;
        }
        TunSocket that = (TunSocket)o;
        
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("TunSocket").append("{");
        return b.append("}").toString();
    }
}
