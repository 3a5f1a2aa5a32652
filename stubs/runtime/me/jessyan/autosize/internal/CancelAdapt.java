// Stand-in for AndroidAutoSize's CancelAdapt (me.jessyan.autosize, not served): the marker an
// Activity carries to keep its screen out of AutoSize's density adaptation.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
