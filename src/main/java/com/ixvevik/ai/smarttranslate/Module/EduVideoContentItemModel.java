/*
 * Serializable holder for one video row, which EduVideoListsActivity fills from a Bmob query and
 * reads back when opening the detail page. video_id receives the server objectId, and the other
 * three strings carry the title, the video URL and the cover image URL unchanged.
 */
package com.ixvevik.ai.smarttranslate.Module;

import java.io.Serializable;

public class EduVideoContentItemModel implements Serializable {

    private String video_id;
    private String video_title;
    private String video_url;
    private String video_image_url;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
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
