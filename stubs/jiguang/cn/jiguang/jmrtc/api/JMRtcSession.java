/* Stand-in for the JMRTC calling SDK (a device service): one call session. */
package cn.jiguang.jmrtc.api;

/** A call handed to the listener's events. */
public class JMRtcSession {
    JMRtcSession() {
    }
}
