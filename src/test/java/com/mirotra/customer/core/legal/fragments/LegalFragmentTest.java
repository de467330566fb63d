/*
 * Tests the legal screen against a StubServer started before each test: the documents the tenant
 * offers, the web view that shows a picked document's HTML, and WebLegalViewModel's loading flag
 * for a document that exists and one that does not. Compose content is driven through its
 * semantics tree, where click finds a node by exact text and runs its click action, and views are
 * located by a depth-first walk in find.
 */
package com.mirotra.customer.core.legal.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.fragment.app.FragmentActivity;

import com.mirotra.customer.core.legal.models.WebLegalViewModel;
import com.mirotra.customer.core.news.ScreenTexts;
import com.mirotra.customer.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import legal.LegalRepository;

@RunWith(RobolectricTestRunner.class)
public class LegalFragmentTest {
    /**
     * A fresh server for each test; the loading test also synchronizes on this object.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    /** The list holds the documents the tenant has; picking one shows its HTML from the server. */
    @Test
    public void documentListOpensTheDocumentsHtml() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its content view exists before the texts are
        // awaited.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LegalFragment.Companion.newInstance(null)).commitNow();
        View content = activity.findViewById(android.R.id.content);

        // The texts are read once the given title shows; the expected list is the heading followed
        // by the document titles in order.
        List<String> shown = ScreenTexts.waitFor(content, "Terms of service");
        // The tenant has no tenant policy, so the privacy policy title is listed once.
        assertEquals(List.of("Legal information", "Privacy policy", "Terms of service", "Purchase terms",
                "End user licence agreement"), shown);

        click(content, "Terms of service");
        WebView web = waitForWebView(content);
        // The HTML reaches the WebView through loadDataWithBaseURL, which Robolectric's shadow
        // records, so the check reads the recorded data, not rendered output.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<h1>Terms of service</h1>"));
    }

    /** Loading is on only while the request runs, whether the document comes or not. */
    @Test
    public void loadingIsOnOnlyWhileTheDocumentLoads() throws Exception {
        // One path the server knows and one it does not, so the flag is checked for a load that
        // yields content and one that yields an empty string.
        WebLegalViewModel found = new WebLegalViewModel(new LegalRepository("legal/eula"), "");
        WebLegalViewModel missing = new WebLegalViewModel(new LegalRepository("legal/unknown"), "");
        // Both loads are started and their flags asserted inside a block synchronized on the
        // server object, so anything else that takes that lock waits until the asserts have run.
        synchronized (server) {
            found.loadLegalInfo();
            missing.loadLegalInfo();
            assertTrue(found.isLoading());
            assertTrue(missing.isLoading());
        }
        waitUntilLoaded(found);
        waitUntilLoaded(missing);
        assertTrue(found.getContent().contains("End user licence agreement"));
        assertEquals("", missing.getContent());
        // The state writes handed Compose's apply notice to the main thread: run it, or the next
        // test's compositions wait for a dispatch that never comes.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntilLoaded(WebLegalViewModel viewModel) throws InterruptedException {
        // Polls every 20 ms for at most 500 rounds, about 10 seconds; the loads finish on other
        // threads, and the assert fails if loading never ends.
        for (int i = 0; i < 500 && viewModel.isLoading(); i++) {
            Thread.sleep(20);
        }
        assertFalse(viewModel.isLoading());
    }

    private static void click(View content, String text) {
        RootForTest root = find(content, RootForTest.class);
        for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), true, false)) {
            // Nodes without a Text property yield null instead of throwing; Text is a list, so a
            // single-text node prints as [title] and is compared in that form.
            List<?> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
            if (texts != null && texts.toString().equals("[" + text + "]")) {
                // Runs the node's semantic click action directly rather than sending a touch.
                node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                return;
            }
        }
        throw new AssertionError(text + " not found");
    }

    private static WebView waitForWebView(View content) {
        // Advances the main looper up to 500 times by 50 ms; a WebView counts only once it has
        // been given data, since it can appear before the document has loaded.
        for (int i = 0; i < 500; i++) {
            WebView web = find(content, WebView.class);
            if (web != null && shadowOf(web).getLastLoadDataWithBaseURL() != null) {
                return web;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError("no document shown");
    }

    /**
     * Depth-first in child order: returns the view itself if it matches, otherwise the first match
     * among its descendants, or null when there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
