package com.pelrevex.comic.network.converter;

import b.ab;

import java.io.IOException;

public class StringResponseConverter implements d.d_2<ab, String> {

    @Override
    public String a(ab value) throws IOException {
        try {
            // The body is closed in finally even when reading fails.
            return value.f();
        } finally {
            value.close();
        }
    }
}
