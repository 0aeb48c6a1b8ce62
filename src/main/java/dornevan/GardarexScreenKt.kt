/*
 * Draws a three-stage device flow in Compose: GardarexIIOTScreen receives the current
 * GardarexState and derives a title, a step number from 1 to 3 and two header flags from it.
 * StageContent then picks one of three stage bodies by the state's subtype: instructions,
 * Bluetooth device search, or the received value. Every user action is sent outward through
 * lambdas, so the screen keeps no flow state of its own beyond the pager position and scroll
 * positions. One PagerState, created in GardarexIIOTScreen, is shared by the instruction pager,
 * its dot indicator and the next/connect button, and every page change is reported to
 * onInstructionPageChanged.
 */
@file:OptIn(ExperimentalPagerApi::class)

package dornevan

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalAppColors
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import dialogs.Dialog
import dialogs.DialogButtonsRow
import dialogs.DialogText
import dialogs.DialogTitle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.theme.noRippleClickable
import androidx.compose.foundation.clickable
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.BackIcon
import ru.lordavel.lanrovex.ui.theme.component.Button
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import ru.lordavel.lanrovex.ui.theme.component.DotIndicator
import ui.theme.ThemedContainer

/**
 * Renders the DataReceived state as a white card holding a time chip, a label and the value with
 * its unit, followed by a finish button. It is a ColumnScope extension because Modifier.weight
 * only works inside a Column, which here is the one in GardarexIIOTScreen reached through
 * StageContent.
 */
@Composable
fun ColumnScope.ResultStage(
    stage: GardarexState.DataReceived,
    onClickFinish: () -> Unit
) {

    Spacer(Modifier.height(28.dp))

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(Color.White, RoundedCornerShape(16.dp))
    ) {

        Column(
            modifier = Modifier.align(Alignment.TopStart)
        ) {

            Spacer(Modifier.height(16.dp))

            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .background(LocalAppColors.current.secondaryBackground, RoundedCornerShape(4.dp)),
                verticalAlignment = Alignment.CenterVertically
            ) {

                Spacer(Modifier.width(6.dp))
                Icon(
                    painterResource(R.drawable.ic_monitoring_clock),
                    contentDescription = null,
                    tint = LocalAppColors.current.secondaryIcon
                )
                Spacer(Modifier.width(4.dp))
                // When the state carries no time, the chip shows a zero time instead of staying
                // empty.
                Text(
                    text = stage.time ?: "00:00",
                    modifier = Modifier.padding(vertical = 6.dp),
                    color = LocalAppColors.current.primaryText,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 12.sp
                )
                Spacer(Modifier.width(6.dp))

            }

            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.gardarex_iiot_glucose),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = LocalAppColors.current.primaryText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 16.sp
            )
            Spacer(Modifier.height(16.dp))

        }

        // A Box stacks its children, so this row shares the card area with the column above and is
        // anchored to the card's bottom centre. The end padding belongs to the row's own width,
        // which shifts the value 8 dp left of the exact centre.
        Row(
            modifier = Modifier
                .padding(end = 16.dp)
                .align(Alignment.BottomCenter),
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                text = stage.value.toString(),
                modifier = Modifier.padding(vertical = 16.dp),
                color = LocalAppColors.current.primaryText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 16.sp
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.gardarex_iiot_milimol),
                color = LocalAppColors.current.secondaryText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 16.sp
            )

        }

    }

    // This weight takes all free height left in the parent Column, which pushes the finish button
    // down to the bottom edge.
    Spacer(Modifier.weight(1f))

    Button(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        buttonType = ButtonStyle.PRIMARY,
        buttonSize = ButtonSize.M,
        buttonShape = ButtonShape.DEFAULT,
        text = stringResource(R.string.gardarex_iiot_finish),
        onClick = onClickFinish
    )

}

/**
 * Shows one of three bodies for DeviceSearch, tested in order: searching first, then found, and
 * otherwise the not-found dialog. Because of that order, a state with both searching and found
 * true still shows the search list. The device list itself comes from the caller and not from the
 * state.
 */
@Composable
fun ConnectionStage(
    stage: GardarexState.DeviceSearch,
    onClickLoadMeasurement: () -> Unit,
    closeScreen: () -> Unit,
    startScan: () -> Unit,
    onBluetoothDeviceClick: (BluetoothDevice) -> Unit,
    bluetoothDeviceList: List<BluetoothDevice>
) {

    Box(
        modifier = Modifier.fillMaxSize()
    ) {

        // While searching, the devices found so far are listed above a spinner. A tap passes the
        // chosen BluetoothDevice back through onBluetoothDeviceClick.
        if (stage.searching) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Spacer(Modifier.height(32.dp))
                Text(
                    text = stringResource(R.string.gardarex_iiot_device_select),
                    color = LocalAppColors.current.primaryText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 16.sp
                )
                Spacer(Modifier.height(16.dp))
                // With an empty list the card has no children, so it takes no height and only the
                // title and spinner are visible.
                DeviceList(bluetoothDeviceList, onBluetoothDeviceClick)
                Spacer(Modifier.height(16.dp))
                CircularProgressIndicator(
                    modifier = Modifier.size(32.dp),
                    color = LocalAppColors.current.primary
                )
                Spacer(Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.gardarex_iiot_device_search),
                    color = LocalAppColors.current.primaryText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 16.sp
                )

            }

        } else if (stage.found) {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .padding(horizontal = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Icon(
                    painterResource(R.drawable.ic_gardarex_iiot_arrows),
                    contentDescription = null,
                    tint = LocalAppColors.current.accent
                )
                Spacer(Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.gardarex_iiot_load_measurement_title),
                    modifier = Modifier.fillMaxWidth(),
                    color = LocalAppColors.current.primaryText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.gardarex_iiot_load_measurement_text),
                    modifier = Modifier.fillMaxWidth(),
                    color = LocalAppColors.current.secondaryText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp
                )

            }

            // The button label and the spinner both follow this one flag, so the text and the
            // spinner always switch together.
            val loading = stage.loadingMeasurement
            // Keyed on loading, so the resource id is chosen again only when the flag flips. For
            // example, loading = true selects the loading label and adds the 16 dp spinner below.
            val buttonText = remember(loading) {
                if (loading) {
                    R.string.gardarex_iiot_load_measurement_loading
                } else {
                    R.string.gardarex_iiot_load_measurement
                }
            }

            // The click is disabled while the measurement is loading
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 24.dp)
                    .align(Alignment.BottomStart)
                    .clip(RoundedCornerShape(8.dp))
                    .background(LocalAppColors.current.primary)
                    .clickable(enabled = !loading, onClick = onClickLoadMeasurement),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    text = stringResource(buttonText),
                    modifier = Modifier.padding(vertical = 12.dp),
                    color = LocalAppColors.current.onPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // While this is true the row's clickable is disabled, so only the spinner changes
                // what the button looks like.
                if (loading) {
                    Spacer(Modifier.width(8.dp))
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                }

            }

        } else {

            // Reached when searching and found are both false. Cancel calls closeScreen to leave
            // the screen, while OK calls startScan so the caller can search again.
            Dialog(closeScreen, false) {
                DialogTitle(stringResource(R.string.gardarex_iiot_device_not_found_dialog_title))
                DialogText(stringResource(R.string.gardarex_iiot_device_not_found_dialog_text))
                DialogButtonsRow {
                    TextButton(onClick = closeScreen) {
                        Text(stringResource(android.R.string.cancel))
                    }
                    TextButton(onClick = startScan) {
                        Text(stringResource(android.R.string.ok))
                    }
                }
            }

        }

    }

}

/**
 * Entry composable for the flow. It turns researchStage into header text, header flags and a
 * progress step, then stacks MessageBlock, ProgressIndicator and StageContent in one full-size
 * column. The caller owns the state and advances it in response to the lambdas passed in.
 */
@Composable
fun GardarexIIOTScreen(
    researchStage: GardarexState,
    startScan: () -> Unit,
    onClickLoadMeasurement: () -> Unit,
    closeScreen: () -> Unit,
    onBackClick: () -> Unit,
    onInstructionPageChanged: (Int) -> Unit,
    onInstructionClick: () -> Unit,
    onClickFinish: () -> Unit,
    onBluetoothDeviceClick: (BluetoothDevice) -> Unit,
    bluetoothDeviceList: List<BluetoothDevice>
) {

    // Instruction uses the connection title. DeviceSearch uses the measurement title whenever
    // searching is false, which covers both the found case and the not-found dialog, and the
    // connection title while searching. DataReceived uses the result title. The when needs no else
    // because these three cases cover GardarexState.
    val stageTitle = remember(researchStage) {
        when (researchStage) {
            is GardarexState.Instruction -> R.string.gardarex_iiot_glucose_connection
            is GardarexState.DeviceSearch -> if (!researchStage.searching) {
                R.string.gardarex_iiot_glucose_measurement
            } else {
                R.string.gardarex_iiot_glucose_connection
            }
            is GardarexState.DataReceived -> R.string.gardarex_iiot_glucose_result
        }
    }

    // Drives the progress bar as step divided by 3. Instruction gives 1/3, DeviceSearch with found
    // gives 2/3 whatever searching is, and DataReceived fills the bar. A search that has found
    // nothing stays at 1/3.
    val step = remember(researchStage) {
        when (researchStage) {
            is GardarexState.Instruction -> 1
            is GardarexState.DeviceSearch -> if (researchStage.found) 2 else 1
            is GardarexState.DataReceived -> 3
        }
    }

    val isInstructionVisible = remember(researchStage) {
        // The instruction link is hidden on the result stage and for exactly one connection state,
        // the one equal to GardarexState.DeviceSearch(false, true, true). Every other Connection
        // value keeps the link visible.
        researchStage !is GardarexState.DataReceived && researchStage != GardarexState.DeviceSearch(false, true, true)
    }

    val isDeviceReady = remember(researchStage) {
        // True only for a stage equal to GardarexState.DeviceSearch(false, true, false). While it
        // holds, MessageBlock gets enabled = false and the back button is replaced by a spacer.
        researchStage == GardarexState.DeviceSearch(false, true, false)
    }

    // Click handlers are not suspend functions, so pager scrolls are launched on this scope. The
    // scope is cancelled when the screen leaves composition.
    val coroutine = rememberCoroutineScope()
    // A single pager state lives for the whole screen. Leaving the Instruction stage and coming
    // back therefore keeps the last page, unless MeasurementStage resets it to page 0 because
    // Bluetooth is off.
    val pagerState = rememberPagerState()

    // Keyed on the page index, so the effect runs once on first composition with page 0 and then
    // again after every page change. The caller therefore also receives the initial 0.
    LaunchedEffect(pagerState.currentPage) {
        onInstructionPageChanged(pagerState.currentPage)
    }

    ThemedContainer {
        ProvideWindowInsets {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                // Arguments in order: header title, back action, instruction-link action, whether
                // the back icon is shown, and whether the instruction link is shown.
                MessageBlock(
                    stringResource(stageTitle),
                    onBackClick,
                    onInstructionClick,
                    !isDeviceReady,
                    isInstructionVisible
                )
                ProgressIndicator(step)
                StageContent(
                    pagerState, coroutine, researchStage, startScan, onClickLoadMeasurement,
                    closeScreen, onClickFinish, onBluetoothDeviceClick, bluetoothDeviceList
                )
            }
        }
    }
}

/**
 * Body of the Instruction stage. With Bluetooth off it shows an icon and a prompt; with Bluetooth
 * on it shows the pager and the dots. The same bottom button appears in both cases, and on the
 * last page it calls onConnectClick, which StageContent wires to startScan.
 */
@Composable
fun ColumnScope.MeasurementStage(
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    onConnectClick: () -> Unit,
    stage: GardarexState.Instruction
) {

    // Runs again whenever the stage value changes. Each time Bluetooth is reported off, the pager
    // jumps back to the first page, so the instructions restart from page 0 once it is turned on
    // again.
    LaunchedEffect(stage) {
        if (!stage.bluetoothEnabled) {
            coroutineScope.launch {
                pagerState.scrollToPage(0)
            }
        }
    }

    if (!stage.bluetoothEnabled) {

        // Together with the matching spacer after the text, these two equal weights split the free
        // height evenly, which centres the icon and prompt vertically above the button.
        Spacer(Modifier.weight(1f))

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painterResource(R.drawable.ic_bluetooth_xl),
                contentDescription = null,
                colorFilter = ColorFilter.tint(LocalAppColors.current.accent)
            )
        }

        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.gardarex_iiot_check_bt_on),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp),
            color = LocalAppColors.current.secondaryText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 16.sp
        )

        Spacer(Modifier.weight(1f))

    } else {

        InstructionPager(pagerState)
        SegmentedBar(pagerState)

    }

    // The label and style are recomputed only when the page, the page count or the Bluetooth flag
    // changes. With three pages, pages 0 and 1 give the light "next" style, and page 2 gives the
    // primary "connect" style. Whenever Bluetooth is off, the primary "connect" style is used.
    val (buttonStyle, buttonText) = remember(pagerState.currentPage, pagerState.pageCount, stage.bluetoothEnabled) {
        if (stage.bluetoothEnabled && pagerState.currentPage + 1 != pagerState.pageCount) {
            ButtonStyle.LIGHT to R.string.gardarex_iiot_next
        } else {
            ButtonStyle.PRIMARY to R.string.gardarex_iiot_connect_gardarex
        }
    }

    Button(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        buttonType = buttonStyle,
        buttonSize = ButtonSize.M,
        buttonShape = ButtonShape.DEFAULT,
        text = stringResource(buttonText),
        onClick = {
            val currentPage = pagerState.currentPage
            if (currentPage < pagerState.pageCount - 1) {
                // Moves one page forward with animation. For example, a click on page 1 of 3
                // scrolls to page 2, and a click on page 2 calls onConnectClick instead.
                coroutineScope.launch {
                    pagerState.animateScrollToPage(currentPage + 1)
                }
            } else {
                onConnectClick()
            }
        }
    )

}

/**
 * Shows three fixed instruction pages in a pager that fills the free height of the column. The
 * page count comes from the list size, so pageCount is 3 and the last page index is 2.
 */
@Composable
fun ColumnScope.InstructionPager(
    pagerState: PagerState
) {

    val configuration = LocalConfiguration.current
    // The animation gets 45 percent of the screen height, computed once per composition. An 800 dp
    // tall screen, for example, gives 360 dp.
    val animationHeight = remember { (configuration.screenHeightDp * 0.45).dp }

    // Each Triple is read by InstructionPage as follows: first is the raw Lottie resource, second
    // is the title string and third is the description string. Pages appear in list order.
    val instructions = remember {
        listOf(
            Triple(
                R.raw.gardarex_turn_on,
                R.string.gardarex_iiot_instruction_first_title,
                R.string.gardarex_iiot_instruction_first_text,
            ),
            Triple(
                R.raw.gardarex_turn_bt_on,
                R.string.gardarex_iiot_instruction_second_title,
                R.string.gardarex_iiot_instruction_second_text,
            ),
            Triple(
                R.raw.gardarex_coding,
                R.string.gardarex_iiot_instruction_third_title,
                R.string.gardarex_iiot_instruction_third_text,
            )
        )
    }

    // Taking weight 1 here leaves room below the pager for the dot bar and the button from
    // MeasurementStage.
    HorizontalPager(
        count = instructions.size,
        modifier = Modifier
            .weight(1f)
            .padding(top = 16.dp),
        state = pagerState
    ) { page ->
        InstructionPage(instructions[page], animationHeight)
    }

}

/**
 * Reading device.name is a permission-checked Bluetooth call on newer Android. The annotation only
 * silences lint's check for it and grants no permission.
 */
@SuppressLint("MissingPermission")
@Composable
private fun DeviceItem(
    device: BluetoothDevice,
    onClick: (BluetoothDevice) -> Unit,
    selected: Boolean
) {

    val dividerColor = LocalAppColors.current.divider
    // Density expressed in pixels gives a 1 dp divider. For example, a density of 2.75 draws a
    // 2.75 px line.
    val dividerWidth = LocalDensity.current.density

    // The first item rounds the top corners of the list
    val shapeModifier = remember {
        if (selected) {
            Modifier.clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
        } else {
            Modifier
        }
    }

    // Keyed on the device and the callback, so the row receives the same click lambda across
    // recompositions until one of them changes.
    val onItemClick = remember(device, onClick) { { onClick(device) } }

    // A device without a known name is listed by its hardware address instead.
    val name = device.name ?: device.address

    // The clip comes after drawWithContent in the modifier chain, so it does not cut the divider.
    // It applies only to what is drawn later in the chain.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .drawWithContent {
                // The content is drawn first, so the divider sits on top of it along the bottom
                // edge. The line is centred on that edge, so half of its width falls below the
                // row.
                drawContent()
                drawLine(
                    dividerColor,
                    Offset(0f, size.height),
                    Offset(size.width, size.height),
                    dividerWidth
                )
            }
            .then(shapeModifier)
            .noRippleClickable(onItemClick),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = name,
            modifier = Modifier.padding(16.dp),
            color = LocalAppColors.current.primaryText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis
        )

    }

}

/**
 * Lists the devices as rows in one rounded card. Index 0 is passed as selected, and DeviceItem
 * uses that flag only to round the top corners; it does not mark a chosen device.
 */
@Composable
private fun DeviceList(
    devices: List<BluetoothDevice>,
    onDeviceClick: (BluetoothDevice) -> Unit
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalAppColors.current.cardBackground, RoundedCornerShape(8.dp))
    ) {

        // The rows have no keys, so they are matched by position, and a device that appears twice
        // in the list gets two rows.
        devices.forEachIndexed { index, device ->
            DeviceItem(device, onDeviceClick, index == 0)
        }

    }

}

/**
 * Centres a dot indicator fed by the shared pager: count, current page and the fractional offset
 * of the current page, which lets the indicator follow a swipe that is in progress. The value of
 * 8.dp here is the plain number 8, not pixels.
 */
@Composable
fun SegmentedBar(
    pagerState: PagerState
) {

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {

        DotIndicator(
            dotSize = 8.dp.value,
            count = pagerState.pageCount,
            selectedIndex = pagerState.currentPage,
            offset = pagerState.currentPageOffset,
            activeColor = LocalAppColors.current.indicatorActive,
            inactiveColor = LocalAppColors.current.indicatorInactive
        )

    }

}

/**
 * The when covers all three GardarexState subtypes, so a new subtype must also be handled here and
 * in GardarexIIOTScreen.
 */
@Composable
fun ColumnScope.StageContent(
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    stage: GardarexState,
    startScan: () -> Unit,
    onClickLoadMeasurement: () -> Unit,
    closeScreen: () -> Unit,
    onClickFinish: () -> Unit,
    onBluetoothDeviceClick: (BluetoothDevice) -> Unit,
    bluetoothDeviceList: List<BluetoothDevice>
) {

    when (stage) {
        is GardarexState.Instruction -> {
            // startScan is passed in as onConnectClick, so the button on the last instruction page
            // starts the device search.
            MeasurementStage(pagerState, coroutineScope, startScan, stage)
        }

        is GardarexState.DeviceSearch -> {
            ConnectionStage(
                stage, onClickLoadMeasurement, closeScreen, startScan,
                onBluetoothDeviceClick, bluetoothDeviceList
            )
        }

        is GardarexState.DataReceived -> {
            ResultStage(stage, onClickFinish)
        }
    }

}

/**
 * Shows one instruction: a looping Lottie animation of fixed height above a title and a
 * description, all in a column that scrolls when the content is taller than the page. The
 * composition is read by delegation and can be null while the raw resource is still loading.
 */
@Composable
private fun InstructionPage(
    instruction: Triple<Int, Int, Int>,
    animationHeight: Dp
) {

    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(instruction.first))

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.SpaceAround,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Сам элемент инструкции
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(animationHeight),
            contentAlignment = Alignment.Center
        ) {
            // IterateForever keeps the animation looping while the page is shown. Turning off
            // clipToCompositionBounds lets drawing go past the composition's own bounds.
            LottieAnimation(
                composition,
                Modifier.fillMaxSize(),
                iterations = LottieConstants.IterateForever,
                clipToCompositionBounds = false
            )
        }

        // Groups the title, the description and a trailing 16 dp gap so they stay together below
        // the animation.
        Column {

            // Текст
            Text(
                text = stringResource(instruction.second),
                modifier = Modifier.fillMaxWidth(),
                color = LocalAppColors.current.primaryText,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
            Spacer(Modifier.height(8.dp))
            // Описание
            Text(
                text = stringResource(instruction.third),
                modifier = Modifier.fillMaxWidth(),
                color = LocalAppColors.current.tertiaryText,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp
            )
            Spacer(Modifier.height(16.dp))

        }

    }

}

/**
 * Draws the flow's progress as a rounded track with a filled part of width step / 3. Step 2, for
 * example, gives about 0.667, so the fill reaches two thirds of the width.
 */
@Composable
private fun ProgressIndicator(
    step: Int
) {

    val backgroundColor = LocalAppColors.current.progressBackground
    val progressColor = LocalAppColors.current.progress
    val strokeWidth = 8.dp
    // When step changes, the fraction animates from its old value to the new one instead of
    // jumping, for example from 1/3 up to 2/3.
    val progress by animateFloatAsState(step.toFloat() / 3)

    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        // Both lines run along the vertical middle of the canvas, with the fill drawn over the
        // track.
        val y = size.height / 2
        drawLine(backgroundColor, Offset(0f, y), Offset(size.width, y), strokeWidth.toPx(), StrokeCap.Round)
        // Round caps extend each line by half the stroke width past its ends, so the fill's end is
        // rounded even at small fractions.
        drawLine(progressColor, Offset(0f, y), Offset(size.width * progress, y), strokeWidth.toPx(), StrokeCap.Round)
    }

}

/**
 * Header row: an optional back icon, the title, and an optional instruction link pushed to the
 * end. When enabled is false, the icon box is replaced by an 8 dp spacer, so the title starts 16
 * dp from the edge. dismissible only controls whether the link is shown.
 */
@Composable
fun MessageBlock(
    text: String,
    onClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    enabled: Boolean,
    dismissible: Boolean
) {

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {

        if (enabled) {
            // The outer 2 dp padding sits outside the circular click area, and the inner 6 dp
            // padding enlarges that area around the icon.
            Box(
                modifier = Modifier
                    .padding(2.dp)
                    .clip(CircleShape)
                    .noRippleClickable(onClick)
                    .padding(6.dp)
            ) {
                BackIcon()
            }
        } else {
            Spacer(Modifier.width(8.dp))
        }

        Spacer(Modifier.width(8.dp))
        Text(
            text = text,
            modifier = Modifier.padding(vertical = 20.dp),
            color = LocalAppColors.current.primaryText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis
        )

        // This weight pushes the instruction link to the end edge. When the link is hidden, it
        // only fills the rest of the row.
        Spacer(Modifier.weight(1f))

        if (dismissible) {
            Text(
                text = stringResource(R.string.gardarex_instruction),
                modifier = Modifier
                    .padding(8.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .noRippleClickable(onSecondaryClick)
                    .padding(8.dp),
                color = LocalAppColors.current.link,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis
            )
        }

    }

}
