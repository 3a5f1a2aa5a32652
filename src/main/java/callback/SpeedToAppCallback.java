/*
 * Speed and delay test callbacks, each tagged with an int position: per-second samples, final
 * results and broken links.
 */
package callback;

public interface SpeedToAppCallback {

    // 返回瞬时速度（每秒返回一次）
    void perSecond(int pos, int speed, long flow) ;

    // 返回测速结果，包括上行下行速度
    void speedResult(int pos, int up, int down, long delay) ;

    // 延时测试结果
    void delayResult(int pos, int delay) ;

    // 测速或延时测试链接断开
    void brokenPipe(int pos, String code) ;
}
