/*
 * Collects the results of a speed test: one delay and four speeds, split by KCP or TCP and by
 * download or upload. Each value starts at -1 and is replaced through its own setter or through
 * the type/step aliases below, so -1 marks a result that was never recorded.
 */
package com.ss.booster.model;

public class SpeedUploadBean {
    /**
     * 延时
     */
    private int delay = -1;
    /**
     * KCP下载
     */
    private long kcpDownstream = -1;
    /**
     * KCP上传
     */
    private long kcpUpstream = -1;
    /**
     * TCP下载
     */
    private long tcpDownstream = -1;
    /**
     * TCP上传
     */
    private long tcpUpstream = -1;

    public void setTcpDownstream(long tcpDownstream) {
        this.tcpDownstream = tcpDownstream;
    }

    public int getDelay() {
        return delay;
    }

    public long getKcpDownstream() {
        return kcpDownstream;
    }

    public long getKcpUpstream() {
        return kcpUpstream;
    }

    public long getTcpDownstream() {
        return tcpDownstream;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public long getTcpUpstream() {
        return tcpUpstream;
    }

    public void setKcpDownstream(long kcpDownstream) {
        this.kcpDownstream = kcpDownstream;
    }

    public void setKcpUpstream(long kcpUpstream) {
        this.kcpUpstream = kcpUpstream;
    }

    public void setTcpUpstream(long tcpUpstream) {
        this.tcpUpstream = tcpUpstream;
    }

    /**
     * The speed test's results (SpeedTestTask): the average delay, and per type (1 KCP, 2 TCP) and
     * step (1 download, 2 upload) the average speed, in the order the fields above are listed.
     */
    public void setDelayAverage(int delayAverage) {
        // The delay is an int while the speeds are longs, so the delay average has to fit in an
        // int.
        setDelay(delayAverage);
    }

    /**
     * For example, setType1Step1Speed(2048) stores 2048 in kcpDownstream, and getKcpDownstream
     * then returns 2048 instead of -1.
     */
    public void setType1Step1Speed(long speed) {
        setKcpDownstream(speed);
    }

    public void setType1Step2Speed(long speed) {
        setKcpUpstream(speed);
    }

    public void setType2Step1Speed(long speed) {
        setTcpDownstream(speed);
    }

    public void setType2Step2Speed(long speed) {
        setTcpUpstream(speed);
    }
}
