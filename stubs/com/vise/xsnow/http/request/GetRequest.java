// Stand-in for XSnow's GET request (not served).
package com.vise.xsnow.http.request;

public class GetRequest extends BaseHttpRequest<GetRequest> {

    public GetRequest(String suffixUrl) {
        super(Kind.GET, suffixUrl);
    }
}
