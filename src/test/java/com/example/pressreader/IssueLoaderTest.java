/*
 * Checks that an issue load answers exactly once through its listener's getPdfUrl, and what the
 * resulting IssueState then holds. load wraps a counting Listener in an IssueState, has an
 * IssueLoader apply the reader key and load, then polls for the first answer and waits a while
 * more so that a late second answer would be counted too. The cases either query the stub server
 * with a known or unknown key, or go through loadAnswering. loadAnswering swaps the repository's
 * shared service for one whose calls all answer 200 with a fixed body, and restores it afterwards.
 */
package com.example.pressreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.pressreader.Network.Issue;
import com.example.pressreader.Network.IssueLoader;
import com.example.pressreader.Network.IssueRepository;
import com.example.pressreader.Network.IssueService;
import com.example.pressreader.Network.IssueState;
import com.example.pressreader.Network.OnRetroDoneListener;

import com.google.gson.Gson;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubs.StubServer;

/** The issue loader as the main app's download service uses it: one answer (getPdfUrl) per load. */
public class IssueLoaderTest {

    /**
     * The counters are atomic because answers may come on other threads, such as the proxy's
     * enqueue thread, while the test thread reads them.
     */
    static class Listener implements OnRetroDoneListener {
        final AtomicInteger answers = new AtomicInteger();
        final AtomicInteger covers = new AtomicInteger();

        @Override
        public void getPdfUrl() {
            answers.incrementAndGet();
        }

        @Override
        public void getCoverUrl() {
            covers.incrementAndGet();
        }
    }

    /** Loads the issue's preview and waits for the answer, then a little longer for any second one. */
    static IssueState load(String key, Listener listener) throws InterruptedException {
        IssueState state = new IssueState(listener);
        IssueLoader loader = new IssueLoader("token", key, state, false);
        loader.applyReaderKey();
        loader.load();
        // The cover callback is counted before any waiting, so it must already have come once
        // during load() itself.
        assertEquals(1, listener.covers.get());
        // Polls up to 400 times 25 ms, about 10 s, and stops early at the first answer.
        for (int i = 0; i < 400 && listener.answers.get() == 0; i++) {
            Thread.sleep(25);
        }
        // The extra 300 ms gives a duplicate answer time to arrive, so the next assertion would
        // see 2 instead of 1.
        Thread.sleep(300);
        assertEquals(1, listener.answers.get());
        return state;
    }

    @Test
    public void answersOnceWithTheIssue() throws Exception {
        String server = StubServer.start();
        IssueState state = load("JM41", new Listener());
        assertTrue(state.isSuccess());
        assertEquals(server + "/cover-JM41-800", state.getCoverUrl());
        assertEquals(server + "/files/JM41/preview.pdf", state.getPdfUrl());
        assertEquals("JM41", state.getIssue().getKey());
        // The stored issue JSON keeps the server's bg_color as a bare hex string, without a
        // leading '#'.
        assertTrue(state.getIssueJson().contains("\"bg_color\":\"1E5AA8\""));
    }

    @Test
    public void answersOnceWhenTheIssueIsUnknown() throws Exception {
        StubServer.start();
        IssueState state = load("NOPE", new Listener());
        assertFalse(state.isSuccess());
        // An unknown issue leaves the PDF URL as the empty string, not null.
        assertEquals("", state.getPdfUrl());
    }

    @Test
    public void answersOnceWhenTheServerSendsNoIssue() throws Exception {
        // A 200 whose body is JSON null reaches the repository's succeed(null).
        IssueState state = loadAnswering("JM41", null);
        assertFalse(state.isSuccess());
        assertEquals("", state.getPdfUrl());

        // An issue whose JSON gives null for its summary and pdf: answered, those strings empty.
        Issue nulls = new Gson().fromJson("{\"key\":\"JM41\",\"name\":\"N\",\"summary\":null,\"pdf\":null}", Issue.class);
        state = loadAnswering("JM41", nulls);
        assertTrue(state.isSuccess());
        assertEquals("", state.getPdfUrl());
        // The null summary from the server comes back in the stored JSON as an empty string.
        assertTrue(state.getIssueJson().contains("\"summary\":\"\""));
    }

    /** Loads the issue from a service whose every call answers 200 with this body. */
    static IssueState loadAnswering(String key, Issue body) throws InterruptedException {
        IssueService service = new IssueService() {
            @Override
            public Call<Issue> fetchIssue(String issueKey) {
                return answer(body);
            }

            @Override
            public Call<Issue> fetchFullIssue(String issueKey) {
                return answer(body);
            }
        };
        // The service is set on the repository class, so it affects every later load; the finally
        // block resets it to null even when an assertion fails, so later tests reach the stub
        // server again.
        IssueRepository.setService(service);
        try {
            return load(key, new Listener());
        } finally {
            IssueRepository.setService(null);
        }
    }

    @SuppressWarnings("unchecked")
    static Call<Issue> answer(Issue body) {
        // A dynamic proxy stands in for Retrofit's Call: only enqueue does anything, delivering
        // Response.success(body) on a fresh thread as an asynchronous call would, and every other
        // method returns null. A null body yields a 200 response with no issue.
        return (Call<Issue>) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("enqueue")) {
                        new Thread(() -> ((Callback<Issue>) args[0]).onResponse((Call<Issue>) proxy, Response.success(body))).start();
                    }
                    return null;
                });
    }
}
