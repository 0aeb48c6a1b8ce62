/*
 * Renders the audio output picker: a full-width column with a title, then one tappable row per
 * array entry in array order. Each row shows the type's icon tinted with the accent color and its
 * label, and a tap passes that row's type to onClick.
 */
package app.call

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asComposeColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.style.AppColors
import app.style.AppFonts
import app.ui.clickableItem
import ru.lordavel.lanrovex.R

/**
 * Список типов [AudioOutputType] из [array]; нажатие на строку вызывает [onClick] с выбранным типом.
 */
@Composable
internal fun audioOutputList(
    array: Array<AudioOutputType>,
    onClick: (AudioOutputType) -> Unit,
) {
    // Only the top corners get the 8 dp rounding; the bottom stays square.
    Column(
        Modifier
            .fillMaxWidth()
            .background(AppColors.colorBackground, RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)),
    ) {
        // The title shares font, weight and one-line limit with the row labels but is 20 sp
        // against 16 sp and uses the primary color.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            text = stringResource(R.string.audio_output_title),
            color = AppColors.colorPrimary,
            fontSize = 20.sp,
            fontWeight = y1.z_2.g,
            fontFamily = AppFonts.mullerFamily,
            textAlign = TextAlign.Start,
            maxLines = 1,
        )
        // An empty array leaves only the title.
        array.forEach {
            // clickableItem precedes padding, so the 16 dp padding is part of the tap area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableItem { onClick(it) }
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = t0.a_2.a_3.j,
            ) {
                // BlendModeColorFilter exists only from API 29; older versions get the PorterDuff
                // filter with the same SRC_IN mode, which keeps the icon's shape and fills it with
                // the accent color.
                val colorFilter =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        BlendModeColorFilter(AppColors.colorAccent.toArgb(), BlendMode.SRC_IN)
                    } else {
                        PorterDuffColorFilter(
                            AppColors.colorAccent.toArgb(),
                            PorterDuff.Mode.SRC_IN,
                        )
                    }
                Image(
                    painter = painterResource(it.iconRes),
                    contentDescription = null,
                    colorFilter = colorFilter.asComposeColorFilter(),
                )
                // weight(1f) gives the label all width left after the icon and the 16 dp gap.
                Text(
                    modifier = Modifier
                        .weight(1f),
                    text = stringResource(it.labelRes),
                    color = AppColors.colorAccent,
                    fontSize = 16.sp,
                    fontWeight = y1.z_2.g,
                    fontFamily = AppFonts.mullerFamily,
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                )
            }
        }
    }
}
