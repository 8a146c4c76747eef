package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.ErrorInfo;
import com.kwad.sdk.core.parser.kwai.PhotoCommentConverter;

import org.json.JSONObject;

public class PhotoComment implements ErrorInfo {
    public long subCommentCount;
    public boolean hot;
    public long likedCount;
    public String time;
    public long timestamp;
    public String content;
    public long photo_id;
    public long author_id;
    public long user_id;
    public String user_sex;
    public long comment_id;
    public String headurl;
    public String author_name;

    @Override
    public void parseJson(JSONObject json) {
        new PhotoCommentConverter().parseJson(this, json);
    }

    @Override
    public JSONObject toJson() {
        return new PhotoCommentConverter().toJson(this, null);
    }
}
