/*
 * Holds one comment row with three string columns: objectDetailId, username and commentContent.
 * Nothing is validated, and changing a field name breaks the mapping to the existing table.
 */
package com.ixvevik.ai.smarttranslate.bmobObject;

import cn.bmob.v3.BmobObject;

//Bmob 表 CommentLists：字段名即列名
public class CommentLists extends BmobObject {

    private String objectDetailId;
    private String username;
    private String commentContent;

    public String getObjectDetailId() {
        return objectDetailId;
    }

    public void setObjectDetailId(String objectDetailId) {
        this.objectDetailId = objectDetailId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
