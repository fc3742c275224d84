// Stand-in for XSnow's form POST request (not served).
package com.vise.xsnow.http.request;

public class PostRequest extends BaseHttpRequest<PostRequest> {

    public PostRequest(String suffixUrl) {
        super(Kind.POST, suffixUrl);
    }
}
