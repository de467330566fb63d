/*
 * Composes the home screen's login-tile lambda and the error view's lambda inside one ComposeView
 * and reads the semantics tree to check their label, icon description and retry text. No server or
 * app setup is involved: the host is a plain ComponentActivity.
 */
package com.mirotra.customer.core.homescreen.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsPropertyKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import p0.ComposeBridgeKt;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenComposeTest {

    /** First-commit lambdas, run the way the home screen's composables run them, compose their texts and icon. */
    @Test
    public void loginTileAndTryAgainLabelAreShown() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        ComposeView view = new ComposeView(activity);
        // The content callback receives the composer; each lambda is invoked with it and a changed
        // mask of zero, and the error lambda also takes RowScopeInstance as its row-scope
        // receiver.
        view.setContent((composer, changed) -> {
            ComposeBridgeKt.InvokeLambda(HomeScreenLoginViewComposables.loginLambda, composer, 0);
            ComposeBridgeKt.InvokeLambda(HomeScreenErrorViewComposables.errorLambda, RowScopeInstance.INSTANCE, composer, 0);
            return Unit.INSTANCE;
        });
        activity.setContentView(view);
        // Idling the main looper runs the first composition, so the semantics tree exists when it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = new ArrayList<>();
        // The ComposeView's first child is the Compose root, cast to RootForTest to reach its
        // semantics owner.
        RootForTest root = (RootForTest) view.getChildAt(0);
        // Unmerged nodes are read so each text and description stays on its own node; each config
        // entry becomes name=value, and since Text holds a list the login label reads Text=[Log
        // in].
        for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), false, false)) {
            for (Map.Entry<? extends SemanticsPropertyKey<?>, ?> entry : node.getConfig()) {
                shown.add(entry.getKey().getName() + "=" + entry.getValue());
            }
        }
        assertTrue(shown.toString(), shown.contains("Text=[Log in]"));
        assertTrue(shown.toString(), shown.contains("ContentDescription=[QR Code]"));
        assertTrue(shown.toString(), shown.contains("Text=[Try again]"));
    }
}
