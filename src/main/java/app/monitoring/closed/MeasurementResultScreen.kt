package app.monitoring.closed

import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.compose.ui.platform.g4_2
import androidx.compose.ui.platform.l2_2
import androidx.compose.ui.platform.q1_2
import androidx.fragment.app.f1_2
import androidx.lifecycle.j0_2
import app.layout.ScrollableStatefulColumn
import app.model4.LanvotoData
import app.model5.FieldType
import app.result.ResultScreens
import ui.theme.ThemedContainer
import app.theme.AppColors
import app.theme.ChatTheme
import app.lanvoto.AlvoMexCard
import app.ui.ChatViewState
import app.ui.clickableWithRipple
import ui.menu.q5_2
import h0.d3_2
import h0.h_2
import h0.n1_2
import l1.r_2
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringIndicator
import ru.lordavel.lanrovex.ui.theme.component.MonitoringDialogs
import t.o1_2
import w.k1_2
import w.s_2
import w.t1_2
import y0.v_2
import y1.z_2
import app.ble.g0_2
import app.ble.h0_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun renderIndicators(
    indicators: List<MonitoringIndicator>,
    answers: Map<String, MeasurementRequest>,
    composer: h_2,
    changed: Int
) {
    // Each indicator gets its own keyed branch, and every branch closes with U(false). The keys
    // must stay distinct and every e(...) must keep its matching U(false), even in a branch that
    // draws nothing.
    val composer2 = composer.q(-109922913)
    for (indicator in indicators) {
        // Only TEXT, RANGE and RADIO indicators produce output. Any other oldIndicatorType is
        // skipped silently, so an empty list or a list of other types renders nothing.
        when (indicator.oldIndicatorType) {
            FieldType.TEXT, FieldType.RANGE -> {
                composer2.e(-2042864719)
                MonitoringDialogs.showIndicatorHeader(
                    answers,
                    indicator,
                    composer2,
                    72
                )
                composer2.U(false)
            }
            FieldType.RADIO -> {
                composer2.e(-2042864504)
                MonitoringDialogs.showIndicatorAnswers(
                    answers,
                    indicator,
                    composer2,
                    72
                )
                composer2.U(false)
            }
            else -> {
                composer2.e(-2042864312)
                composer2.U(false)
            }
        }
    }
    // Re-invokes this function with the same indicators and answers, passing changed with bit 0
    // set (changed or 1).
    composer2.X()?.d = { composer: h_2, i: Int ->
        renderIndicators(
            indicators,
            answers,
            composer,
            g0_2.l(changed or 1)
        )
    }
}

fun renderScreenContent(
    viewState: ChatViewState,
    data: ClosedMonitoringOverviewScreenData,
    onAllLanvotoMeasurementsClick: () -> Unit,
    onCloseClick: () -> Unit,
    onUpdateClick: () -> Unit,
    onBackClick: () -> Unit,
    isTakeAnotherMeasurementEnabled: Boolean,
    composer: h_2,
    changed: Int
) {
    val composer2 = composer.q(-190966469)
    ThemedContainer(
        o0.b_2.b(composer2, -2099716240, { composer: h_2, i: Int ->
            if ((i and 11) == 2 && composer.t()) {
                composer.y()
            } else {
                ScrollableStatefulColumn(
                    false,
                    false,
                    o0.b_2.b(
                        composer,
                        -1032482486,
                        InstructionContent(
                            changed,
                            onBackClick,
                            onCloseClick,
                            onAllLanvotoMeasurementsClick,
                            onUpdateClick,
                            viewState,
                            data,
                            isTakeAnotherMeasurementEnabled
                        )
                    ),
                    composer,
                    384,
                    3
                )
            }
        }),
        composer2,
        6
    )
    // Re-runs with every callback and flag unchanged. Only changed differs, with bit 0 forced on.
    composer2.X()?.d = { composer: h_2, i: Int ->
        renderScreenContent(
            viewState,
            data,
            onAllLanvotoMeasurementsClick,
            onCloseClick,
            onUpdateClick,
            onBackClick,
            isTakeAnotherMeasurementEnabled,
            composer,
            g0_2.l(changed or 1)
        )
    }
}

fun renderGardarexSection(
    changed: Int,
    composer: h_2,
    s: String
) {
    val composer2 = composer.q(-840041652)
    // The 14 slot of changed is filled in here only when the caller left it as zero. J(s) picks 4,
    // otherwise 2. For changed = 0 this gives dirty 4 or 2.
    val dirty = if ((changed and 14) == 0) {
        (if (composer2.J(s)) 4 else 2) or changed
    } else {
        changed
    }
    // With dirty = 2 (from J(s) false), 2 and 11 is 2, so the body is skipped when t() is true.
    // With dirty = 4, 4 and 11 is 0, so the title and result are always drawn.
    if ((dirty and 11) == 2 && composer2.t()) {
        composer2.y()
    } else {
        q5_2.b(
            g0_2.i(R.string.gardarex_examination_title, composer2),
            t1_2.g(t0.f_2.a_2.a, 1f),
            (composer2.B(ChatTheme.LocalChatColors) as AppColors).textPrimary,
            be.a_2.v(18),
            null,
            z_2.h,
            null,
            0L,
            null,
            null,
            be.a_2.v(24),
            0,
            false,
            0,
            0,
            null,
            null,
            composer2,
            199728,
            6,
            130000
        )
        h0_2.h(t1_2.i(t0.f_2.a_2.a, 16f), composer2, 6)
        // Shifting left by 3 moves the slot for s from 14 to 112, because s is the second argument
        // here. Example: dirty 4 becomes 32, and 32 and 112 is 32.
        ResultScreens.glucoseResult(null, s, composer2, (dirty shl 3) and 112, 1)
    }
    composer2.X()?.d = { composer: h_2, i: Int ->
        renderGardarexSection(
            g0_2.l(changed or 1),
            composer,
            s
        )
    }
}

fun renderKtgSection(composer: h_2, changed: Int) {
    var composer = composer
    composer = composer.q(1942306150)
    // Draws whenever changed is non-zero or t() is false. The only call site in this file passes
    // 0, so there the t() result alone decides.
    if (changed != 0 || !composer.t()) {
        q5_2.b(
            g0_2.i(R.string.ktg_examination_title, composer),
            t1_2.g(t0.f_2.a_2.a, 1f),
            (composer.B(ChatTheme.LocalChatColors) as AppColors).textPrimary,
            be.a_2.v(18),
            null,
            z_2.h,
            null,
            0L,
            null,
            null,
            be.a_2.v(24),
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            199728,
            6,
            130000
        )
        h0_2.h(t1_2.i(t0.f_2.a_2.a, 16f), composer, 6)
        MonitoringDialogs.showKtgResult(composer, 0)
    } else {
        composer.y()
    }
    composer.X()?.d = { composer: h_2, i: Int ->
        renderKtgSection(
            composer,
            g0_2.l(changed or 1)
        )
    }
}

fun renderDateTime(
    time: Date,
    composer: h_2,
    changed: Int
) {
    val composer2 = composer.q(-1338185155)
    // Both formatters are remembered across recompositions
    composer2.e(-492369756)
    var dateFormatterState = composer2.g0()
    val empty = h_2.a_2.a
    // Each formatter is built only while its slot still holds the h_2.a_2.a marker.
    // Locale.getDefault() is therefore read once per slot, and a later change to the default
    // locale does not reach an existing slot.
    if (dateFormatterState == empty) {
        // "dd MMMM" gives the day and full month name, e.g. 5 March in an English locale becomes
        // "05 March". There is no year.
        dateFormatterState = l2_2.O(SimpleDateFormat("dd MMMM", Locale.getDefault()))
        composer2.L0(dateFormatterState)
    }
    composer2.U(false)
    val dateFormatter: d3_2<*> = dateFormatterState as n1_2<*>
    composer2.e(-492369756)
    var timeFormatterState = composer2.g0()
    if (timeFormatterState == empty) {
        // 24-hour clock, e.g. 2:07 pm becomes "14:07".
        timeFormatterState = l2_2.O(SimpleDateFormat("HH:mm", Locale.getDefault()))
        composer2.L0(timeFormatterState)
    }
    composer2.U(false)
    val timeFormatter: d3_2<*> = timeFormatterState as n1_2<*>

    val verticalAlignment = t0.a_2.a_3.j
    composer2.e(693286680)
    val modifier = t0.f_2.a_2.a
    val row = k1_2.a(w.e_2.a, verticalAlignment, composer2)
    composer2.e(-1323940314)
    val localDensity = q1_2.e_4
    val density = composer2.B(localDensity) as h2.c_2
    val localLayoutDirection = q1_2.k_3
    val layoutDirection = composer2.B(localLayoutDirection) as h2.l_2
    val localViewConfiguration = q1_2.p_4
    val viewConfiguration = composer2.B(localViewConfiguration) as g4_2
    val nodeConstructor = n1.g_2.a_2.b_4
    val rowContent = r_2.a(modifier)
    val applier = composer2.a
    if (applier !is h0.d_2) {
        ag.b_2.A()
    }
    composer2.s()
    if (composer2.L) {
        composer2.f(nodeConstructor)
    } else {
        composer2.A()
    }
    composer2.x = false
    val setMeasurePolicy = n1.g_2.a_2.e_4
    yn.i_2.z0(composer2, row, setMeasurePolicy)
    val setDensity = n1.g_2.a_2.d_4
    yn.i_2.z0(composer2, density, setDensity)
    val setLayoutDirection = n1.g_2.a_2.f
    yn.i_2.z0(composer2, layoutDirection, setLayoutDirection)
    val setViewConfiguration = n1.g_2.a_2.g
    androidx.appcompat.widget.k1_2.h(
        0,
        rowContent,
        cg.h_2.d(composer2, viewConfiguration, setViewConfiguration, composer2),
        composer2,
        2058660585
    )

    val dateArrangement = w.e_2.e
    val spacing = 8f
    val dateClip = androidx.appcompat.widget.p_2.x(modifier, c0.g_2.a(spacing))
    val localColors = ChatTheme.LocalChatColors
    val dateRowModifier = r9.k_2.d(composer2.B(localColors) as AppColors, dateClip, composer2, 693286680)
    val dateRowPolicy = k1_2.a(dateArrangement, verticalAlignment, composer2)
    composer2.e(-1323940314)
    val dateDensity = composer2.B(localDensity) as h2.c_2
    val dateLayoutDirection = composer2.B(localLayoutDirection) as h2.l_2
    val dateViewConfiguration = composer2.B(localViewConfiguration) as g4_2
    val dateRowContent = r_2.a(dateRowModifier)
    if (applier !is h0.d_2) {
        ag.b_2.A()
    }
    composer2.s()
    if (composer2.L) {
        composer2.f(nodeConstructor)
    } else {
        composer2.A()
    }
    composer2.x = false
    androidx.appcompat.widget.k1_2.h(
        0,
        dateRowContent,
        cg.e_2.d(
            composer2, dateRowPolicy, setMeasurePolicy,
            composer2, dateDensity, setDensity,
            composer2, dateLayoutDirection, setLayoutDirection,
            composer2, dateViewConfiguration, setViewConfiguration,
            composer2
        ),
        composer2,
        2058660585
    )
    val painterA = q1.b_2.a(R.drawable.ic_monitoring_date, composer2)
    val iconPadding = yn.b0_2.F(modifier, spacing, 0f, 0f, 0f, 14)
    val iconSize = 16f
    val modifierK = t1_2.k(iconPadding, iconSize)
    val dateTint = (composer2.B(localColors) as AppColors).iconTint
    val sdkInt = Build.VERSION.SDK_INT
    val blendModeFilters = y0.m_2.a
    // Below API 29 the tint is built as a PorterDuffColorFilter instead. Both branches pass the
    // same mode 5 and must be kept in step. The time icon at 422 repeats this choice.
    val dateFilter: ColorFilter = if (sdkInt >= 29) {
        blendModeFilters.a(dateTint, 5)
    } else {
        PorterDuffColorFilter(yn.i_2.C0(dateTint), y0.a_2.b(5))
    }
    o1_2.a(
        painterA,
        null,
        modifierK,
        null,
        null,
        0f,
        v_2(dateFilter),
        composer2,
        440,
        56
    )
    // The date and time strings come from the same time instance. A null time never reaches here,
    // because the only caller shown checks data.time first.
    val strFormat = (dateFormatter.value as SimpleDateFormat).format(time)
    val textVerticalPadding = 4f
    val modifierC = yn.b0_2.C(modifier, spacing, textVerticalPadding)
    val fontWeight = z_2.g
    q5_2.b(
        strFormat,
        modifierC,
        (composer2.B(localColors) as AppColors).textPrimary,
        0L,
        null,
        fontWeight,
        null,
        0L,
        null,
        null,
        0L,
        2,
        false,
        2,
        0,
        null,
        null,
        composer2,
        196656,
        3120,
        120792
    )
    e3.d_2.f(composer2, false, true, false, false)
    h0_2.h(t1_2.n(modifier, spacing), composer2, 6)

    val timeArrangement = w.e_2.b
    val timeClip = androidx.appcompat.widget.p_2.x(modifier, c0.g_2.a(spacing))
    val timeRowModifier = r9.k_2.d(composer2.B(localColors) as AppColors, timeClip, composer2, 693286680)
    val rowMeasurePolicy = k1_2.a(timeArrangement, verticalAlignment, composer2)
    composer2.e(-1323940314)
    val timeDensity = composer2.B(localDensity) as h2.c_2
    val timeLayoutDirection = composer2.B(localLayoutDirection) as h2.l_2
    val timeViewConfiguration = composer2.B(localViewConfiguration) as g4_2
    val timeRowContent = r_2.a(timeRowModifier)
    if (applier !is h0.d_2) {
        ag.b_2.A()
    }
    composer2.s()
    if (composer2.L) {
        composer2.f(nodeConstructor)
    } else {
        composer2.A()
    }
    composer2.x = false
    androidx.appcompat.widget.k1_2.h(
        0,
        timeRowContent,
        cg.e_2.d(
            composer2, rowMeasurePolicy, setMeasurePolicy,
            composer2, timeDensity, setDensity,
            composer2, timeLayoutDirection, setLayoutDirection,
            composer2, timeViewConfiguration, setViewConfiguration,
            composer2
        ),
        composer2,
        2058660585
    )
    val painterA2 = q1.b_2.a(R.drawable.ic_monitoring_time, composer2)
    val modifierK2 = t1_2.k(yn.b0_2.F(modifier, spacing, 0f, 0f, 0f, 14), iconSize)
    val timeTint = (composer2.B(localColors) as AppColors).iconTint
    val timeFilter: ColorFilter = if (sdkInt >= 29) {
        blendModeFilters.a(timeTint, 5)
    } else {
        PorterDuffColorFilter(yn.i_2.C0(timeTint), y0.a_2.b(5))
    }
    o1_2.a(
        painterA2,
        null,
        modifierK2,
        null,
        null,
        0f,
        v_2(timeFilter),
        composer2,
        440,
        56
    )
    val timeString = (timeFormatter.value as SimpleDateFormat).format(time)
    val modifierC2 = yn.b0_2.C(modifier, spacing, textVerticalPadding)
    q5_2.b(
        timeString,
        modifierC2,
        (composer2.B(localColors) as AppColors).textPrimary,
        0L,
        null,
        fontWeight,
        null,
        0L,
        null,
        null,
        0L,
        0,
        false,
        0,
        0,
        null,
        null,
        composer2,
        196656,
        0,
        131032
    )
    e3.d_2.f(composer2, false, true, false, false)
    // The re-invocation keeps the same time value. Only changed is altered, with bit 0 set.
    ho.b_2.b(composer2, false, true, false, false)?.d = { composer: h_2, i: Int ->
        renderDateTime(
            time,
            composer,
            g0_2.l(changed or 1)
        )
    }
}

fun renderLanvotoFirstStage(
    showMid: Boolean,
    onAllMeasurementsClick: () -> Unit,
    data: LanvotoData,
    composer: h_2,
    changed: Int
) {
    var i2 = changed
    var composer2 = composer.q(-1553968482)
    // Three slots of changed are filled only when the caller left them at zero: 14 for showMid (4
    // or 2), 112 for onAllMeasurementsClick (32 or 16), and 896 for data (256 or 128).
    if ((changed and 14) == 0) {
        i2 = (if (composer2.c(showMid)) 4 else 2) or changed
    }
    if ((changed and 112) == 0) {
        i2 = i2 or if (composer2.m(onAllMeasurementsClick)) 32 else 16
    }
    val dirty = if ((changed and 896) == 0) {
        i2 or if (composer2.J(data)) 256 else 128
    } else {
        i2
    }
    // 731 keeps bits 0, 1, 3, 4, 6, 7 and 9, and 146 is 2 + 16 + 128. The title, row and card are
    // skipped only when all three slots report their lower value and t() is true. Any 4, 32 or 256
    // forces a redraw.
    if ((dirty and 731) != 146 || !composer2.t()) {
        val localColors = ChatTheme.LocalChatColors
        q5_2.b(
            g0_2.i(R.string.lanvoto_result_first_stage_title, composer2),
            t1_2.g(t0.f_2.a_2.a, 1f),
            (composer2.B(localColors) as AppColors).textPrimary,
            be.a_2.v(18),
            null,
            z_2.h,
            null,
            0L,
            null,
            null,
            be.a_2.v(24),
            0,
            false,
            0,
            0,
            null,
            null,
            composer2,
            199728,
            6,
            130000
        )
        h0_2.h(t1_2.i(t0.f_2.a_2.a, 16f), composer2, 6)
        // This group is opened whether or not showMid is set. The U(false) after the if closes it
        // on both paths.
        composer2.e(1315043659)
        // The middle-value label and the link to all measurements appear together, or not at all.
        if (showMid) {
            val modifierG = t1_2.g(t0.f_2.a_2.a, 1f)
            val aVar = t0.a_2.a_3.j
            val arrangement = w.e_2.g
            composer2.e(693286680)
            val rowMeasurePolicy = k1_2.a(arrangement, aVar, composer2)
            composer2.e(-1323940314)
            val density = composer2.B(q1_2.e_4) as h2.c_2
            val layoutDirection = composer2.B(q1_2.k_3) as h2.l_2
            val viewConfiguration = composer2.B(q1_2.p_4) as g4_2
            val nodeConstructor = n1.g_2.a_2.b_4
            val rowContent = r_2.a(modifierG)
            if (composer2.a !is h0.d_2) {
                ag.b_2.A()
            }
            composer2.s()
            if (composer2.L) {
                composer2.f(nodeConstructor)
            } else {
                composer2.A()
            }
            composer2.x = false
            yn.i_2.z0(composer2, rowMeasurePolicy, n1.g_2.a_2.e_4)
            yn.i_2.z0(composer2, density, n1.g_2.a_2.d_4)
            yn.i_2.z0(composer2, layoutDirection, n1.g_2.a_2.f)
            androidx.appcompat.widget.k1_2.h(
                0,
                rowContent,
                cg.h_2.d(composer2, viewConfiguration, n1.g_2.a_2.g, composer2),
                composer2,
                2058660585
            )
            q5_2.b(
                g0_2.i(R.string.lanvoto_mid_value, composer2),
                null,
                (composer2.B(localColors) as AppColors).textPrimary,
                be.a_2.v(18),
                null,
                z_2.g,
                null,
                0L,
                null,
                null,
                be.a_2.v(24),
                0,
                false,
                0,
                0,
                null,
                null,
                composer2,
                199680,
                6,
                130002
            )
            val cornerRadius = 8f
            // The link is the only place onAllMeasurementsClick is wired. With showMid false there
            // is no way to reach that action from this section.
            q5_2.b(
                g0_2.i(R.string.lanvoto_all_measurements, composer2),
                yn.b0_2.B(
                    clickableWithRipple(
                        androidx.appcompat.widget.p_2.x(
                            t0.f_2.a_2.a,
                            c0.g_2.a(cornerRadius)
                        ),
                        onAllMeasurementsClick
                    ),
                    4f
                ),
                (composer2.B(localColors) as AppColors).accent,
                be.a_2.v(16),
                null,
                z_2.g,
                null,
                0L,
                null,
                null,
                be.a_2.v(20),
                0,
                false,
                0,
                0,
                null,
                null,
                composer2,
                199680,
                6,
                130000
            )
            e3.d_2.f(composer2, false, true, false, false)
            h0_2.h(t1_2.i(t0.f_2.a_2.a, cornerRadius), composer2, 6)
        }
        composer2.U(false)
        // Shifting right by 6 moves the data slot from 896 down to 14, since data is the first
        // argument of AlvoMexCard. Example: dirty with 256 gives 4, then or 48 gives 52.
        AlvoMexCard(
            data,
            null,
            composer2,
            ((dirty shr 6) and 14) or 48
        )
    } else {
        composer2.y()
    }
    // Re-runs with the same showMid, callback and data, and with changed or 1.
    composer2.X()?.d = { composer: h_2, i: Int ->
        renderLanvotoFirstStage(
            showMid,
            onAllMeasurementsClick,
            data,
            composer,
            g0_2.l(changed or 1)
        )
    }
}

fun renderMeasurementContent(
    data: ClosedMonitoringOverviewScreenData,
    onClick: () -> Unit,
    composer: h_2,
    changed: Int
) {
    val composerX = composer.q(-242243977)

    val modifier = t0.f_2.a_2.a
    val modifierG = t1_2.g(modifier, 1f)
    val padding = 16f
    val modifierD = yn.b0_2.D(modifierG, padding, 0f, 2)

    composerX.e(-483455358)
    val arrangement = w.e_2.c
    val horizontalAlignment = t0.a_2.a_3.l
    val columnMeasurePolicy = s_2.a(arrangement, horizontalAlignment, composerX)
    composerX.e(-1323940314)
    val localDensity = q1_2.e_4
    val density = composerX.B(localDensity) as h2.c_2
    val localLayoutDirection = q1_2.k_3
    val layoutDirection = composerX.B(localLayoutDirection) as h2.l_2
    val localViewConfiguration = q1_2.p_4
    val viewConfiguration = composerX.B(localViewConfiguration) as g4_2
    val nodeConstructor = n1.g_2.a_2.b_4
    val columnContent = r_2.a(modifierD)
    val applier = composerX.a
    if (applier !is h0.d_2) {
        ag.b_2.A()
    }
    composerX.s()
    if (composerX.L) {
        composerX.f(nodeConstructor)
    } else {
        composerX.A()
    }
    composerX.x = false
    val setMeasurePolicy = n1.g_2.a_2.e_4
    yn.i_2.z0(composerX, columnMeasurePolicy, setMeasurePolicy)
    val setDensity = n1.g_2.a_2.d_4
    yn.i_2.z0(composerX, density, setDensity)
    val setLayoutDirection = n1.g_2.a_2.f
    yn.i_2.z0(composerX, layoutDirection, setLayoutDirection)
    val setViewConfiguration = n1.g_2.a_2.g
    androidx.appcompat.widget.k1_2.h(
        0,
        columnContent,
        cg.h_2.d(composerX, viewConfiguration, setViewConfiguration, composerX),
        composerX,
        2058660585
    )
    h0_2.h(t1_2.i(modifier, padding), composerX, 6)

    composerX.e(-368658714)
    val time = data.time
    // When time is null, both the date and time row and the spacer below it are left out, so the
    // next item follows the top spacer directly.
    if (time != null) {
        renderDateTime(time, composerX, 8)
        h0_2.h(t1_2.i(modifier, padding), composerX, 6)
    }
    composerX.U(false)

    // When hasAnyDevice is true, only the placeholder is shown. No device section and no
    // questionnaire are rendered on that path.
    if (data.hasAnyDevice) {
        composerX.e(-368658550)
        MonitoringDialogs.showPlaceholder(composerX, 0)
        composerX.U(false)
    } else {
        composerX.e(-368658507)
        val scrollModifier = j0_2.g(
            t1_2.f(modifier),
            j0_2.d(composerX)
        )
        composerX.e(-483455358)
        val columnMeasurePolicy2 = s_2.a(arrangement, horizontalAlignment, composerX)
        composerX.e(-1323940314)
        val density2 = composerX.B(localDensity) as h2.c_2
        val layoutDirection2 = composerX.B(localLayoutDirection) as h2.l_2
        val viewConfiguration2 = composerX.B(localViewConfiguration) as g4_2
        val scrollContent = r_2.a(scrollModifier)
        if (applier !is h0.d_2) {
            ag.b_2.A()
        }
        composerX.s()
        if (composerX.L) {
            composerX.f(nodeConstructor)
        } else {
            composerX.A()
        }
        composerX.x = false
        androidx.appcompat.widget.k1_2.h(
            0,
            scrollContent,
            cg.e_2.d(
                composerX, columnMeasurePolicy2, setMeasurePolicy,
                composerX, density2, setDensity,
                composerX, layoutDirection2, setLayoutDirection,
                composerX, viewConfiguration2, setViewConfiguration,
                composerX
            ),
            composerX,
            2058660585
        )

        // The flags are checked in order: lanvoto, then gardarex, then KTG. If several are
        // true, only the first one is drawn. If none is, the branch is empty.
        if (data.isLanvoto) {
            composerX.e(-1860122689)
            renderLanvotoFirstStage(
                data.lanvotoDataList.size > 1,
                onClick,
                data.lanvotoData,
                composerX,
                changed and 112
            )
            composerX.U(false)
        } else if (data.isGardarex) {
            composerX.e(-1860122348)
            renderGardarexSection(
                0,
                composerX,
                data.glucoseData
            )
            composerX.U(false)
        } else if (data.isKtg) {
            composerX.e(-1860122273)
            renderKtgSection(composerX, 0)
            composerX.U(false)
        } else {
            composerX.e(-1860122244)
            composerX.U(false)
        }

        composerX.e(-368657811)
        val indicatorsList = data.indicators
        // An empty indicator list drops both the questionnaire heading and its spacing.
        if (indicatorsList.isNotEmpty()) {
            val sectionSpacing = 10f
            q5_2.b(
                f1_2.d(modifier, sectionSpacing, composerX, 6, R.string.lanvoto_medical_anketa, composerX),
                null,
                (composerX.B(ChatTheme.LocalChatColors) as AppColors).textPrimary,
                be.a_2.v(18), null,
                z_2.h, null, 0L, null, null,
                0L, 0, false,
                0, 0, null,
                null, composerX, 199680, 0, 131026
            )
            h0_2.h(t1_2.i(modifier, sectionSpacing), composerX, 6)
            renderIndicators(indicatorsList, data.measurementRequests, composerX, 72)
        }
        e3.d_2.f(composerX, false, false, true, false)
        composerX.U(false)
        composerX.U(false)
    }
    // Re-runs with the same data and onClick, and with changed or 1.
    ho.b_2.b(composerX, false, true, false, false)?.d = { composer: h_2, i: Int ->
        renderMeasurementContent(
            data,
            onClick,
            composer,
            g0_2.l(changed or 1)
        )
    }
}
