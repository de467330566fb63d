/*
 * Collects the strings a view tree shows, from classic TextViews and from Compose nodes, so screen
 * tests can check text whichever toolkit draws it. of starts a fresh list and collect walks the
 * tree depth-first in child order, adding texts as it meets them. waitFor repeats that walk
 * between slices of main-looper time until the wanted string appears or ten seconds pass.
 */
package com.mirotra.customer.core.news;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The texts a screen shows (TextViews and Compose Text), for the tests of the news, message and legal screens. */
public final class ScreenTexts {
    private ScreenTexts() {
    }

    public static List<String> of(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all its children, so views hidden in
        // the tree add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof RootForTest) {
            // A Compose host's texts live in its semantics nodes, not in child views, so every
            // node of its semantics tree is read.
            for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(((RootForTest) view).getSemanticsOwner(), true, false)) {
                // Nodes without a Text property give null and are skipped; a node with several
                // text parts adds each part as its own entry.
                List<?> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
                if (text != null) {
                    for (Object part : text) {
                        texts.add(part.toString());
                    }
                }
            }
        }
        // Children come after the view's own text, in index order, which fixes the order the tests
        // index into.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Runs the main looper (and its frames) until the screen shows text, for up to ten seconds. */
    public static List<String> waitFor(View view, String text) {
        long end = System.currentTimeMillis() + 10_000;
        List<String> shown;
        do {
            // Each round first lets 50 ms of main-looper time pass so posted work and frames run,
            // then reads the texts; the short real sleep gives background threads such as network
            // calls time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            shown = of(view);
            if (shown.contains(text)) {
                return shown;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        // On timeout the failure lists everything shown in the last round; fail throws, so the
        // return is never reached.
        fail("\"" + text + "\" not shown; shown: " + shown);
        return shown;
    }
}
