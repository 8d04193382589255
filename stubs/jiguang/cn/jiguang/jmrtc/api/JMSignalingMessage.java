/* Stand-in for the JMRTC calling SDK (a device service): signalling types. */
package cn.jiguang.jmrtc.api;

public class JMSignalingMessage {
    public enum MediaType { AUDIO }
}
