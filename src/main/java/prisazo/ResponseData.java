/*
 * Holds the result of an HTTP call from Prisazo.httpGet or httpPost: a status code, header text,
 * body bytes and an error string. Each value is stored natively and reached through a getter and
 * setter pair. equals, hashCode and toString read these through the getters on every call, so they
 * reflect the current native values.
 */
package prisazo;

public final class ResponseData implements go.Seq.Proxy
{
    static {
        Prisazo.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public ResponseData(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }
    
    public ResponseData() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    public final native long getStatusCode();
    
    public final native void setStatusCode(long v);
    
    public final native String getHeader();
    
    public final native void setHeader(String v);
    
    public final native byte[] getBody();
    
    public final native void setBody(byte[] v);
    
    public final native String getErr();
    
    public final native void setErr(String v);
    
    /**
     * Compares field by field. Two null headers, bodies or errors count as equal, and bodies are
     * compared by content with Arrays.equals.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ResponseData)) {
            return false;
        }
        ResponseData that = (ResponseData)o;
        
        if (this.getStatusCode() != that.getStatusCode()) {
            return false;
        }
        String thisHeader = this.getHeader();
        String thatHeader = that.getHeader();
        if (thisHeader == null) {
            if (thatHeader != null) {
                return false;
            }
        } else if (!thisHeader.equals(thatHeader)) {
            return false;
        }
        byte[] thisBody = this.getBody();
        byte[] thatBody = that.getBody();
        if (thisBody == null) {
            if (thatBody != null) {
                return false;
            }
        } else if (!java.util.Arrays.equals(thisBody, thatBody)) {
            return false;
        }
        String thisErr = this.getErr();
        String thatErr = that.getErr();
        if (thisErr == null) {
            if (thatErr != null) {
                return false;
            }
        } else if (!thisErr.equals(thatErr)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // The body is hashed by content first, so byte arrays with equal contents give equal
        // hashes, which matches equals.
        return java.util.Arrays.hashCode(new Object[] {getStatusCode(), getHeader(), java.util.Arrays.hashCode(getBody()), getErr()});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ResponseData").append("{");
        b.append("StatusCode:").append(getStatusCode()).append(",");
        b.append("Header:").append(getHeader()).append(",");
        // The body is appended as an array object, so its bytes are not printed. For example,
        // status 200, header h and a null body and error give
        // ResponseData{StatusCode:200,Header:h,Body:null,Err:null,}.
        b.append("Body:").append(getBody()).append(",");
        b.append("Err:").append(getErr()).append(",");
        return b.append("}").toString();
    }
}
