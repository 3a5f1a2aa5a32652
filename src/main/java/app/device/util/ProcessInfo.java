package app.device.util;

/** One /proc entry: pid, parent pid, real uid and the command (argv[0], else the short name). */
public class ProcessInfo {
    public final int pid;
    public final int ppid;
    public final int uid;
    public final String name;

    public ProcessInfo(int pid, int ppid, int uid, String name) {
        this.pid = pid;
        this.ppid = ppid;
        this.uid = uid;
        this.name = name;
    }
}
