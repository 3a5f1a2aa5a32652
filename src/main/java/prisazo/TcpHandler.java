/*
 * Wraps a native object by its reference number and offers only construction and reference
 * counting. The no-argument constructor asks native code for a new number, while the other adopts
 * an existing one; both register the number with go.Seq.
 */
package prisazo;

public final class TcpHandler implements go.Seq.Proxy
{
    static {
        // Triggers Prisazo's static initializer before any native method of this class can run.
        Prisazo.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public TcpHandler(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    public TcpHandler() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    /**
     * Any two TcpHandler instances compare equal, and hashCode returns a constant to match.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof TcpHandler)) {
            return false;
        }
        TcpHandler that = (TcpHandler)o;
        
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("TcpHandler").append("{");
        return b.append("}").toString();
    }
}
