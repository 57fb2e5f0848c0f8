package com.pelrevex.comic.network2;

import b.aa;
import b.r;
import b.s;
import b.y;

import java.io.IOException;

public class RedirectInterceptor implements s {

    @Override
    public aa a(s.a_2 chain) throws IOException {
        y request = chain.a();
        r originalUrl = request.a();
        aa response = chain.a(request);
        r redirectUrl = response.a().a();
        // Passes the response through when both URLs are equal, or when their b() values match and
        // the method is GET.
        if (originalUrl.equals(redirectUrl) || (originalUrl.b().equals(redirectUrl.b()) && request.b().equals("GET"))) {
            return response;
        }
        // resend the request to the url the response finally came from
        return chain.a(request.e().a(response.a().a()).a());
    }

}
