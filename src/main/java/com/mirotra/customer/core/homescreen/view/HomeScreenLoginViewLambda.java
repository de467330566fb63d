package com.mirotra.customer.core.homescreen.view;

import com.yumasoft.ypos.rashensushen.customer.R;

import i0.r2_2;

import p0.p2_2;
import p0.t3_2;

import v1.d0_2;

import y.j0_2;
import y.l0_2;
import y.p0_2;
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

/**
 * One box holding one row: homescreen_login text in white, a 20 gap, then a QR icon sized 35.
 * HomeScreenScanQrViewLambda has the same structure with its own text, colours and size 48.
 */
final class HomeScreenLoginViewLambda extends Lambda implements Function2 {
    public static final HomeScreenLoginViewLambda INSTANCE = new HomeScreenLoginViewLambda();

    HomeScreenLoginViewLambda() {
        super(2);
    }

    public final void invoke(Composer composer, int changed) {
        // 11 is binary 1011, so this returns early only with bit 1 set and bits 0 and 3 clear.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-437246817, changed, -1, "com.mirotra.customer.core.homescreen.view.ComposableSingletons$HomeScreenLoginViewKt.lambda-1.<anonymous> (HomeScreenLoginView.kt:59)");
        }
        androidx.compose.ui.e_2.a_2 companion = androidx.compose.ui.e_2.a_5;
        androidx.compose.ui.e_2 boxModifier = androidx.compose.foundation.layout.t_2.f(companion, 0.0F, 1, null);
        c1.b_2.a_2 alignments = c1.b_2.a;
        c1.b_2 boxAlignment = alignments.d();

        // Each f(...) and t() from here to the row content is matched, in reverse order, by a P()
        // or Q() at the end. Add or remove them only in pairs.
        composer.startReplaceableGroup(733328855);
        d0_2 boxMeasurePolicy = androidx.compose.foundation.layout.f_2.g(boxAlignment, false, composer, 6);
        composer.startReplaceableGroup(-1323940314);
        int boxHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap boxLocals = composer.getCurrentCompositionLocalMap();
        x1.g_2.a_2 node = x1.g_2.B0;
        Function0 boxFactory = node.a();
        Function3 boxContent = v1.v_2.b(boxModifier);
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(boxFactory);
        } else {
            composer.useNode();
        }
        Composer boxUpdater = t3_2.a(composer);
        t3_2.b(boxUpdater, boxMeasurePolicy, node.e());
        t3_2.b(boxUpdater, boxLocals, node.g());
        Function2 boxSetHash = node.b();
        // J and x run for a fresh node or when the stored value differs from boxHash.
        if (boxUpdater.getInserting() || !Intrinsics.areEqual(boxUpdater.rememberedValue(), boxHash)) {
            boxUpdater.updateRememberedValue(boxHash);
            boxUpdater.apply(boxHash, boxSetHash);
        }
        boxContent.invoke(p2_2.a(p2_2.b(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);

        androidx.compose.foundation.layout.h_2 boxScope = androidx.compose.foundation.layout.h_2.a;

        androidx.compose.ui.e_2 rowModifier = androidx.compose.foundation.layout.t_2.h(companion, 0.0F, 1, null);
        y.c_2.f_2 rowArrangement = y.c_2.a.b();
        c1.b_2.c_2 rowAlignment = alignments.h();

        composer.startReplaceableGroup(693286680);
        d0_2 rowMeasurePolicy = j0_2.a(rowArrangement, rowAlignment, composer, 54);
        composer.startReplaceableGroup(-1323940314);
        int rowHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
        Function0 rowFactory = node.a();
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
        t3_2.b(rowUpdater, rowMeasurePolicy, node.e());
        t3_2.b(rowUpdater, rowLocals, node.g());
        Function2 rowSetHash = node.b();
        if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), rowHash)) {
            rowUpdater.updateRememberedValue(rowHash);
            rowUpdater.apply(rowHash, rowSetHash);
        }
        rowContent.invoke(p2_2.a(p2_2.b(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);

        l0_2 rowScope = l0_2.a;

        String str = StringResources_androidKt.stringResource(R.string.homescreen_login, composer, 6);
        long fontSize = q2.w_2.f(25);
        // 131071 minus 130514 is 557, which sets bits 0, 2, 3, 5 and 9. These are the positions of
        // str, the colour, fontSize, the 400 value and the o2.j_2 value, the only arguments given
        // values.
        r2_2.b(str, null, ColorResources_androidKt.colorResource(R.color.white, composer, 6), fontSize, null, new i2.p_2(400), null, 0L, null,
                o2.j_2.h(o2.j_2.b.a()), 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 130514);

        p0_2.a(androidx.compose.foundation.layout.t_2.r(companion, q2.h_2.l(20)), composer, 6);

        long textColor2 = ColorResources_androidKt.colorResource(R.color.white, composer, 6);
        n0.d0_2.a(PainterResources_androidKt.painterResource(R.drawable.ic_qr_code_new, composer, 6), "QR Code",
                androidx.compose.foundation.layout.t_2.n(companion, q2.h_2.l(35)), textColor2, composer, 440, 0);
        // The first P, Q, P, P close the row's four openings and the last four close the box's:
        // six f calls and two t calls in all.
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
