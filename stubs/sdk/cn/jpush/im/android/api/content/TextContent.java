// Stand-in for JMessage's TextContent: a body of plain text.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class TextContent extends MessageContent {
    private final String text;

    public TextContent(String text) {
        setContentType(ContentType.text);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
