package com.pelrevex.comic.network.converter;

import android.text.TextUtils;

import okhttp3.ResponseBody;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 请求返回的字符自动检测转化器
 *
 */
public class CharsetDetectingConverter implements retrofit2.Converter<ResponseBody, String> {

    private static final Pattern charsetPattern = Pattern.compile("charset\\s*=\\s*['\"]*([^\\s;'\"]*)");

    @Override
    public String convert(ResponseBody value) throws IOException {
        String result = "";
        try {
            ByteArrayInputStream bin = null;
            // The whole body is read into memory once and reused for both the meta scan and
            // decoding.
            byte[] data = value.bytes();
            bin = new ByteArrayInputStream(data);
            // The charset order is the header charset first, then a meta tag, then the leading
            // bytes. A missing header reads as "null", which names no charset.
            String charsetName = findCharsetName(String.valueOf(value.contentType()));
            result = readStream(bin, TextUtils.isEmpty(charsetName) ? detectCharsetFromMeta(data) : charsetName);
        } catch (RuntimeException e) {
            // A failed read or an unsupported meta-tag charset is an IOException and reaches the
            // caller, so it is never taken for an empty body.
            e.printStackTrace();
        } finally {
            value.close();
        }

        return result;
    }

    private String readStream(InputStream is, String charsetName) throws IOException {

        // A null charset throws here and is caught, giving "". This happens, for example, for a 0-
        // or 1-byte body with no charset found.
        BufferedReader in = new BufferedReader(new InputStreamReader(is, charsetName.toUpperCase()));
        String line;
        StringBuilder builder = new StringBuilder();
        while ((line = in.readLine()) != null) {
            builder.append(line).append("\n");
        }

        return builder.toString();
    }

    /**
     * Searches for a charset name within a Content-Type header field
     * substring.
     *
     * @param charsetSubstring a substring found within the Content-Type header
     *                         field
     * @return the charset name or null if none was found
     */
    private String findCharsetName(String charsetSubstring) {

        Matcher matcher = charsetPattern.matcher(charsetSubstring);
        if (matcher.find()) {
            String charsetName = matcher.group(1);
            // An unsupported header charset falls through to the meta search. Meta-tag names are
            // never checked this way.
            if (Charset.isSupported(charsetName)) {
                return charsetName;
            }
        }
        return null;
    }

    /**
     * Searches the HTML for a &lt; meta &gt; tag specifying a charset name.
     *
     * @param content the HTML or XML content which may contain a charset
     *                declaration
     * @return the charset name, or the one guessed from the byte order mark if none was found
     */
    private String detectCharsetFromMeta(byte[] content) {
        // The whole body is decoded with the platform default charset.
        String contentText = new String(content);
        // regular expression matching < meta > tags with a charset spec
        String META = "<[mM][eE][tT][aA][^>]*([cC][Hh][Aa][Rr][Ss][Ee][Tt][\\s]*=[\\s\\\"\']*)([\\w\\d-_]*)[^>]*>";
        Pattern regexp = Pattern.compile(META);
        Matcher matches = regexp.matcher(contentText);
        // return first result, if any
        if (matches.find()) {
            return matches.group(2);
        }

        return detectCharsetFromBom(content);
    }


    private String detectCharsetFromBom(byte[] data) {


        String charsetName = null;
        if (data != null && data.length >= 2) {
            // The 0xFF mask stops sign extension, so byte -17 becomes 0xEF and not 0xFFEF.
            char c0 = (char) (data[0] & 0xFF);
            char c1 = (char) (data[1] & 0xFF);
            // For example, bytes EF BB give (0xEF << 8) | 0xBB = 0xEFBB, which selects UTF-8.
            int marker = (c0 << 8) | c1;
            switch (marker) {
                case 0xFEFF:
                    charsetName = "UTF-16BE";
                    break;
                case 0xFFFE:
                    charsetName = "Unicode";
                    break;
                case 0xEFBB:
                    charsetName = "UTF-8";
                    break;
                default:
                    // Any other two leading bytes fall back to GBK.
                    charsetName = "GBK";
            }
        }


        return charsetName;
    }

}
