/*
 * Plain data holder with four nullable string columns. It does no validation, so empty or missing
 * values reach callers unchanged, and matching rows to a course relies only on equal video_type
 * strings.
 */
package com.ixvevik.ai.smarttranslate.bmobObject;

import cn.bmob.v3.BmobObject;

//Bmob 表 EduVideoContent：一个视频一行，video_type 为所属课程（EduVideoType.video_type）；字段名即列名
public class EduVideoContent extends BmobObject {

    private String video_type;
    private String video_title;
    private String video_url;
    private String video_image_url;

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_image_url() {
        return video_image_url;
    }

    public void setVideo_image_url(String video_image_url) {
        this.video_image_url = video_image_url;
    }
}
