/* Stand-in for a device/outside service SDK that cannot be had here: it lets the app's code run. */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.HashMap;
import java.util.Map;

/** String key-value pairs. */
public class CustomContent extends MessageContent {
    private final Map<String, String> values = new HashMap<>();

    public CustomContent(Map<? extends String, ? extends String> values) {
        this.values.putAll(values);
    }

    public String getStringValue(String key) {
        return values.get(key);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.custom;
    }
}
