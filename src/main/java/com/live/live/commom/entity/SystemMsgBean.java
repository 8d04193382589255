/*
 * Holds the text of one system message as a single string with plain accessors.
 */
package com.live.live.commom.entity;

public class SystemMsgBean {
    private String messageContent;

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }
}
