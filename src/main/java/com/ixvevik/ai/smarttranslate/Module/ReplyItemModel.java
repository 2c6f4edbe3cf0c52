/*
 * Serializable holder for one reply: an id, the replier's name, the message text and a time, all
 * kept as strings with no checks in the setters.
 */
package com.ixvevik.ai.smarttranslate.Module;

import java.io.Serializable;

public class ReplyItemModel implements Serializable {

    private String reply_id;
    private String reply_name;
    private String reply_message;
    /**
     * reply_time is stored as plain text in whatever format the caller supplies.
     */
    private String reply_time;

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getReply_name() {
        return reply_name;
    }

    public void setReply_name(String reply_name) {
        this.reply_name = reply_name;
    }

    public String getReply_message() {
        return reply_message;
    }

    public void setReply_message(String reply_message) {
        this.reply_message = reply_message;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }
}
