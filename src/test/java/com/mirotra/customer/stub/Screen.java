/*
 * Walks a view tree depth-first, gathering the texts of visible TextViews and of each Compose
 * root's unmerged semantics tree. Clicking reuses the same walk to also gather each root's merged
 * semantics nodes, then fires the first one that has a click action and matching text.
 */
package com.mirotra.customer.stub;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import java.util.ArrayList;
import java.util.List;

/** Reads a window for the start and the tests: the texts shown by views and by Compose, Compose clicks. */
public final class Screen {
    private Screen() {
    }

    /** The texts of the visible TextViews and Compose nodes under root, in drawing order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, null);
        return texts;
    }

    /** Clicks the Compose node whose merged texts (else description) hold the given text; false if there is none. */
    public static boolean click(View root, String text) {
        List<SemanticsNode> nodes = new ArrayList<>();
        // The texts gathered by this walk are thrown away; only the merged nodes are used.
        collect(root, new ArrayList<>(), nodes);
        for (SemanticsNode node : nodes) {
            AccessibilityAction<?> onClick = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick());
            List<?> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
            // Content description is read only when the node has no Text property at all.
            texts = texts != null ? texts : SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getContentDescription());
            // The match is a substring of the list's string form, so "Pay" also matches
            // "[Payment]"; the first match in tree order wins.
            if (onClick != null && onClick.getAction() != null && texts != null && texts.toString().contains(text)) {
                ((kotlin.jvm.functions.Function0<?>) onClick.getAction()).invoke();
                return true;
            }
        }
        return false;
    }

    private static void collect(View view, List<String> texts, List<SemanticsNode> merged) {
        // Returning here skips the whole subtree, so children of a hidden or gone view are never
        // read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof RootForTest) {
            RootForTest root = (RootForTest) view;
            // Without this, items of a lazy list that have not been measured yet would have no
            // semantics nodes to read.
            root.measureAndLayoutForTest(); // lazy lists compose their items while they are measured
            // The unmerged tree keeps each Text node separate, so a button's label comes out as
            // its own entry.
            collect(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), texts);
            if (merged != null) {
                // The merged tree puts child texts onto the clickable parent, which lets click
                // find a button by its label.
                addAll(root.getSemanticsOwner().getRootSemanticsNode(), merged);
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, after their parent's own text.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, merged);
            }
        }
    }

    private static void collect(SemanticsNode node, List<String> texts) {
        List<?> nodeTexts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (nodeTexts != null) {
            for (Object text : nodeTexts) {
                texts.add(text.toString());
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            collect(child, texts);
        }
    }

    private static void addAll(SemanticsNode node, List<SemanticsNode> nodes) {
        nodes.add(node);
        for (SemanticsNode child : node.getChildren()) {
            addAll(child, nodes);
        }
    }
}
