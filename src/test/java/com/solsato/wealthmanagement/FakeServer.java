package com.solsato.wealthmanagement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Scripted server answers for the tests: one MockWebServer for the whole run (the app keeps its
 * Retrofit, and so its server address, for as long as the process lives). Each path answers with
 * the last response set for it; unset paths answer {"code":0,"data":{}}. Requests are recorded.
 */
public class FakeServer {
    private static MockWebServer server;
    private static final Map<String, MockResponse> answers = new HashMap<>();
    public static final List<RecordedRequest> requests = new ArrayList<>();

    /** Starts the server on the first call; every call forgets the answers and requests so far and returns its address. */
    public static synchronized String start() {
        try {
            if (server == null) {
                server = new MockWebServer();
                // The dispatcher runs on the server's thread, so it takes the same class lock as
                // the static methods the test thread calls.
                server.setDispatcher(new Dispatcher() {
                    @Override
                    public MockResponse dispatch(RecordedRequest request) {
                        // Answers are looked up by path without the query string, so changing
                        // query parameters never change which answer is used.
                        String path = request.getPath().split("\\?")[0];
                        synchronized (FakeServer.class) {
                            requests.add(request);
                            MockResponse answer = answers.get(path);
                            return answer != null ? answer : json("{\"code\":0,\"mess\":\"ok\",\"data\":{}}");
                        }
                    }
                });
                server.start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        answers.clear();
        requests.clear();
        return server.url("/").toString();
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    /** Answers path (e.g. "/api/user/info") with {"code":code,"mess":mess,"data":data}. */
    public static synchronized void answer(String path, int code, String mess, String data) {
        answers.put(path, json("{\"code\":" + code + ",\"mess\":\"" + mess + "\",\"data\":" + data + "}"));
    }

    public static synchronized void answer(String path, MockResponse response) {
        answers.put(path, response);
    }

    /** The last request to path, or null. */
    public static synchronized RecordedRequest last(String path) {
        // Searching from the end returns the newest request when a path was hit more than once.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).getPath().split("\\?")[0].equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    /** The form fields of a recorded request's body. */
    public static Map<String, String> form(RecordedRequest request) {
        // Reading a clone leaves the recorded body intact, so the same request can be read again.
        return fields(request.getBody().clone().readUtf8());
    }

    /** The query parameters of a recorded request. */
    public static Map<String, String> query(RecordedRequest request) {
        String path = request.getPath();
        return path.contains("?") ? fields(path.substring(path.indexOf('?') + 1)) : new HashMap<>();
    }

    private static Map<String, String> fields(String encoded) {
        Map<String, String> map = new HashMap<>();
        // An empty body splits into one empty pair, which is skipped, giving an empty map.
        for (String pair : encoded.split("&")) {
            if (!pair.isEmpty()) {
                // Split at the first '=' only, so values containing '=' stay whole. A key without
                // '=' maps to "".
                String[] kv = pair.split("=", 2);
                map.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            // Form decoding also turns '+' into a space.
            return java.net.URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
