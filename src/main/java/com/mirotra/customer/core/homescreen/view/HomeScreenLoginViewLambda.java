/*
 * Emits a Box layout node with centre alignment, holding a Row node with centred arrangement and
 * vertical centring. The row holds the homescreen_login string at 25 sp, weight 400 and white;
 * then a Spacer; then the ic_qr_code_new drawable tinted white and passed to n0.d0_2.a. Each node
 * is built by hand: open groups, create or reuse the node, write its measure policy, composition
 * locals and key hash, run its modifier content, then compose its children. Every closing call at
 * the end mirrors an opening call in reverse.
 */
package com.mirotra.customer.core.homescreen.view;

import com.yumasoft.ypos.rashensushen.customer.R;

import i0.r2_2;

import p0.p2_2;
import p0.t3_2;


import androidx.compose.foundation.layout.SpacerKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Alignment;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

final class HomeScreenLoginViewLambda extends Lambda implements Function2 {
    public static final HomeScreenLoginViewLambda INSTANCE = new HomeScreenLoginViewLambda();

    HomeScreenLoginViewLambda() {
        super(2);
    }

    public final void invoke(Composer composer, int changed) {
        // When the flags show no change and the composer can skip, the group's earlier output is
        // kept. Returning before traceEventStart keeps the trace calls balanced.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-437246817, changed, -1, "com.mirotra.customer.core.homescreen.view.ComposableSingletons$HomeScreenLoginViewKt.lambda-1.<anonymous> (HomeScreenLoginView.kt:59)");
        }
        Modifier.Companion companion = Modifier.Companion;
        Modifier boxModifier = androidx.compose.foundation.layout.t_2.f(companion, 0.0F, 1, null);
        Alignment.Companion alignments = Alignment.Companion;
        Alignment boxAlignment = alignments.getCenter();

        // Each group started from here on has a matching end near the bottom of invoke. The ends
        // must come in exactly reverse order.
        composer.startReplaceableGroup(733328855);
        MeasurePolicy boxMeasurePolicy = BoxKt.rememberBoxMeasurePolicy(boxAlignment, false, composer, 6);
        composer.startReplaceableGroup(-1323940314);
        int boxHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap boxLocals = composer.getCurrentCompositionLocalMap();
        ComposeUiNode.Companion node = ComposeUiNode.Companion;
        Function0 boxFactory = node.getConstructor();
        Function3 boxContent = v1.v_2.b(boxModifier);
        // If the composer's applier is not an Applier, invalidApplier is reached before any node
        // is created or touched.
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        // On first composition a new node is built from the constructor factory. On recomposition
        // the existing node is reused, and the calls below only update it.
        if (composer.getInserting()) {
            composer.createNode(boxFactory);
        } else {
            composer.useNode();
        }
        Composer boxUpdater = t3_2.a(composer);
        // The measure policy and the resolved composition locals are written through the updater
        // on every pass that is not skipped.
        t3_2.b(boxUpdater, boxMeasurePolicy, node.getSetMeasurePolicy());
        t3_2.b(boxUpdater, boxLocals, node.getSetResolvedCompositionLocals());
        Function2 boxSetHash = node.getSetCompositeKeyHash();
        // The key hash is written only for a new node or when it differs from the remembered one.
        // A fresh node always gets it; an existing node whose hash is unchanged skips the write.
        if (boxUpdater.getInserting() || !Intrinsics.areEqual(boxUpdater.rememberedValue(), boxHash)) {
            boxUpdater.updateRememberedValue(boxHash);
            boxUpdater.apply(boxHash, boxSetHash);
        }
        // The box's modifier-derived content runs before its content group opens and its children
        // are composed.
        boxContent.invoke(p2_2.a(p2_2.b(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);

        BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;

        Modifier rowModifier = androidx.compose.foundation.layout.t_2.h(companion, 0.0F, 1, null);
        Arrangement.HorizontalOrVertical rowArrangement = Arrangement.INSTANCE.getCenter();
        Alignment.Vertical rowAlignment = alignments.getCenterVertically();

        // The row repeats the box's node sequence inside the box's content group, so the row
        // becomes the box's single child.
        composer.startReplaceableGroup(693286680);
        MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(rowArrangement, rowAlignment, composer, 54);
        composer.startReplaceableGroup(-1323940314);
        int rowHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
        Function0 rowFactory = node.getConstructor();
        Function3 rowContent = v1.v_2.b(rowModifier);
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(rowFactory);
        } else {
            composer.useNode();
        }
        Composer rowUpdater = t3_2.a(composer);
        t3_2.b(rowUpdater, rowMeasurePolicy, node.getSetMeasurePolicy());
        t3_2.b(rowUpdater, rowLocals, node.getSetResolvedCompositionLocals());
        Function2 rowSetHash = node.getSetCompositeKeyHash();
        // As with the box, the row's key hash is written only when the node is new or the hash has
        // changed.
        if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), rowHash)) {
            rowUpdater.updateRememberedValue(rowHash);
            rowUpdater.apply(rowHash, rowSetHash);
        }
        rowContent.invoke(p2_2.a(p2_2.b(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);

        RowScopeInstance rowScope = RowScopeInstance.INSTANCE;

        String loginText = StringResources_androidKt.stringResource(R.string.homescreen_login, composer, 6);
        // 25 sp, matching the size in the scan-QR lambda.
        long fontSize = TextUnitKt.getSp(25);
        // 131071 minus 130514 is 557, which sets bits 0, 2, 3, 5 and 9. These are the positions of
        // loginText, the colour, fontSize, the 400 value and the o2.j_2 value, the only arguments given
        // values.
        r2_2.b(loginText, null, ColorResources_androidKt.colorResource(R.color.white, composer, 6), fontSize, null, new FontWeight(400), null, 0L, null,
                o2.j_2.h(o2.j_2.b.a()), 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 130514);

        // The Spacer separates the label from the icon in the row.
        SpacerKt.Spacer(androidx.compose.foundation.layout.t_2.r(companion, q2.h_2.l(20)), composer, 6);

        // The icon tint is looked up on its own, though it uses the same white colour resource as
        // the text.
        long iconColor = ColorResources_androidKt.colorResource(R.color.white, composer, 6);
        n0.d0_2.a(PainterResources_androidKt.painterResource(R.drawable.ic_qr_code_new, composer, 6), "QR Code",
                androidx.compose.foundation.layout.t_2.n(companion, q2.h_2.l(35)), iconColor, composer, 440, 0);
        // The closes run in this order: row content group 2058660585, row node, row -1323940314,
        // row 693286680, box content group 2058660585, box node, box -1323940314, box 733328855.
        // Dropping or reordering any of these lines unbalances the composer.
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        // This is guarded by the same check as the start, so an end is emitted only when tracing
        // was active.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // The untyped Function2 entry unboxes changed and delegates. A changed value that is not a
        // Number throws ClassCastException.
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
